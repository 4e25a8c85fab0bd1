// Stand-in for playerAnimator (not its authors' code): only what the morph mod and its host use.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * An animation layer of a player: its animation (null for none) under a list of modifiers.
 */
public class ModifierLayer<T> {
    private final List<AbstractModifier> modifiers = new ArrayList<>();
    @Nullable
    private T animation;

    public int size() {
        return this.modifiers.size();
    }

    public void addModifierLast(AbstractModifier modifier) {
        this.modifiers.add(modifier);
    }

    public void removeModifier(int index) {
        this.modifiers.remove(index);
    }

    @Nullable
    public T getAnimation() {
        return this.animation;
    }

    public void setAnimation(@Nullable T animation) {
        this.animation = animation;
    }
}
