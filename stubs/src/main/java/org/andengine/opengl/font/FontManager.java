// Stand-in for AndEngine (GLES2-AnchorCenter): font manager (empty), no rendering.
package org.andengine.opengl.font;

public class FontManager {
}
