// Stand-in for AndEngine (GLES2-AnchorCenter): physics world handing on to libGDX Box2D, no rendering.
package org.andengine.extension.physics.box2d;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;

import org.andengine.engine.handler.IUpdateHandler;

public class PhysicsWorld implements IUpdateHandler {
    static {
        Box2D.init();
    }

    private final World mWorld;
    private final int mVelocityIterations, mPositionIterations;
    private final List<PhysicsConnector> mConnectors = new CopyOnWriteArrayList<PhysicsConnector>();
    private final List<Body> mPendingDestroy = new ArrayList<Body>();
    private boolean mDisposed;

    public PhysicsWorld(Vector2 pGravity, boolean pAllowSleep) { this(pGravity, pAllowSleep, 8, 8); }

    public PhysicsWorld(Vector2 pGravity, boolean pAllowSleep, int pVelocityIterations, int pPositionIterations) {
        mWorld = new World(pGravity, pAllowSleep);
        mVelocityIterations = pVelocityIterations;
        mPositionIterations = pPositionIterations;
    }

    public void onUpdate(float pSeconds) {
        if (mDisposed) {
            return;
        }
        mWorld.step(pSeconds, mVelocityIterations, mPositionIterations);
        for (Body body : new ArrayList<Body>(mPendingDestroy)) {
            destroyBody(body);
        }
        mPendingDestroy.clear();
        for (PhysicsConnector connector : mConnectors) {
            connector.onUpdate(pSeconds);
        }
    }

    public void reset() { }

    public void registerPhysicsConnector(PhysicsConnector pConnector) { mConnectors.add(pConnector); }
    public boolean unregisterPhysicsConnector(PhysicsConnector pConnector) { return mConnectors.remove(pConnector); }
    public void setContactListener(ContactListener pListener) { mWorld.setContactListener(pListener); }
    public Body createBody(BodyDef pBodyDef) { return mWorld.createBody(pBodyDef); }

    /**
     * AndEngine's destroyBody hands straight to the world, but this one defers while the world is
     * locked in a step and drops connectors bound to the body first.
     */
    public void destroyBody(Body pBody) {
        if (mDisposed) {
            return;
        }
        if (mWorld.isLocked()) {
            mPendingDestroy.add(pBody); // inside a step (contact callback): destroy after it
            return;
        }
        // A connector on a destroyed body would read freed native memory.
        for (PhysicsConnector connector : mConnectors) {
            if (connector.getBody() == pBody) {
                mConnectors.remove(connector);
            }
        }
        mWorld.destroyBody(pBody);
    }

    public void dispose() {
        if (!mDisposed) {
            mDisposed = true;
            mConnectors.clear();
            mWorld.dispose();
        }
    }
}
