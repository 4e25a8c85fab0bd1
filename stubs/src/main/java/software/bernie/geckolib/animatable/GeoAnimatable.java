// Stand-in for GeckoLib (not GeckoLib's code): only what the morph mod uses.
package software.bernie.geckolib.animatable;

/** Something animated by GeckoLib. */
public interface GeoAnimatable {
}
