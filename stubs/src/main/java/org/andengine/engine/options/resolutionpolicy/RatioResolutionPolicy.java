// Stand-in for AndEngine (GLES2-AnchorCenter): ratio resolution policy (nothing to resize), no rendering.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
    /**
     * Ignores the ratio, while AndEngine letterboxes the render view to it.
     */
    public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) { }
}
