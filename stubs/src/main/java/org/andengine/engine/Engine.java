// Stand-in for AndEngine (GLES2-AnchorCenter): engine (update loop on the main looper, touch dispatch, both under the
// engine lock), no rendering.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.concurrent.locks.ReentrantLock;

public class Engine {
    private static final long TICK_MS = 16;

    private final Camera mCamera;
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final MusicManager mMusicManager = new MusicManager();
    private volatile Scene mScene;
    private boolean mRunning;
    private Handler mHandler;
    private long mLastTickMs;
    private final EngineLock mEngineLock = new EngineLock();

    /**
     * Ticks run on the main looper every 16 ms in this stub, while AndEngine updates on its own
     * UpdateThread.
     */
    private final Runnable mTick = new Runnable() {
        public void run() {
            if (!mRunning) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            float seconds = Math.min(0.1f, Math.max(0, now - mLastTickMs) / 1000f);
            mLastTickMs = now;
            mEngineLock.lock();
            try {
                onUpdate((long) (seconds * 1e9));
            } finally {
                mEngineLock.unlock();
            }
            if (mRunning) {
                mHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    public Engine(EngineOptions pOptions) {
        mCamera = pOptions.getCamera();
    }

    public Camera getCamera() { return mCamera; }
    public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }
    public TextureManager getTextureManager() { return mTextureManager; }
    public FontManager getFontManager() { return mFontManager; }
    public SoundManager getSoundManager() { return mSoundManager; }
    public MusicManager getMusicManager() { return mMusicManager; }
    public EngineLock getEngineLock() { return mEngineLock; }
    public void setScene(Scene pScene) { mScene = pScene; }
    public Scene getScene() { return mScene; }

    /**
     * Updates only the scene and camera, while AndEngine's Engine also runs its registered update
     * handlers and the runnables queued for the update thread.
     */
    public void onUpdate(long pNanos) {
        float seconds = pNanos / 1e9f;
        Scene scene = mScene;
        if (scene != null) {
            scene.onUpdate(seconds);
        }
        mCamera.onUpdate(seconds);
    }

    public void start() {
        if (mRunning) {
            return;
        }
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mRunning = true;
        mLastTickMs = SystemClock.uptimeMillis();
        mHandler.postDelayed(mTick, TICK_MS);
    }

    public void stop() {
        mRunning = false;
        if (mHandler != null) {
            mHandler.removeCallbacks(mTick);
        }
    }

    public boolean onTouchEvent(View pView, MotionEvent pEvent) {
        int index = pEvent.getActionIndex();
        switch (pEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                return dispatch(pView, pEvent, index, TouchEvent.ACTION_DOWN);
            case MotionEvent.ACTION_MOVE:
                boolean handled = false;
                for (int i = 0; i < pEvent.getPointerCount(); i++) {
                    handled |= dispatch(pView, pEvent, i, TouchEvent.ACTION_MOVE);
                }
                return handled;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                return dispatch(pView, pEvent, index, TouchEvent.ACTION_UP);
            case MotionEvent.ACTION_CANCEL:
                return dispatch(pView, pEvent, index, TouchEvent.ACTION_CANCEL);
            case MotionEvent.ACTION_OUTSIDE:
                return dispatch(pView, pEvent, index, TouchEvent.ACTION_OUTSIDE);
            default:
                return false;
        }
    }

    private boolean dispatch(View pView, MotionEvent pEvent, int pIndex, int pAction) {
        mEngineLock.lock();
        try {
            float viewWidth = Math.max(1, pView.getWidth()), viewHeight = Math.max(1, pView.getHeight());
            float cx = pEvent.getX(pIndex) / viewWidth * mCamera.getWidth();
            float cy = (1 - pEvent.getY(pIndex) / viewHeight) * mCamera.getHeight();
            int pointerId = pEvent.getPointerId(pIndex);
            boolean handled = false;
            if (mCamera.hasHUD()) {
                handled = mCamera.getHUD().onSceneTouchEvent(new TouchEvent(cx, cy, pAction, pointerId));
            }
            Scene scene = mScene;
            if (!handled && scene != null) {
                handled = scene.onSceneTouchEvent(
                        new TouchEvent(cx + mCamera.getXMin(), cy + mCamera.getYMin(), pAction, pointerId));
            }
            return handled;
        } finally {
            mEngineLock.unlock();
        }
    }

    public static class EngineLock extends ReentrantLock {
    }
}
