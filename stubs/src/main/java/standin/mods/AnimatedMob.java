// Stand-in host (not any mod's code): a mob of a stand-in mod that plays the animation it is
// given, as the mods' animated mobs do: it keeps it and prints it.
package standin.mods;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import standin.host.Out;

public class AnimatedMob extends Mob {
    private Object animation;
    private int animationTick;

    public AnimatedMob(EntityType<? extends AnimatedMob> type, Level level) {
        super(type, level);
    }

    public void setAnimation(Object animation) {
        this.animation = animation;
        Out.print(this.level().isClientSide ? "client" : "server", "animation " + animation + " on " + this);
    }

    public Object getAnimation() {
        return this.animation;
    }

    public void setAnimationTick(int animationTick) {
        this.animationTick = animationTick;
    }
}
