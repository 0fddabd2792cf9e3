// Stand-in for AndEngine (GLES2-AnchorCenter): tiled texture region interface (sizes are one tile's), no rendering.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
    int getTileCount();
}
