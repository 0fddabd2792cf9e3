// Stand-in for AndEngine (GLES2-AnchorCenter): font factory, no rendering.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;

public final class FontFactory {
    private FontFactory() { }

    public static Font create(FontManager pFontManager, TextureManager pTextureManager, int pTextureWidth,
            int pTextureHeight, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
        // Only the size is kept, and the typeface, colour and texture arguments are ignored.
        return new Font(pSize);
    }
}
