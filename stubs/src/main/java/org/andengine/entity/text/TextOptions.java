// Stand-in for AndEngine (GLES2-AnchorCenter): text options, no rendering.
package org.andengine.entity.text;

import org.andengine.util.adt.align.HorizontalAlign;

public class TextOptions {
    public TextOptions() { this(HorizontalAlign.LEFT); }

    /**
     * The alignment is ignored; AndEngine's TextOptions keeps it.
     */
    public TextOptions(HorizontalAlign pHorizontalAlign) { }
}
