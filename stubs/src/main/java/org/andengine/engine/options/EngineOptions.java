// Stand-in for AndEngine (GLES2-AnchorCenter): engine options, no rendering.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions {
    private final boolean mFullscreen;
    private final Camera mCamera;

    /**
     * Drops the orientation and the resolution policy, while AndEngine keeps them to set up the
     * activity and size the view.
     */
    public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation,
            IResolutionPolicy pResolutionPolicy, Camera pCamera) {
        mFullscreen = pFullscreen;
        mCamera = pCamera;
    }

    public Camera getCamera() { return mCamera; }
    public boolean isFullscreen() { return mFullscreen; }
}
