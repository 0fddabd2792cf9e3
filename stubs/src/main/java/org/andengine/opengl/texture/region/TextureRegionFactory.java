// Stand-in for AndEngine (GLES2-AnchorCenter): texture region factory, no rendering.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public final class TextureRegionFactory {
    private TextureRegionFactory() { }

    public static TextureRegion extractFromTexture(ITexture pTexture) {
        return new TextureRegion(pTexture, 0, 0, pTexture.getWidth(), pTexture.getHeight());
    }

    public static TiledTextureRegion extractTiledFromTexture(ITexture pTexture, int pTileColumns, int pTileRows) {
        return new TiledTextureRegion(pTexture, pTexture.getWidth() / (float) pTileColumns,
                pTexture.getHeight() / (float) pTileRows, pTileColumns * pTileRows);
    }
}
