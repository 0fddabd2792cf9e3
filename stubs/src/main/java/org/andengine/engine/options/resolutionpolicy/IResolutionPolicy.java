// Stand-in for AndEngine (GLES2-AnchorCenter): resolution policy marker, no rendering.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
