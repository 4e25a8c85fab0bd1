// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.nbt;

/** A number tag: immutable, so a copy is itself, and equal to a tag of its kind with the same value. */
public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    @Override
    public NumericTag copy() {
        return this;
    }

    @Override
    public String getAsString() {
        return String.valueOf(getAsNumber());
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && getAsNumber().equals(((NumericTag) o).getAsNumber());
    }

    @Override
    public int hashCode() {
        return getAsNumber().hashCode();
    }
}
