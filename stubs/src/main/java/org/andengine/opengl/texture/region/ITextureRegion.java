// Stand-in for AndEngine (GLES2-AnchorCenter): texture region interface, no rendering.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
    float getWidth();
    float getHeight();
    ITexture getTexture();
}
