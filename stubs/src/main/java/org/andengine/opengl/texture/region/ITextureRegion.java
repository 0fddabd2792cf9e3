// Stand-in for AndEngine (GLES2-AnchorCenter): texture region interface, no rendering.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
    float getWidth();
    float getHeight();
}
