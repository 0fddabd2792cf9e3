// Stand-in for AndEngine (GLES2-AnchorCenter): scene background colour, no rendering.
package org.andengine.entity.scene.background;

public class Background {
    /**
     * The colour arguments are ignored; AndEngine's Background stores them.
     */
    public Background(float pRed, float pGreen, float pBlue) { }
}
