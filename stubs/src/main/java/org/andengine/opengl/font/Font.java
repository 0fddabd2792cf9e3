// Stand-in for AndEngine (GLES2-AnchorCenter): font with approximate metrics, no rendering.
package org.andengine.opengl.font;

public class Font implements IFont {
    private final float mSize;

    Font(float pSize) { mSize = pSize; }

    public float getLineHeight() { return mSize; }
    /**
     * Width is guessed as 0.55 of the size per character instead of being measured from glyphs as
     * in AndEngine.
     */
    public float measureText(CharSequence pText) { return pText.length() * mSize * 0.55f; }
    /**
     * This does nothing, whereas AndEngine's Font loads its texture.
     */
    public void load() { }
}
