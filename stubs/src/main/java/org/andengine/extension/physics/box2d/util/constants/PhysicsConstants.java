// Stand-in for AndEngine (GLES2-AnchorCenter): Box2D extension constants, no rendering.
package org.andengine.extension.physics.box2d.util.constants;

public final class PhysicsConstants {
    public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;

    private PhysicsConstants() { }
}
