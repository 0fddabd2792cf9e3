// Stand-in for AndEngine (GLES2-AnchorCenter): texture interface, no rendering.
package org.andengine.opengl.texture;

public interface ITexture {
    int getWidth();
    int getHeight();
    void load();
    void unload();
}
