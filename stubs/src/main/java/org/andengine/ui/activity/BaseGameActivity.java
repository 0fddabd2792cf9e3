// Stand-in for AndEngine (GLES2-AnchorCenter): game activity (life cycle, touch view), no rendering.
package org.andengine.ui.activity;

import java.io.IOException;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends Activity {
    protected Engine mEngine;

    public abstract EngineOptions onCreateEngineOptions();

    public Engine onCreateEngine(EngineOptions pOptions) { return new Engine(pOptions); }

    public abstract void onCreateResources(IGameInterface.OnCreateResourcesCallback pCallback) throws IOException;

    public abstract void onCreateScene(IGameInterface.OnCreateSceneCallback pCallback) throws IOException;

    public abstract void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pCallback)
            throws IOException;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle pState) {
        super.onCreate(pState);
        EngineOptions options = onCreateEngineOptions();
        if (options.isFullscreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mEngine = onCreateEngine(options);
        // A plain View stands in for AndEngine's RenderSurfaceView and only forwards touches.
        View view = new View(this);
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View pView, MotionEvent pEvent) {
                mEngine.onTouchEvent(pView, pEvent);
                return true;
            }
        });
        setContentView(view);
        try {
            // Creation runs at once on the UI thread inside onCreate, whereas AndEngine starts it
            // only after its GL surface is created.
            onCreateResources(new GameCallback());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // One object drives the three creation steps in order.
    private final class GameCallback implements IGameInterface.OnCreateResourcesCallback,
            IGameInterface.OnCreateSceneCallback, IGameInterface.OnPopulateSceneCallback {
        public void onCreateResourcesFinished() {
            try {
                onCreateScene(this);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public void onCreateSceneFinished(Scene pScene) {
            mEngine.setScene(pScene);
            try {
                onPopulateScene(pScene, this);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * The chain stops here with nothing further, whereas AndEngine goes on to call
         * onGameCreated.
         */
        public void onPopulateSceneFinished() { }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEngine.start();
    }

    @Override
    protected void onPause() {
        mEngine.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mEngine.stop();
        super.onDestroy();
    }

    public Engine getEngine() { return mEngine; }
    public VertexBufferObjectManager getVertexBufferObjectManager() { return mEngine.getVertexBufferObjectManager(); }
}
