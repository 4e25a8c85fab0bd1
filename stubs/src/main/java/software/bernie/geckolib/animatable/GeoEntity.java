// Stand-in for GeckoLib (not GeckoLib's code): only what the morph mod uses.
package software.bernie.geckolib.animatable;

import standin.host.Out;

/** An entity animated by GeckoLib; the animation it is asked to play is printed. */
public interface GeoEntity extends GeoAnimatable {
    default void triggerAnim(String controllerName, String animName) {
        Out.print("client", "animation " + controllerName + "/" + animName + " on " + this);
    }
}
