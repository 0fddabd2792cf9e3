// Stand-in for AndEngine (GLES2-AnchorCenter): shape interface, no rendering.
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;

public interface IShape extends IEntity, ITouchArea {
}
