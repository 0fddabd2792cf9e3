// Stand-in for AndEngine (GLES2-AnchorCenter): font interface, no rendering.
package org.andengine.opengl.font;

public interface IFont {
    float getLineHeight();
    float measureText(CharSequence pText);
}
