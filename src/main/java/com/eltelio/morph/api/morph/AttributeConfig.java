/*
 * Immutable holder for two values, both fixed by its constructor: a boolean flag and a cap.
 */
package com.eltelio.morph.api.morph;

public class AttributeConfig {
    public final boolean moreIsBetter;
    /**
     * Boxed, so it may be null, which the constructor stores unchecked.
     */
    public final Double cap;

    public AttributeConfig(boolean moreIsBetter, Double cap) {
        this.moreIsBetter = moreIsBetter;
        this.cap = cap;
    }
}
