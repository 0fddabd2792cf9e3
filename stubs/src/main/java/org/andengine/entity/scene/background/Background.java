// Stand-in for AndEngine (GLES2-AnchorCenter): scene background colour, no rendering.
package org.andengine.entity.scene.background;

import org.andengine.util.adt.color.Color;

public class Background {
    private final Color mColor;

    public Background(Color pColor) { mColor = new Color(pColor); }

    public Background(float pRed, float pGreen, float pBlue) { mColor = new Color(pRed, pGreen, pBlue); }

    public Color getColor() { return mColor; }
}
