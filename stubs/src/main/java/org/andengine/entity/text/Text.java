// Stand-in for AndEngine (GLES2-AnchorCenter): text (measured size only), no rendering.
package org.andengine.entity.text;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Shape {
    private final IFont mFont;
    private CharSequence mText;

    public Text(float pX, float pY, IFont pFont, CharSequence pText, VertexBufferObjectManager pVBOM) {
        this(pX, pY, pFont, pText, pText.length(), new TextOptions(), pVBOM);
    }

    public Text(float pX, float pY, IFont pFont, CharSequence pText, TextOptions pTextOptions,
            VertexBufferObjectManager pVBOM) {
        this(pX, pY, pFont, pText, pText.length(), pTextOptions, pVBOM);
    }

    public Text(float pX, float pY, IFont pFont, CharSequence pText, int pMaxChars,
            VertexBufferObjectManager pVBOM) {
        this(pX, pY, pFont, pText, pMaxChars, new TextOptions(), pVBOM);
    }

    /**
     * pMaxChars and pTextOptions are ignored, so there is no length limit or alignment;
     * AndEngine's Text sizes its buffers from pMaxChars and throws when setText outgrows them.
     */
    public Text(float pX, float pY, IFont pFont, CharSequence pText, int pMaxChars, TextOptions pTextOptions,
            VertexBufferObjectManager pVBOM) {
        super(pX, pY, 0, 0);
        mFont = pFont;
        applyText(pText);
    }

    public CharSequence getText() { return mText; }

    public void setText(CharSequence pText) { applyText(pText); }

    private void applyText(CharSequence pText) {
        mText = pText;
        String[] lines = pText.toString().split("\n", -1);
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, mFont.measureText(line));
        }
        setSize(width, lines.length * mFont.getLineHeight());
    }
}
