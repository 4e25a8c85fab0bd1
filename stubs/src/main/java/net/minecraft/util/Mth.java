// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.util;

/** Small math helpers. Angles are in degrees unless noted. */
public final class Mth {
    /** Degrees in a radian, as a float. */
    public static final float RAD_TO_DEG = 180.0F / (float) Math.PI;

    private Mth() {
    }

    /** The largest int not greater than {@code value}. */
    public static int ceil(double value) {
        int truncated = (int) value;
        return value > truncated ? truncated + 1 : truncated;
    }

    public static int floor(float value) {
        return floor((double) value);
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static int clamp(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : value > max ? max : value;
    }

    /** {@code start} moved a fraction {@code delta} of the way to {@code end}. */
    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    /** Like {@link #lerp(float, float, float)} for angles, turning the short way round. */
    public static float rotLerp(float delta, float start, float end) {
        return start + delta * wrap(end - start);
    }

    /** Angle of the point (x, y) in radians, as {@link Math#atan2}. */
    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }

    /** A random int from {@code min} to {@code max}, both included; {@code min} if the range is empty. */
    public static int nextInt(RandomSource random, int min, int max) {
        return min >= max ? min : min + random.nextInt(max - min + 1);
    }

    /** {@code degrees} brought into [-180, 180). */
    private static float wrap(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) {
            d -= 360.0F;
        }
        if (d < -180.0F) {
            d += 360.0F;
        }
        return d;
    }
}
