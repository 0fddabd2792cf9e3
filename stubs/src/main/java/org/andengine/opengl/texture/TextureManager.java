// Stand-in for AndEngine (GLES2-AnchorCenter): texture manager (empty), no rendering.
package org.andengine.opengl.texture;

public class TextureManager {
}
