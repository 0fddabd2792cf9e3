// Stand-in for AndEngine (GLES2-AnchorCenter): tiled texture region (equal tiles), no rendering.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion implements ITiledTextureRegion {
    private final float mTileWidth, mTileHeight;
    private final int mTileCount;

    TiledTextureRegion(ITexture pTexture, float pTileWidth, float pTileHeight, int pTileCount) {
        mTileWidth = pTileWidth;
        mTileHeight = pTileHeight;
        mTileCount = pTileCount;
    }

    public float getWidth() { return mTileWidth; }
    public float getHeight() { return mTileHeight; }
    public int getTileCount() { return mTileCount; }
}
