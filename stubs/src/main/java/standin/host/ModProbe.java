// Stand-in host (not NeoForge's code): what a player would see of the morph mod on screen (the
// form they have, the forms they can pick), read from the mod by reflection, since the host is
// built apart from the mod and cannot name its classes.
package standin.host;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

public final class ModProbe {
    private ModProbe() {
    }

    /**
     * Lines telling the player's morph and acquired forms; none when the morph mod is absent.
     */
    public static List<String> morphStatus(Player player) {
        List<String> lines = new ArrayList<>();
        try {
            Class<?> handlerClass = Class.forName("com.eltelio.morph.common.morph.MorphHandler", true, ClassLoader.getSystemClassLoader());
            Object handler = handlerClass.getField("INSTANCE").get(null);
            Object info = handlerClass.getMethod("getMorphInfo", Player.class).invoke(handler, player);
            Object next = info.getClass().getField("nextState").get(info);
            boolean morphed = (boolean) info.getClass().getMethod("isMorphed").invoke(info);
            float progress = (float) info.getClass().getMethod("getMorphProgress", float.class).invoke(info, 0.0F);
            lines.add(!morphed ? "Morph: none (own form)" : "Morph: " + form(next) + (progress < 1.0F ? " (changing, " + Math.round(progress * 100) + "%)" : ""));
            if (next != null) {
                List<String> traits = new ArrayList<>();
                for (Object trait : (Iterable<?>) next.getClass().getField("traits").get(next)) {
                    traits.add(String.valueOf(trait.getClass().getField("type").get(trait)));
                }
                lines.add("Traits: " + (traits.isEmpty() ? "none" : String.join(", ", traits)));
            }
            Object data = handlerClass.getMethod("getPlayerMorphData", Player.class).invoke(handler, player);
            List<String> forms = new ArrayList<>();
            for (Object morph : (Iterable<?>) data.getClass().getField("morphs").get(data)) {
                forms.add(morph.getClass().getField("id").get(morph) + " x" + ((List<?>) morph.getClass().getField("variants").get(morph)).size());
            }
            lines.add("Acquired forms: " + (forms.isEmpty() ? "none" : String.join(", ", forms)));
        } catch (ClassNotFoundException e) {
            return lines;
        } catch (ReflectiveOperationException | RuntimeException e) {
            lines.add("Morph state unreadable: " + e);
        }
        return lines;
    }

    private static String form(Object state) throws ReflectiveOperationException {
        Object variant = state.getClass().getField("variant").get(state);
        Field id = variant.getClass().getField("id");
        return String.valueOf(id.get(variant));
    }
}
