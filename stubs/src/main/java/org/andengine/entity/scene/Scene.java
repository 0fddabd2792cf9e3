// Stand-in for AndEngine (GLES2-AnchorCenter): scene with touch areas and child scenes, no rendering.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
    private final List<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<ITouchArea>();
    private final Map<Integer, ITouchArea> mBoundAreas = new ConcurrentHashMap<Integer, ITouchArea>();
    private boolean mBindingOnActionDown;
    private Scene mChildScene;
    private boolean mChildModalUpdate, mChildModalTouch;

    public Scene() { super(0, 0, 0, 0); }

    public void registerTouchArea(ITouchArea pTouchArea) { mTouchAreas.add(pTouchArea); }

    public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
        mBindingOnActionDown = pEnabled;
        if (!pEnabled) {
            mBoundAreas.clear();
        }
    }

    /**
     * Both background calls are empty here, while AndEngine's Scene keeps the background and
     * clears with it when enabled.
     */
    public void setBackground(Background pBackground) { }
    public void setBackgroundEnabled(boolean pEnabled) { }

    /**
     * pModalDraw is ignored, since nothing is drawn here; AndEngine uses it to decide whether this
     * scene still draws under the child.
     */
    public void setChildScene(Scene pChildScene, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {
        mChildScene = pChildScene;
        mChildModalUpdate = pModalUpdate;
        mChildModalTouch = pModalTouch;
    }

    public Scene getChildScene() { return mChildScene; }
    public boolean hasChildScene() { return mChildScene != null; }
    public void clearChildScene() { mChildScene = null; }

    public boolean onSceneTouchEvent(TouchEvent pEvent) {
        Scene child = mChildScene;
        if (child != null) {
            boolean handled = child.onSceneTouchEvent(pEvent);
            if (handled || mChildModalTouch) {
                return handled;
            }
        }
        Integer pointer = Integer.valueOf(pEvent.getPointerID());
        ITouchArea bound = null;
        if (mBindingOnActionDown && !pEvent.isActionDown()) {
            bound = mBoundAreas.get(pointer);
            if (pEvent.isActionUp() || pEvent.isActionCancel()) {
                mBoundAreas.remove(pointer);
            }
            if (bound != null && touchArea(bound, pEvent)) {
                return true;
            }
        }
        List<ITouchArea> areas = new ArrayList<ITouchArea>(mTouchAreas);
        for (int i = areas.size() - 1; i >= 0; i--) {
            ITouchArea area = areas.get(i);
            if (area != bound && area.contains(pEvent.getX(), pEvent.getY()) && touchArea(area, pEvent)) {
                if (mBindingOnActionDown && pEvent.isActionDown()) {
                    mBoundAreas.put(pointer, area);
                }
                return true;
            }
        }
        return false;
    }

    private static boolean touchArea(ITouchArea pArea, TouchEvent pEvent) {
        float[] local = pArea.convertSceneCoordinatesToLocalCoordinates(pEvent.getX(), pEvent.getY());
        return pArea.onAreaTouched(pEvent, local[0], local[1]);
    }

    @Override
    protected void onManagedUpdate(float pSeconds) {
        Scene child = mChildScene;
        if (child != null && mChildModalUpdate) {
            child.onUpdate(pSeconds);
            return;
        }
        super.onManagedUpdate(pSeconds);
        if (child != null) {
            child.onUpdate(pSeconds);
        }
    }
}
