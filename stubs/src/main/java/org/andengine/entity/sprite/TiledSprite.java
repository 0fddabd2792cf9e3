// Stand-in for AndEngine (GLES2-AnchorCenter): tiled sprite, no rendering.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledSprite extends Sprite {
    private int mCurrentTileIndex;

    public TiledSprite(float pX, float pY, ITiledTextureRegion pRegion, VertexBufferObjectManager pVBOM) {
        super(pX, pY, pRegion, pVBOM);
    }

    public ITiledTextureRegion getTiledTextureRegion() { return (ITiledTextureRegion) getTextureRegion(); }
    public int getTileCount() { return getTiledTextureRegion().getTileCount(); }
    public int getCurrentTileIndex() { return mCurrentTileIndex; }
    public void setCurrentTileIndex(int pTileIndex) { mCurrentTileIndex = pTileIndex; }
}
