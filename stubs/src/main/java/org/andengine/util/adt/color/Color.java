// Stand-in for AndEngine (GLES2-AnchorCenter): RGBA colour, no rendering.
package org.andengine.util.adt.color;

public class Color {
    public static final Color BLACK = new Color(0, 0, 0);
    public static final Color PINK = new Color(1, 0.75f, 0.8f);
    public static final Color TRANSPARENT = new Color(0, 0, 0, 0);

    private float mRed, mGreen, mBlue, mAlpha;

    public Color(float pRed, float pGreen, float pBlue) { this(pRed, pGreen, pBlue, 1); }

    public Color(float pRed, float pGreen, float pBlue, float pAlpha) { set(pRed, pGreen, pBlue, pAlpha); }

    public Color(Color pColor) { this(pColor.mRed, pColor.mGreen, pColor.mBlue, pColor.mAlpha); }

    public float getRed() { return mRed; }
    public float getGreen() { return mGreen; }
    public float getBlue() { return mBlue; }
    public float getAlpha() { return mAlpha; }
    public void setAlpha(float pAlpha) { mAlpha = pAlpha; }

    public void set(float pRed, float pGreen, float pBlue, float pAlpha) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
        mAlpha = pAlpha;
    }
}
