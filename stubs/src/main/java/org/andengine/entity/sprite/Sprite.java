// Stand-in for AndEngine (GLES2-AnchorCenter): sprite, no rendering.
package org.andengine.entity.sprite;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Shape {
    private final ITextureRegion mTextureRegion;
    private boolean mFlippedHorizontal;

    public Sprite(float pX, float pY, ITextureRegion pRegion, VertexBufferObjectManager pVBOM) {
        this(pX, pY, pRegion.getWidth(), pRegion.getHeight(), pRegion, pVBOM);
    }

    public Sprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pRegion,
            VertexBufferObjectManager pVBOM) {
        super(pX, pY, pWidth, pHeight);
        mTextureRegion = pRegion;
    }

    public ITextureRegion getTextureRegion() { return mTextureRegion; }
    public void setFlippedHorizontal(boolean pFlipped) { mFlippedHorizontal = pFlipped; }
    public boolean isFlippedHorizontal() { return mFlippedHorizontal; }
}
