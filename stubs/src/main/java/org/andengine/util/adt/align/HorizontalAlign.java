// Stand-in for AndEngine (GLES2-AnchorCenter): horizontal alignment, no rendering.
package org.andengine.util.adt.align;

public enum HorizontalAlign {
    /**
     * There is no RIGHT value here, unlike AndEngine.
     */
    LEFT, CENTER
}
