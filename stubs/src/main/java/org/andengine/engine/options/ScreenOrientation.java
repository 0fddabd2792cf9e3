// Stand-in for AndEngine (GLES2-AnchorCenter): screen orientation option, no rendering.
package org.andengine.engine.options;

public enum ScreenOrientation {
    /**
     * Has a single value here, while AndEngine also has sensor and portrait orientations.
     */
    LANDSCAPE_FIXED
}
