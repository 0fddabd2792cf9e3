// Stand-in for AndEngine (GLES2-AnchorCenter): texture region, no rendering.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {
    private final float mWidth, mHeight;

    public TextureRegion(ITexture pTexture, float pX, float pY, float pWidth, float pHeight) {
        // The texture and the x and y offsets are dropped, and only the size is kept.
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getWidth() { return mWidth; }
    public float getHeight() { return mHeight; }
}
