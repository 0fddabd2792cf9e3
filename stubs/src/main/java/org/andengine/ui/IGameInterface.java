// Stand-in for AndEngine (GLES2-AnchorCenter): game life-cycle callbacks, no rendering.
package org.andengine.ui;

import org.andengine.entity.scene.Scene;

public interface IGameInterface {
    interface OnCreateResourcesCallback {
        void onCreateResourcesFinished();
    }

    interface OnCreateSceneCallback {
        void onCreateSceneFinished(Scene pScene);
    }

    interface OnPopulateSceneCallback {
        void onPopulateSceneFinished();
    }
}
