// Stand-in for AndEngine (GLES2-AnchorCenter): heads-up display scene in camera space, no rendering.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
    public HUD() { setBackgroundEnabled(false); }
}
