// Stand-in for DOG (not its code): the one config value the morph mod reads, at its default.
package it.yuruni.dog;

import java.util.function.Supplier;

public final class DogConfig {
    public static final Common COMMON = new Common();

    public static final class Common {
        /** How many DOG fireballs may fly in a level at once. */
        public final Supplier<Integer> maxConcurrentFireballs = () -> 16;
    }
}
