// Stand-in for AndEngine (GLES2-AnchorCenter): GL state (no-ops), no rendering.
package org.andengine.opengl.util;

public class GLState {
    /**
     * This does nothing, whereas AndEngine's enables GL dithering.
     */
    public void enableDither() { }
}
