/*
 * Runs the player of an AndEngine platform game by pairing an animated tile sprite with a Box2D
 * dynamic body through a PhysicsConnector. The connector's per-step override applies running
 * speed, extra fall speed, damping, the fall-death check and the ratcheting left camera bound.
 * playerState (0, 1 or 2) selects the scale, the collision box height and the tile row; changing
 * it rebuilds the body fixture and runs a blink or row-swap animation that freezes movement. Pipe,
 * balloon, cloud and level-end sequences make the body kinematic or inactive, move the sprite with
 * entity modifiers, then teleport the body, swap the scene music and restore dynamic physics.
 * Jump, foot-contact, protection and life fields are shared by these methods and their callers.
 */
package com.JallaTra.SuperHeroAdventures.object;

import static org.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import com.JallaTra.SuperHeroAdventures.manager.ResourcesManager;
import com.JallaTra.SuperHeroAdventures.scene.GameScene;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import mylibsutil.util.L;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.IModifier;

/**
 * Subclasses supply onDie, which the connector calls when the sprite falls below the bottom of the
 * world, unless a scripted transition is running or the player is already dead.
 */
public abstract class Player extends AnimatedSprite {

	/**
	 * Main dynamic body, assigned inside createPhysicsBody. It carries the playerBody fixture and
	 * the foot sensor, and ResizePlayerBody replaces only the playerBody fixture.
	 */
	private Body body;
	private Body bodySmall;
	private Body body2;
	/**
	 * Copies the body position (not rotation) to the sprite each physics step and runs the
	 * movement logic; unregisterPhysicsConnector removes both.
	 */
	PhysicsConnector connector;

	/**
	 * Tile indices into player_region. The run cycles use tiles 1..11 for states 0 and 1 and tiles
	 * 13..23 for state 2, so TOTAL_INDEX is the row length used with modulo to move a tile between
	 * the two rows.
	 */
	private final int INDEX_STAND_STATE_1 = 0;
	private final int INDEX_STAND_STATE_2 = 12;
	private final int INDEX_JUMP_STATE_1 = 35;
	private final int INDEX_JUMP_STATE_2 = 36;
	private final int INDEX_DOWN_STATE_1 = 33;
	private final int INDEX_DOWN_STATE_2 = 34;
	private final int TOTAL_INDEX = 12;

	public boolean bonusExit = false;
	/**
	 * True while startStateUpAnimation runs; it blocks the damping reset, startAnimation and
	 * addJump.
	 */
	public boolean resizing = false;

	/**
	 * Kept at 0 or 1: increaseFootContacts sets 1 and decreaseFootContacts sets 0, so overlapping
	 * ground contacts do not add up.
	 */
	public int footContacts = 0;

	public boolean jumped = false;
	public boolean onGround = false;
	public boolean dead = false;
	/**
	 * 0 gives the small scale and the short collision box, any value above 0 the big ones; only 2
	 * switches to the second tile row.
	 */
	public int playerState = 0;

	public boolean wasBodyInactive = false;
	public boolean isSwimming = false;

	/**
	 * True during pipe, balloon and cloud transitions; it suppresses the fall-death check and
	 * makes animateEnterPipe and animateExitPipe return without doing anything.
	 */
	public boolean isInPipe2 = false;

	// state 1 elementleri yaparken aDur = 25
	// state 2 de aDur = 25
	// state1 ve state 2 run hizlanma animasyonlarinda bDur=15
	long[] dur_run_state_1;
	/**
	 * Speed-up variants use bDur per frame, so one cycle takes 11 × 15 = 165 ms instead of 275 ms.
	 */
	long[] dur_run_state_1_speed_up;
	long[] dur_run_state_2;
	long[] dur_run_state_2_speed_up;

	/**
	 * Only the last three entries are nonzero, so swim strokes play tiles 27..29 (state 0/1) or
	 * 30..32 (state 2), 240 ms per stroke.
	 */
	long[] dur_swim_state_1;
	long[] dur_swim_state_2;
	/**
	 * Level music saved by setProtectedByStar and put back when the star ends.
	 */
	Music gameMusic;
	/**
	 * Music saved on entering a pipe or balloon bonus and restored by animateExitPipe and
	 * animateExitClouds.
	 */
	private Music gameMusicBack;

	float velTest = 1;

	long aDur = 25; // default animation duration
	long bDur = 15; // speed-up run animation duration

	long cDur = 80; // swimming animation duration

	private BoundCamera camera;
	/**
	 * Once true, startAnimation always uses the normal-speed run arrays.
	 */
	boolean levelFinished = false;

	int distance = 20; // jump distance
	int distanceSwimm = 17; // jump distance when swimming
	int distance2 = 40; // jump distance with the high jump bonus

	/**
	 * Pixel Y where the last ground jump began; addJump stops extending the jump 163 px above it.
	 */
	float jumpStart = 0;
	boolean canJumpHigh = false;

	private boolean canRun = false;
	/**
	 * true runs right with positive velocity and an unflipped sprite, false runs left and flips
	 * the sprite.
	 */
	private boolean direction = true;
	/**
	 * Adds 4 m/s to every running speed while set.
	 */
	private boolean fastRun = false;
	private boolean highJump = false;
	/**
	 * Reset to 0 only by increaseFootContacts; jump starts a new ground jump only at 0.
	 */
	private long jumpedCount = 0;

	/**
	 * Set to 2 by the constructor. At 0, running, the run animation, cancelRun and enemyBounce all
	 * stop working.
	 */
	private int lifes = 0;

	private boolean isProtected = false;
	private boolean isProtectedStar = false;

	/**
	 * Speeds in m/s: swimmoveSpeed while swimming with foot contact, swimmoveSpeed2 while
	 * floating, moveSpeed on land. moveSpeed is 11 normally, 18 when fast and 0 during a resize,
	 * and getMoveSpeed and startAnimation compare it with 11.
	 */
	private int swimmoveSpeed = 5;
	private int swimmoveSpeed2 = 8;
	private int moveSpeed = 11;
	private float smallXScale = .68f, smallYScale = .68f;
	private float bigScale = .85f;
	private boolean isInPipe = false;

	/**
	 * Set when a floating swimmer shrinks without the blink, so the next startAnimation forces the
	 * stand tile once.
	 */
	private boolean lowered = false;

	/**
	 * Fractions of 5 applied to the half-extents of the collision box: 4.9 puts the bottom 98% of
	 * h below the body center, and 1.7 puts each side 34% of w from it.
	 */
	private float bottomBody = 4.9f;
	private float leftBody = 1.7f;
	private float rightBody = 1.7f;

	/**
	 * Velocity saved by stopBody; resumeBody restores only its y part.
	 */
	private Vector2 velocityOnStop;
	private boolean pausedBody = false;

	private PhysicsWorld physicsWorld;
	/**
	 * Filter bits copied onto the fixture that ResizePlayerBody creates.
	 */
	private short MASKBITS;
	private short CATEGORYBIT;

	/**
	 * Invisible child rectangle (alpha 0) placed in sprite-local coordinates; it is not part of
	 * the physics body.
	 */
	public Rectangle playerRect;
	/**
	 * The current playerBody fixture; ResizePlayerBody destroys it and stores its replacement
	 * here.
	 */
	Fixture bodyFixture;
	/**
	 * Vertical line body whose x is kept at the camera's left bound, so the player cannot walk
	 * back past the screen edge.
	 */
	private Body lineBody;

	/**
	 * FIXTURE_DEF builds the main body, FIXTURE_DEF2 the boundary line and FIXTURE_DEF3 the foot
	 * sensor. maskbits and categorybit are kept for fixtures rebuilt on resize. The camera starts
	 * chasing only after the connector exists, so it follows the body-driven sprite.
	 */
	public Player(float pX, float pY,
			VertexBufferObjectManager vbo, final BoundCamera camera,
			final PhysicsWorld physicsWorld, final FixtureDef FIXTURE_DEF,
			final FixtureDef FIXTURE_DEF2, final FixtureDef FIXTURE_DEF3,
			short maskbits, short categorybit, int playerState) {
		super(pX, pY, ResourcesManager.getInstance().player_region, vbo);

		initDurationAnimationPlayer();

		velocityOnStop = new Vector2();
		pausedBody = false;
		this.physicsWorld = physicsWorld;
		this.MASKBITS = maskbits;
		this.CATEGORYBIT = categorybit;
		this.playerState = playerState;
		// A relative scale center of 0 on Y scales about the sprite's bottom edge, so the feet
		// stay in place when the scale changes between small and big.
		setScaleCenterY(0.0f);
		if (playerState > 0) {
			setScale(bigScale);
		} else {
			setScaleX(smallXScale);
			setScaleY(smallYScale);
		}

		// For a 100×100 sprite this makes a 50×70 rectangle centered at (50, 40) in sprite-local
		// coordinates: half the width, 70% of the height, 10 px below the middle.
		playerRect = new Rectangle(getWidth() / 2.0f, getHeight() / 2.0f - 10,
				getWidth() * 0.5f, getHeight() * 0.7f, vbo);
		playerRect.setAlpha(0);
		attachChild(playerRect);

		createPhysics(camera, physicsWorld, FIXTURE_DEF, FIXTURE_DEF2,
				FIXTURE_DEF3);

		camera.setChaseEntity(this);
		// Callers can override this starting value afterwards with setLifeStart.
		lifes = 2;

	}

	/**
	 * Zero-duration entries are passed over at once, so each array picks a contiguous tile range
	 * out of the whole sheet. For example, dur_run_state_2 has 13 zeros followed by 11 × 25 ms, so
	 * one cycle plays tiles 13..23 in 275 ms.
	 */
	public void initDurationAnimationPlayer() {

		int i;

		dur_run_state_1 = new long[12];
		dur_run_state_1[0] = 0;
		for (i = 1; i < dur_run_state_1.length; i++) {
			dur_run_state_1[i] = aDur;
		}
		dur_run_state_2 = new long[24];
		for (i = 0; i < 13; i++) {
			dur_run_state_2[i] = 0;
		}
		for (i = 13; i < dur_run_state_2.length; i++) {
			dur_run_state_2[i] = aDur;
		}
		// //state 1 - run hizlanma
		dur_run_state_1_speed_up = new long[12];

		dur_run_state_1_speed_up[0] = 0;
		for (i = 1; i < dur_run_state_1_speed_up.length; i++) {
			dur_run_state_1_speed_up[i] = bDur;
		}
		// //state 2 - run hizlanma
		dur_run_state_2_speed_up = new long[24];
		for (i = 0; i < 13; i++) {
			dur_run_state_2_speed_up[i] = 0;
		}
		for (i = 13; i < dur_run_state_2_speed_up.length; i++) {
			dur_run_state_2_speed_up[i] = bDur;
		}

		// //state 1 swimming
		dur_swim_state_1 = new long[30];
		for (i = 0; i < 27; i++) {
			dur_swim_state_1[i] = 0;
		}
		for (i = 27; i < dur_swim_state_1.length; i++) {
			dur_swim_state_1[i] = cDur;
		}
		// //state 2 swimming
		dur_swim_state_2 = new long[33];
		for (i = 0; i < 30; i++) {
			dur_swim_state_2[i] = 0;
		}
		for (i = 30; i < dur_swim_state_2.length; i++) {
			dur_swim_state_2[i] = cDur;
		}
	}

	public void setLifeStart(int lifes) {
		this.lifes = lifes;
	}

	/**
	 * Chooses the box height from playerState before the body exists, then adds the foot sensor as
	 * a second fixture. The sensor is a 1.212 × 0.625 m box centered 1.36 m below the body center.
	 */
	private void createPhysics(final BoundCamera camera,
			final PhysicsWorld physicsWorld, final FixtureDef FIXTURE_DEF,
			final FixtureDef FIXTURE_DEF2, final FixtureDef FIXTURE_DEF3) {

		this.camera = camera;

		boolean isSmall = true;
		if (playerState > 0) {
			isSmall = false;
		}
		body = createPhysicsBody(physicsWorld, FIXTURE_DEF, isSmall);

		// The user-data strings are how body and fixtures are told apart. Fixed rotation keeps the
		// player upright, and bullet mode turns on continuous collision for this fast body.
		body.setUserData("player");
		body.setFixedRotation(true);
		body.getFixtureList().get(0).setUserData("playerBody");
		body.setBullet(true);

		// FOOT SENSOR
		PolygonShape footPoly = new PolygonShape();
		footPoly.setAsBox(0.606f, 0.3125f, new Vector2(0, -1.36f), 0);
		FIXTURE_DEF3.shape = footPoly;

		Fixture footFix = body.createFixture(FIXTURE_DEF3);
		footFix.setUserData("foot");
		// createFixture copies the shape, so the native shape can be freed here.
		footPoly.dispose();

		// vertical line that follows the camera's left bound
		lineBody = PhysicsFactory.createLineBody(physicsWorld, 0, 0, 0, 2000,
				FIXTURE_DEF2);
		lineBody.setUserData("line");
		// updateRotation is false so the sprite never tilts. The override runs after the base
		// class has copied the body position each step.
		connector = new PhysicsConnector(this, body, true, false) {

			@Override
			public void onUpdate(float pSecondsElapsed) {

				super.onUpdate(pSecondsElapsed);
				// Steps the chasing camera every physics step, using a fixed 0.1 s instead of the
				// real elapsed time.
				camera.onUpdate(0.1f);

				// With Y pointing up, death happens once the sprite center is half its height
				// below 0. The check is skipped during pipe moves, which push the sprite down on
				// purpose.
				if (!isInPipe2 && !dead) {
					if (getY() <= 0 - getHeight() / 2) {
						onDie();
					}
				}

				// While an active dynamic body falls, damping is cleared and 1.5 m/s is subtracted
				// every step, so falls speed up faster than gravity alone; in water this extra
				// pull is skipped. Otherwise damping 3 slows rising and drift, and it is left
				// unchanged while resizing.
				if (body.getLinearVelocity().y < 0 && body.isActive()
						&& body.getType() == BodyType.DynamicBody) {
					body.setLinearDamping(0.0f);
					if (!isSwimming) {
						body.setLinearVelocity(body.getLinearVelocity().x,
								body.getLinearVelocity().y - 1.5f);

					}
				} else {
					if (!resizing) {
						body.setLinearDamping(3.0f);
					}
				}

				// Horizontal velocity is overwritten every step while running and vertical
				// velocity is kept, so callers only set the direction. Example: fast run left on
				// land with fastRun gives -(18 + 4) = -22 m/s.
				if (canRun && lifes > 0) {

					int increase = 0;

					if (fastRun) {
						increase = 4;
					}

					if (body.isActive()
							&& body.getType() == BodyType.DynamicBody) {

						if (!direction) {

							if (isSwimming) {

								if (footContacts > 0) {
									body.setLinearVelocity(new Vector2(
											-(swimmoveSpeed + increase), body
													.getLinearVelocity().y));
								} else {
									body.setLinearVelocity(new Vector2(
											-(swimmoveSpeed2 + increase), body
													.getLinearVelocity().y));
								}
							} else {
								body.setLinearVelocity(new Vector2(
										-(moveSpeed + increase), body
												.getLinearVelocity().y));
							}

							setFlippedHorizontal(true);

						} else {
							if (isSwimming) {
								if (footContacts > 0) {
									body.setLinearVelocity(new Vector2(
											swimmoveSpeed + increase, body
													.getLinearVelocity().y));
								} else {
									body.setLinearVelocity(new Vector2(
											swimmoveSpeed2 + increase, body
													.getLinearVelocity().y));
								}
							} else {
								body.setLinearVelocity(new Vector2(moveSpeed
										+ increase, body.getLinearVelocity().y));
							}

							// Ratchets the camera's left bound to X − 600. It moves only forward,
							// and only while X is more than 600 px short of the right bound.
							// Example: X = 1000 with the bound at 300 sets the bound to 400, and
							// the line follows at 400 px converted to meters.
							if (getX() > 600) {
								if (camera.getBoundsXMin() < getX() - 600) {
									if (getX() < camera.getBoundsXMax() - 600) {
										camera.setBounds(getX() - 600, 0,
												camera.getBoundsXMax(),
												camera.getBoundsYMax());

										lineBody.setTransform(new Vector2(
												camera.getBoundsXMin() / PIXEL_TO_METER_RATIO_DEFAULT,
												lineBody.getWorldCenter().y), 0);
									}
								}

							}
							setFlippedHorizontal(false);

						}
					}
				}
			}
		};

		physicsWorld.registerPhysicsConnector(connector);

	}

	/**
	 * Moves the left wall to the camera's current left bound after the bound is set directly;
	 * dividing by the pixel-to-meter ratio converts pixels to meters.
	 */
	public void updateLineBody() {
		lineBody.setTransform(new Vector2(camera.getBoundsXMin() / PIXEL_TO_METER_RATIO_DEFAULT,
				lineBody.getWorldCenter().y), 0);
	}

	/**
	 * Sizes come from the unscaled sprite: w is 60% and h is 45% of it, in meters. top is 0 when
	 * small and 0.56h when big, bottom is −0.98h and the sides are ±0.34w. The vertices run
	 * counter-clockwise, as Box2D polygons require. The method also stores the body and its first
	 * fixture in the fields.
	 */
	private Body createPhysicsBody(final PhysicsWorld physicsWorld,
			final FixtureDef fixture, boolean small) {

		float heightScale = .56f;
		float minus = 0;

		if (small) {
			heightScale = .0f;
			minus = .0f;
		}

		final float w = getWidth() * .6f / PIXEL_TO_METER_RATIO_DEFAULT;
		final float h = getHeight() * .45f / PIXEL_TO_METER_RATIO_DEFAULT;

		final float top = h * heightScale + minus;

		final float bottom = -h * (bottomBody) / 5f;
		final float left = -w * (leftBody) / 5f;
		final float right = w * (rightBody) / 5f;

		final Vector2[] VERTICES = { new Vector2(right, bottom),
				new Vector2(right, top), new Vector2(left, top),
				new Vector2(left, bottom) };

		body = PhysicsFactory.createPolygonBody(physicsWorld, this, VERTICES,
				BodyType.DynamicBody, fixture);
		bodyFixture = body.getFixtureList().get(0);
		return body;
	}

	/**
	 * Skipped while moveSpeed is 0 (a resize freeze). Restarting an animation that is already
	 * running makes startAnimation pick the duration array for the new speed.
	 */
	public void setRunFast() {
		if (moveSpeed != 0) {
			moveSpeed = 18;
		}
		if (this.isAnimationRunning()) {
			this.startAnimation();
		}
	}

	/**
	 * Returns 1 only for the normal speed 11; 18 and the 0 used during a resize both return 2.
	 */
	public int getMoveSpeed() {
		if (moveSpeed == 11) {
			return 1;
		} else {
			return 2;
		}
	}

	public void setRunSlow() {
		if (moveSpeed != 0) {
			moveSpeed = 11;
		}
		if (this.isAnimationRunning()) {
			this.startAnimation();
		}
	}

	/**
	 * State 1 grows the collision box and plays the scale blink. State 2 only swaps tile rows,
	 * because the box is already big. playerState is assigned after the modifiers are registered;
	 * their listeners first run on a later update and therefore see the new value. Any other value
	 * only plays the sound.
	 */
	public void increasePlayerState(int newState) {

		if (ResourcesManager.getInstance().mushroom_catch_sound != null) {
			ResourcesManager.getInstance().mushroom_catch_sound.play();
		}

		if (newState == 1) {
			ResizePlayerBody(false);
			playerState = 1;
		} else if (newState == 2) {
			startStateUpAnimation(2);
			playerState = 2;
		}
	}

	/**
	 * Only the argument 1 does anything; it drops the player to state 0 from either big state and
	 * shrinks the box.
	 */
	public void decreasePlayerState(int newState) {

		if (newState == 1) {
			if (ResourcesManager.getInstance().player_decrease_size != null) {
				ResourcesManager.getInstance().player_decrease_size.play();
			}

			playerState = 0;

			ResizePlayerBody(true);
		}

	}

	/**
	 * Ends star protection, makes the body kinematic and protected, and slides the sprite 150 px
	 * down over 1.5 s while showing the squat tile. After that it starts the scene transition and
	 * waits 0.3 s before switching the music, camera and body into the bonus area.
	 */
	public void animateEnterPipe(final float pipeEnterX, final float maxXBounds,
			final GameScene gameScene, final float maxXBounds2) {
		if (!isInPipe2) {
			finishProtectByStarNow();
			if (ResourcesManager.getInstance().pipe_enter_sound != null) {
				ResourcesManager.getInstance().pipe_enter_sound.play();
			}
			// Kinematic bodies ignore gravity and collision response, so nothing pushes the player
			// during the scripted slide.
			body.setType(BodyType.KinematicBody);
			setProtectedInfinite(true);
			isInPipe2 = true;
			isInPipe = true;
			registerEntityModifier(new MoveYModifier(1.5f, getY(), getY()
					- 150.0f, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
					setSquatTileIndex();

				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					// Moves the body to the sprite's final pixel position, converted to meters.
					body.setTransform(getX() / PIXEL_TO_METER_RATIO_DEFAULT, getY() / PIXEL_TO_METER_RATIO_DEFAULT, 0);
					ResourcesManager.getInstance().gameScene.makeTransition();
					registerUpdateHandler(new TimerHandler(0.3f,
							new ITimerCallback() {

								@Override
								public void onTimePassed(
										TimerHandler pTimerHandler) {
									ResourcesManager.getInstance().gameScene.bonusBackEntity
											.setVisible(true);

									gameMusicBack = ResourcesManager
											.getInstance().gameScene.music;

									if (ResourcesManager.getInstance().gameScene.music != null) {
										ResourcesManager.getInstance().gameScene.music
												.pause();
									}
									// Any other bonusType keeps the current track and only
									// restarts it from 0.
									if (gameScene.bonusType == 0) {
										ResourcesManager.getInstance().gameScene.music = ResourcesManager
												.getInstance().underground_music;
									} else if (gameScene.bonusType == 2) {
										ResourcesManager.getInstance().gameScene.music = ResourcesManager
												.getInstance().water_music;
									}
									if (ResourcesManager.getInstance().gameScene.music != null) {
										ResourcesManager.getInstance().gameScene.music
												.seekTo(0);
									}
									if (!dead) {
										if (ResourcesManager.getInstance().gameScene.music != null) {
											ResourcesManager.getInstance().gameScene.music
													.play();
										}
									}

									body.setType(BodyType.DynamicBody);

									L.e("", maxXBounds + " " + maxXBounds2);

									// Confines the camera to the bonus strip from maxXBounds + 64
									// to maxXBounds2.
									camera.setBounds(maxXBounds + 64.0f, 0,
											maxXBounds2, camera.getBoundsYMax());

									L.e("aa", "" + pipeEnterX);

									// Drops the player into the bonus area at pipeEndX, 750 px up.
									body.setTransform(
											pipeEnterX
													/ PIXEL_TO_METER_RATIO_DEFAULT,
											750.0f / PIXEL_TO_METER_RATIO_DEFAULT,
											0);

									gameScene.sortLayersBack();

									// Clearing isInPipe2 re-enables the fall-death check and pipe
									// entry. Out of water, footContacts is forced to 1 so jump and
									// startAnimation accept input before the foot sensor reports
									// contact.
									isInPipe2 = false;
									if (isSwimming) {
										setJumpTileIndex();
									} else {
										L.e("TAGG", "A1");
										footContacts = 1;
										setJumpTileIndex();
									}

									setProtectedInfinite(false);

								}
							}));
				}

			}));

		}
	}

	/**
	 * Restores gameMusicBack, which animateEnterPipe or animateBaloon saves; if neither has run,
	 * the scene is left with a null music. It then teleports to (pipeEndX, pipeEndY) and resets
	 * the camera bounds to pipeEndX − 600 .. maxXBounds.
	 */
	public void animateExitPipe(final float pipeEndX, final float pipeEndY,
			final float maxXBounds, final GameScene gameScene) {

		if (!isInPipe2) {
			if (ResourcesManager.getInstance().pipe_enter_sound != null) {
				ResourcesManager.getInstance().pipe_enter_sound.play();
			}

			body.setType(BodyType.KinematicBody);

			cancelRun();
			setSquatTileIndex();

			isInPipe2 = true;
			setProtectedInfinite(true);

			L.e("aa", "exiting");
			gameScene.sortLayers();
			registerEntityModifier(new MoveYModifier(1.5f, getY(), getY()
					- 150.0f, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
					setSquatTileIndex();

				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					if (ResourcesManager.getInstance().gameScene.music != null) {
						ResourcesManager.getInstance().gameScene.music
								.pause();
					}
					ResourcesManager.getInstance().gameScene.music = gameMusicBack;
					if (ResourcesManager.getInstance().gameScene.music != null) {
						ResourcesManager.getInstance().gameScene.music
								.seekTo(0);
					}
					if (!dead) {
						if (ResourcesManager.getInstance().gameScene.music != null) {
							ResourcesManager.getInstance().gameScene.music
									.play();
						}
					}

					body.setTransform(getX() / PIXEL_TO_METER_RATIO_DEFAULT, getY() / PIXEL_TO_METER_RATIO_DEFAULT, 0);

					ResourcesManager.getInstance().gameScene.makeTransition();
					registerUpdateHandler(new TimerHandler(0.3f,
							new ITimerCallback() {
								@Override
								public void onTimePassed(
										TimerHandler pTimerHandler) {

									body.setTransform(pipeEndX
											/ PIXEL_TO_METER_RATIO_DEFAULT,
											pipeEndY
													/ PIXEL_TO_METER_RATIO_DEFAULT,
											0);
									camera.setBounds(pipeEndX - 600, 0,
											maxXBounds,
											camera.getBoundsYMax());

									updateLineBody();

									// Slides the sprite up out of the pipe from 572 − pipeEndY to
									// 764 − pipeEndY. Example: pipeEndY = 200 moves it from 372 to
									// 564 over 1.5 s.
									registerEntityModifier(new MoveYModifier(
											1.5f, 572 - pipeEndY, 704
													- pipeEndY + 60,
											new IEntityModifier.IEntityModifierListener() {
												@Override
												public void onModifierStarted(
														IModifier<IEntity> pModifier,
														IEntity pItem) {

													setIdleTileIndex();

												}

												@Override
												public void onModifierFinished(
														IModifier<IEntity> pModifier,
														IEntity pItem) {

													ResourcesManager
															.getInstance().gameScene.bonusBackEntity
															.setVisible(false);

													// Keeps x exactly at pipeEndX and takes y from where
													// the slide ended.
													body.setTransform(
															pipeEndX
																	/ PIXEL_TO_METER_RATIO_DEFAULT,
															getY()
																	/ PIXEL_TO_METER_RATIO_DEFAULT,
															0);

													body.setType(BodyType.DynamicBody);
													gameScene
															.sortLayersBack();
													setProtectedInfinite(false);
													isInPipe = false;
													isInPipe2 = false;
													footContacts = 1;
													L.e("TAGG", "A3");
													setIdleTileIndex();

													setProtectedInfinite(false);
													// Marks the exit on the scene's player reference.
													ResourcesManager
															.getInstance().gameScene.player.bonusExit = true;
												}

											}));
								}
							}));
				}

			}));

		}

	}

	/**
	 * Unlike the pipe methods, this has no isInPipe2 guard and no slide. It syncs the body, starts
	 * the transition, and 0.3 s later teleports to (pipeEndX, pipeEndY) and stops running. It then
	 * restores gameMusicBack and resets the camera bounds to pipeEndX − 600 .. maxXBounds.
	 */
	public void animateExitClouds(final float pipeEndX, final float pipeEndY,
			final float maxXBounds) {
		isInPipe2 = true;
		body.setTransform(getX() / PIXEL_TO_METER_RATIO_DEFAULT, getY() / PIXEL_TO_METER_RATIO_DEFAULT, 0);

		ResourcesManager.getInstance().gameScene.makeTransition();

		registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				ResourcesManager.getInstance().gameScene.bonusBackEntity
						.setVisible(false);

				body.setTransform(pipeEndX / PIXEL_TO_METER_RATIO_DEFAULT,
						pipeEndY / PIXEL_TO_METER_RATIO_DEFAULT, 0);

				cancelRun();
				body.setLinearVelocity(0, 0);
				if (ResourcesManager.getInstance().gameScene.music != null) {
					ResourcesManager.getInstance().gameScene.music.pause();
				}

				ResourcesManager.getInstance().gameScene.music = gameMusicBack;

				if (ResourcesManager.getInstance().gameScene.music != null) {
					ResourcesManager.getInstance().gameScene.music.seekTo(0);
				}
				if (!dead) {
					if (ResourcesManager.getInstance().gameScene.music != null) {
						ResourcesManager.getInstance().gameScene.music.play();
					}
				}

				camera.setBounds(pipeEndX - 600, 0, maxXBounds,
						camera.getBoundsYMax());

				updateLineBody();

				isInPipe2 = false;

				footContacts = 1;
				L.e("TAGG", "A2");
			}
		}));
	}

	/**
	 * Stops both the sprite sync and the per-step movement logic.
	 */
	public void unregisterPhysicsConnector() {
		physicsWorld.unregisterPhysicsConnector(connector);
	}

	/**
	 * Deactivating the body makes the connector's movement branches do nothing, so only modifiers
	 * move the sprite. It slides down to flagStand at 300 px/s (700 to 400 takes 1 s) and walks
	 * right for 1 s. Then it fades out over 1.5 s and calls levelFinishPlayer after 1.5 s.
	 */
	public void animateLevelFinish(float flagStand, final GameScene gameScene) {
		finishProtectByStarNow();
		camera.setHUD(null);
		levelFinished = true;
		cancelRun();
		body.setActive(false);

		float duration = (getY() - flagStand) / 300.0f;
		L.e("TAGG", flagStand + " " + getY());
		registerEntityModifier(new MoveYModifier(duration, getY(), flagStand,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						L.e("TAGG", "animateLevelFinish onModifierStarted");
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {

						// Forced to 1 so startAnimation's grounded check passes and the run cycle
						// plays during the walk-off.
						footContacts = 1;
						L.e("TAGG", "A4");
						startAnimation();
						L.e("TAGG", "animateLevelFinish onModifierFinished");

						float walkOffDistance = 431;

						if (playerState < 1) {
							walkOffDistance = 423;
						}

						if (ResourcesManager.getInstance().levelcomplete_sound != null) {
							ResourcesManager.getInstance().levelcomplete_sound
									.play();
						}
						registerEntityModifier(new MoveXModifier(1.0f, getX(),
								getX() + walkOffDistance,
								new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {

									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {

										registerEntityModifier(new AlphaModifier(
												1.5f, 1.0f, 0.0f));

										stopAnimation();
										setIdleTileIndex();
										registerUpdateHandler(new TimerHandler(
												1.5f, new ITimerCallback() {

													@Override
													public void onTimePassed(
															TimerHandler pTimerHandler) {

														gameScene.levelFinishPlayer();
													}
												}));
									}
								}));

					}
				}));
	}

	/**
	 * Attaches the player under the balloon and floats up with it for duration seconds. It then
	 * switches to cloud music and the bonus background, and drops the body at (newX, newY) with
	 * the camera confined to maxXBounds + 64 .. maxXBounds2.
	 */
	public void animateBaloon(final Sprite baloon, final float duration,
			final float newX, final float newY, final float maxXBounds,
			final float maxXBounds2) {
		finishProtectByStarNow();
		setProtectedInfinite(true);

		if (ResourcesManager.getInstance().baloon_sound != null) {
			ResourcesManager.getInstance().baloon_sound.play();
		}

		isInPipe = true;
		isInPipe2 = true;
		body.setType(BodyType.KinematicBody);

		cancelRun();

		float X;
		float Y;

		// The offsets differ by size: small uses X = bx − 20 and Y = by − h/2 + 36, big uses X =
		// bx − 31 and Y = by − h/2 + 32.
		if (playerState < 1) {
			X = baloon.getX() - 20;
			Y = baloon.getY() - this.getHeight() / 2 + 36;
		} else {
			X = baloon.getX() - 31;
			Y = baloon.getY() - this.getHeight() / 2 + 32;
		}

		body.setTransform(X / PIXEL_TO_METER_RATIO_DEFAULT, Y
				/ PIXEL_TO_METER_RATIO_DEFAULT, 0);
		// The sprite is moved too, so the modifier's start value and the target below use the
		// attached position.
		setY(Y);
		setX(X);

		setFlippedHorizontal(false);

		// Because Y was just set from the balloon, by − Y equals h/2 minus the offset, so the
		// target is 900 − h/2 + offset. Example: small with h = 128 gives 900 − 64 + 36 = 872.
		float modifierToY = 900 - (baloon.getY() - this.getY());

		registerEntityModifier(new MoveYModifier(duration, this.getY(),
				modifierToY, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {

						setJumpBalloon();

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {

						body.setTransform(getX() / PIXEL_TO_METER_RATIO_DEFAULT, getY() / PIXEL_TO_METER_RATIO_DEFAULT, 0);

						ResourcesManager.getInstance().gameScene
								.makeTransition();
						registerUpdateHandler(new TimerHandler(0.3f,
								new ITimerCallback() {
									@Override
									public void onTimePassed(
											TimerHandler pTimerHandler) {

										gameMusicBack = ResourcesManager
												.getInstance().gameScene.music;

										if (ResourcesManager.getInstance().gameScene.music != null) {
											ResourcesManager.getInstance().gameScene.music
													.pause();
										}
										ResourcesManager.getInstance().gameScene.music = ResourcesManager
												.getInstance().clouds_music;
										if (ResourcesManager.getInstance().gameScene.music != null) {
											ResourcesManager.getInstance().gameScene.music
													.seekTo(0);
										}
										if (!dead) {
											if (ResourcesManager.getInstance().gameScene.music != null) {
												ResourcesManager.getInstance().gameScene.music
														.play();
											}
										}

										ResourcesManager.getInstance().gameScene.bonusBackEntity
												.setVisible(true);

										body.setTransform(
												newX
														/ PIXEL_TO_METER_RATIO_DEFAULT,
												newY
														/ PIXEL_TO_METER_RATIO_DEFAULT,
												0);

										body.setType(BodyType.DynamicBody);

										L.e("a", maxXBounds + "  " + maxXBounds2);
										camera.setBounds(maxXBounds + 64.0f, 0,
												maxXBounds2,
												camera.getBoundsYMax());

										isInPipe = false;
										isInPipe2 = false;
										setProtectedInfinite(false);

									}
								}));
					}

				}));

	}

	/**
	 * Replaces only the playerBody fixture; the body, its velocity and the foot sensor stay. The
	 * new fixture is built from its own FixtureDef (friction 1, restitution 0, saved filter bits),
	 * not from the constructor's FIXTURE_DEF. small = true runs blink type 1, which ends at the
	 * small scale; false runs type 0, which ends at the big scale.
	 */
	public void ResizePlayerBody(boolean small) {

		body.destroyFixture(bodyFixture);

		float heightScale = .0f;

		float minus = 0;

		if (small) {
			heightScale = .0f;
			minus = .0f;

			startStateUpAnimation(1);
		} else {
			heightScale = .56f;

			startStateUpAnimation(0);
		}

		final float w = getWidth() * .6f / PIXEL_TO_METER_RATIO_DEFAULT;
		final float h = getHeight() * .45f / PIXEL_TO_METER_RATIO_DEFAULT;

		final float top = h * heightScale + minus;
		final float bottom = -h * (bottomBody) / 5f;
		final float left = -w * (leftBody) / 5f;
		final float right = w * (rightBody) / 5f;
		final Vector2[] VERTICES = { new Vector2(right, bottom),
				new Vector2(right, top), new Vector2(left, top),
				new Vector2(left, bottom) };

		PolygonShape polygonShape = new PolygonShape();

		polygonShape.set(VERTICES);
		FixtureDef fx = new FixtureDef();
		fx.shape = polygonShape;
		fx.filter.categoryBits = CATEGORYBIT;
		fx.filter.maskBits = MASKBITS;
		fx.isSensor = false;
		fx.friction = 1f;
		fx.restitution = 0f;

		bodyFixture = body.createFixture(fx);

		bodyFixture.setUserData("playerBody");

		polygonShape.dispose();
	}

	/**
	 * Hangs a mid-air player in place during a resize: it saves the velocity, switches to
	 * kinematic and zeroes the velocity.
	 */
	private void stopBody() {
		pausedBody = true;
		velocityOnStop = new Vector2(body.getLinearVelocity());
		body.setType(BodyType.KinematicBody);
		body.setLinearVelocity(0, 0);
	}

	/**
	 * Horizontal speed is left at 0; when running, the connector sets it again on the next step.
	 */
	private void resumeBody() {
		body.setLinearVelocity(0, velocityOnStop.y);
		body.setType(BodyType.DynamicBody);
		pausedBody = false;
	}

	/**
	 * Every type sets resizing, protects the player until the 1 s timer below, and sets moveSpeed
	 * to 0. Each listener saves the old moveSpeed when it is created, at registration, and
	 * restores it when finished. A jumping player is frozen with stopBody; otherwise the run
	 * animation is stopped on a standing tile.
	 */
	public void startStateUpAnimation(int type) {
		resizing = true;
		setProtectedInfinite(true);
		L.e("TAG", "startStateUpAnimation type = " + type);
		if (type == 0) {

			// Blinks big → small → big three times, 0.12 s per loop, ending at the big scale.
			registerEntityModifier(new LoopEntityModifier(
					new SequenceEntityModifier(new ScaleModifier(0.06f,
							bigScale, smallXScale, bigScale, smallYScale),
							new ScaleModifier(0.06f, smallXScale, bigScale,
									smallYScale, bigScale)), 3,
					new IEntityModifier.IEntityModifierListener() {
						int lastMove = moveSpeed;

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {

							moveSpeed = 0;

							if (getCurrentTileIndex() == INDEX_JUMP_STATE_1
									|| getCurrentTileIndex() == INDEX_JUMP_STATE_2) {
								stopBody();
							} else {
								// The modulo moves the tile into the first row, for example 17
								// becomes 5.
								stopAnimation(getCurrentTileIndex() % TOTAL_INDEX);
							}

						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							if (pausedBody) {
								resumeBody();
							}

							moveSpeed = lastMove;

							resizing = false;

							if (getCurrentTileIndex() != INDEX_JUMP_STATE_1
									&& getCurrentTileIndex() != INDEX_JUMP_STATE_2) {
								if (canRun) {
									startAnimation();
								}
							}

						}

					}));

		} else if (type == 1) {

			// A floating swimmer shrinks instantly with no blink, and resizing is cleared at once.
			// lowered makes startAnimation reset to the stand tile.
			if (isSwimming && footContacts <= 0) {
				setScaleX(smallXScale);
				setScaleY(smallYScale);

				lowered = true;

				startAnimation();

				resizing = false;

			} else {

				// Blinks small → big → small, so the loop ends at the small scale.
				ScaleModifier scaleModifier_1 = new ScaleModifier(0.06f,
						smallXScale, bigScale, smallYScale, bigScale);
				ScaleModifier scaleModifier_2 = new ScaleModifier(0.06f,
						bigScale, smallXScale, bigScale, smallYScale);

				SequenceEntityModifier sequenceEntityModifier = new SequenceEntityModifier(
						scaleModifier_1, scaleModifier_2);

				registerEntityModifier(new LoopEntityModifier(
						sequenceEntityModifier, 3,
						new IEntityModifier.IEntityModifierListener() {
							int lastMove = moveSpeed;

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {

								moveSpeed = 0;

								int newIndex = getCurrentTileIndex()
										% TOTAL_INDEX;
								L.e("TAG", "newIndex = " + newIndex);

								L.e("TAG", "A" + body.getLinearVelocity().y);

								if (getCurrentTileIndex() == INDEX_JUMP_STATE_1
										|| getCurrentTileIndex() == INDEX_JUMP_STATE_2) {
									stopBody();

								} else {
									setCurrentTileIndex(newIndex);
									stopAnimation(getCurrentTileIndex());
								}

							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {

								if (pausedBody) {
									resumeBody();
								}

								moveSpeed = lastMove;

								resizing = false;

								if (getCurrentTileIndex() != INDEX_JUMP_STATE_1
										&& getCurrentTileIndex() != INDEX_JUMP_STATE_2) {
									if (canRun) {
										startAnimation();
									}
								}

							}

						}));

			}

		} else if (type == 2) {

			int loopsCount = 5;

			DelayModifier delayModifier = new DelayModifier(
					0.1f,
					new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {

							// Moves the tile to the other row: (5 + 12) % 24 = 17 and (17 + 12) %
							// 24 = 5. A result of 0 becomes 12 in state 2 so the standing tile
							// stays in the second row.
							int newIndex = (getCurrentTileIndex() + TOTAL_INDEX)
									% (TOTAL_INDEX * 2);

							if (newIndex == 0 && playerState == 2) {
								newIndex = TOTAL_INDEX;
							}

							setCurrentTileIndex(newIndex);
						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {

						}

					});

			registerEntityModifier(new LoopEntityModifier(delayModifier,
					loopsCount,
					new IEntityModifier.IEntityModifierListener() {
						int lastMove = moveSpeed;

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
							moveSpeed = 0;

							if (getCurrentTileIndex() == INDEX_JUMP_STATE_1
									|| getCurrentTileIndex() == INDEX_JUMP_STATE_2) {
								stopBody();
							} else {
								stopAnimation(getCurrentTileIndex());
							}
						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {

							if (pausedBody) {
								resumeBody();
							}

							moveSpeed = lastMove;

							resizing = false;

							if (getCurrentTileIndex() != INDEX_JUMP_STATE_1
									&& getCurrentTileIndex() != INDEX_JUMP_STATE_2) {
								if (canRun) {
									startAnimation();
								}
							}

						}

					}));

		}

		// Protection ends after 1 s whatever the type, which outlasts the 0.36 s blinks.
		registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				setProtectedInfinite(false);
			}
		}));

	}

	/**
	 * Plays only while the body is moving downward.
	 */
	public void playLandSound() {

		if (body.getLinearVelocity().y < 0) {

			if (ResourcesManager.getInstance().hit_sound != null) {
				ResourcesManager.getInstance().hit_sound.play();
			}

		}
	}

	public void setRun(boolean direction) {
		this.direction = direction;
		canRun = true;
	}

	public boolean runEnabled() {
		return canRun;
	}

	/**
	 * Does nothing once lifes is 0, so a dead player keeps its velocity. Otherwise it zeroes
	 * horizontal speed, keeps vertical speed and shows the stand tile when on the ground.
	 */
	public void cancelRun() {
		if (lifes > 0) {
			canRun = false;
		} else {
			return;
		}

		if (onGround) {
			if (playerState == 2) {
				stopAnimation(INDEX_STAND_STATE_2);
			} else {
				stopAnimation(INDEX_STAND_STATE_1);
			}
		}
		body.setLinearVelocity(new Vector2(0, body.getLinearVelocity().y));

	}

	public void setRunning() {
		canRun = true;
	}

	/**
	 * In water it runs only when footContacts is exactly 1. It shows tile 26 (state 2) or 10 for
	 * 0.04 s, then picks the run cycle if moving with zero vertical speed, the jump tile if moving
	 * in the air, or the stand tile if not moving.
	 */
	public void startShotAnimation() {
		if (isSwimming && footContacts != 1) {
			return;
		}

		stopAnimation();
		if (playerState == 2) {

			setCurrentTileIndex(26);

		} else {
			setCurrentTileIndex(10);
		}

		float timeAnimationShot = 0.04f;

		registerUpdateHandler(new TimerHandler(timeAnimationShot,
				new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {

						if (body.getLinearVelocity().x != 0) {
							if (body.getLinearVelocity().y == 0) {
								startAnimation();
							} else {
								stopAnimation();
								setJumpTileIndex();
							}
						} else {
							if (body.getLinearVelocity().y == 0) {

								if (playerState == 2) {
									stopAnimation(INDEX_STAND_STATE_2);
								} else {
									stopAnimation(INDEX_STAND_STATE_1);
								}
							} else {
								if (playerState == 2) {
									stopAnimation(INDEX_STAND_STATE_2);
								} else {
									stopAnimation(INDEX_STAND_STATE_1);
								}
							}
						}
					}
				}));
	}

	/**
	 * The run cycle needs ground contact, lives left and no resize. The speed-up arrays are used
	 * when moveSpeed is not the normal 11 and the level is not finished; swimming always uses the
	 * normal arrays. If the cycle cannot start, a swimmer is set to the stand tile when nothing is
	 * animating or after an instant shrink.
	 */
	public void startAnimation() {
		L.e("TAGG", "footContacts = " + footContacts + " \t lifes = " + lifes
				+ " \t resizing = " + resizing);
		if (footContacts >= 1 && lifes > 0 && !resizing) {

			if (playerState == 2) {

				if (isSwimming) {
					animate(dur_run_state_2);
				} else if (moveSpeed != 11 && !levelFinished) {
					animate(dur_run_state_2_speed_up);
				} else {
					animate(dur_run_state_2);
				}

			} else {

				if (isSwimming) {
					this.animate(dur_run_state_1);
				} else if (moveSpeed != 11 && !levelFinished) {
					animate(dur_run_state_1_speed_up);
				} else {
					this.animate(dur_run_state_1);

					L.e("TAGG", "startAnimation dur_run_state_1");
				}
			}

		} else {
			if (isSwimming) {
				if (playerState == 2) {
					if (!this.isAnimationRunning() || lowered) {
						this.stopAnimation(INDEX_STAND_STATE_2);
						lowered = false;
					}
				} else {
					if (!this.isAnimationRunning() || lowered) {
						this.stopAnimation(INDEX_STAND_STATE_1);
						lowered = false;
					}
				}
			}

		}

	}

	/**
	 * A swim stroke starts only if no animation is running, so repeated strokes do not restart it.
	 * On land the jump tile is set only for a dynamic body.
	 */
	public void animateJump() {
		if (isSwimming) {
			if (playerState == 2) {
				if (!this.isAnimationRunning()) {
					this.animate(dur_swim_state_2);
				}
			} else {
				if (!this.isAnimationRunning()) {
					this.animate(dur_swim_state_1);
				}
			}

		} else if (body.getType() == BodyType.DynamicBody) {
			if (playerState == 2) {
				setCurrentTileIndex(INDEX_JUMP_STATE_2);
			} else {
				setCurrentTileIndex(INDEX_JUMP_STATE_1);
			}
		}
	}

	/**
	 * Returns true only when a ground jump is already in progress and the player still touches
	 * ground; a new jump returns false. Swimming always strokes upward at 17 m/s and returns
	 * false. dist == 1 is the only value that plays the jump sound.
	 */
	public boolean jump(int dist) {

		boolean result = false;

		if (isSwimming) {

			// The bubble spawns a third of the width ahead of the facing direction, rises 600 px
			// in 2 s and is then hidden.
			float bubbleX = getX() + this.getWidth() / 3;
			if (this.isFlippedHorizontal()) {
				bubbleX = getX() - this.getWidth() / 3;
			}

			final Sprite bubble = new Sprite(bubbleX, getY() + getHeight(),
					ResourcesManager.getInstance().swim_bubble_region,
					ResourcesManager.getInstance().vbom);
			bubble.setCullingEnabled(true);
			bubble.registerEntityModifier(new MoveYModifier(2.0f, getY(),
					getY() + 600,
					new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {

						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {

							bubble.setVisible(false);
						}

					}));
			bubble.setScale(0.9f);

			ResourcesManager.getInstance().gameScene.attachChild(bubble);

			body.setLinearVelocity(new Vector2(body.getLinearVelocity().x,
					distanceSwimm));
			this.animateJump();

			if (ResourcesManager.getInstance().jump_water_sound != null) {
				ResourcesManager.getInstance().jump_water_sound.play();
			}

		} else {

			// An air jump after a ground jump is rejected and also ends the hold-to-jump-higher
			// window.
			if (footContacts < 1 && jumpedCount > 0) {
				canJumpHigh = false;
				return result;
			}

			if (jumpedCount > 0) {
				result = true;
			}

			// A new ground jump sets upward speed to distance (20 m/s, or 40 after a high-jump
			// bounce) and records jumpStart for addJump.
			if (jumpedCount == 0 && footContacts > 0 && lifes > 0) {
				jumpStart = this.getY();
				jumped = true;

				body.setLinearVelocity(new Vector2(body.getLinearVelocity().x,
						distance));
				jumpedCount++;
				canJumpHigh = true;
				if (dist == 1) {
					if (ResourcesManager.getInstance().jump_sound != null) {
						ResourcesManager.getInstance().jump_sound.play();
					}
				}
			}
		}

		return result;
	}

	/**
	 * Keeps upward speed at distance while the player is less than 163 px above jumpStart and
	 * still rising faster than 3 m/s. Example: jumpStart 200 and Y 350 give 150 < 163, so the
	 * speed is refreshed; at Y 370 it is not.
	 */
	public void addJump() {

		if (!isSwimming) {
			if (!resizing && !pausedBody) {
				if (canJumpHigh) {
					if ((this.getY() - jumpStart) < 163) {
						if (body.getLinearVelocity().y > 3.0f) {

							body.setLinearVelocity(new Vector2(body
									.getLinearVelocity().x, distance));
						}
					}
				}
			}
		}

	}

	/**
	 * Skipped under star protection. With highJump, distance becomes 40 until setJumpHigh's timer
	 * resets it, so ground jumps in that window are higher too. Counting the bounce in jumpedCount
	 * blocks a further ground jump until the next foot contact.
	 */
	public void enemyBounce() {
		if (lifes <= 0) {
			return;
		}
		if (!isProtectedStar) {
			jumpedCount += 1;
			canJumpHigh = false;
			if (highJump) {
				distance = distance2;
			}
			body.setLinearVelocity(new Vector2(body.getLinearVelocity().x,
					distance));
			if (playerState == 2) {
				stopAnimation(INDEX_JUMP_STATE_2);
			} else {
				stopAnimation(INDEX_JUMP_STATE_1);
			}
		}

	}

	/**
	 * Only changes the tile while grounded; in the air the current tile stays.
	 */
	public void setSquatTileIndex() {
		if (footContacts > 0) {
			if (playerState == 2) {
				setCurrentTileIndex(INDEX_DOWN_STATE_2);
			} else {
				setCurrentTileIndex(INDEX_DOWN_STATE_1);
			}

		}

	}

	/**
	 * Sets rather than increments; clearing jumpedCount is what allows the next ground jump.
	 */
	public void increaseFootContacts() {
		footContacts = 1;
		jumpedCount = 0;
		L.e("TAGG", "A6");
	}

	public void decreaseFootContacts() {
		footContacts = 0;
		if (footContacts < 0) {
			footContacts = 0;
		}
		L.e("TAGG", "A5");
	}

	public boolean isRunning() {
		return canRun;
	}

	public void setIdleTileIndex() {
		if (playerState == 2) {
			setCurrentTileIndex(INDEX_STAND_STATE_2);
		} else {
			setCurrentTileIndex(INDEX_STAND_STATE_1);
		}
	}

	public void setJumpTileIndex() {

		if (!isSwimming) {

			if (body.getType() == BodyType.DynamicBody) {
				if (playerState == 2) {
					setCurrentTileIndex(INDEX_JUMP_STATE_2);
				} else {
					setCurrentTileIndex(INDEX_JUMP_STATE_1);
				}
			}

		} else {

			if (body.getType() == BodyType.DynamicBody) {
				animateJump();
			}
		}
	}

	/**
	 * The balloon ride uses the stand tile, not the jump tile.
	 */
	public void setJumpBalloon() {
		if (playerState == 2) {
			setCurrentTileIndex(INDEX_STAND_STATE_2);
		} else {
			setCurrentTileIndex(INDEX_STAND_STATE_1);
		}
	}

	/**
	 * Each call adds its own 15 s timer, and the first one to expire clears fastRun, even if a
	 * later call made it true again.
	 */
	public void setRunFaster() {

		fastRun = true;
		registerUpdateHandler(new TimerHandler(15, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				fastRun = false;

			}
		}));

	}

	/**
	 * As with setRunFaster, the earliest 15 s timer clears highJump and resets the jump distance.
	 */
	public void setJumpHigh() {
		highJump = true;
		registerUpdateHandler(new TimerHandler(15, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				highJump = false;
				// enemyBounce raised the jump distance for the bonus only.
				distance = 20;

			}
		}));
	}

	public void setDynamicBody() {
		body.setType(BodyType.DynamicBody);

	}

	public Body getBody() {
		return body;
	}

	public abstract void onDie();

	/**
	 * Zeroing lifes disables running, ground jumps, the run animation, cancelRun and enemyBounce.
	 */
	public void setDead() {
		lifes = 0;
		dead = true;
	}

	/**
	 * Never changes lifes: a big player shrinks to state 0 and gets 1 back, while a small player
	 * gets 0 and nothing else changes.
	 */
	public int decreaseLife() {
		if (playerState > 0) {
			decreasePlayerState(1);
			return 1;
		} else {
			return 0;
		}
	}

	public int increaseLife() {
		lifes++;

		return lifes;
	}

	public int getLifes() {
		return lifes;
	}

	public boolean isProtected() {
		return isProtected;
	}

	/**
	 * Blinks the alpha for loops × 0.2 s (10 loops = 2 s) and clears isProtected when done.
	 */
	public void setProtected(int loops) {
		isProtected = true;

		this.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new AlphaModifier(0.1f, 1f, 0f),
						new AlphaModifier(0.1f, 0f, 1)), loops,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						isProtected = false;
					}
				}));
	}

	/**
	 * Restores gameMusic and rewinds it but does not start playing it. The star's color loop keeps
	 * running, and its listener skips the music restore because isProtectedStar is now false.
	 */
	public void finishProtectByStarNow() {
		if (isProtectedStar) {

			if (ResourcesManager.getInstance().star_music != null) {
				ResourcesManager.getInstance().star_music.pause();
			}

			isProtectedStar = false;
			isProtected = false;

			ResourcesManager.getInstance().gameScene.music = gameMusic;
			if (ResourcesManager.getInstance().gameScene.music != null) {
				ResourcesManager.getInstance().gameScene.music.seekTo(0);
			}

		}

	}

	public boolean isProtectedByStar() {
		return isProtectedStar;
	}

	/**
	 * Pulses pink for loops × 0.3 s (30 loops = 9 s), and the star music starts on the modifier's
	 * first update. If the star was not ended early, level music resumes 0.6 s after the loop,
	 * unless the level is finished or the player is dead.
	 */
	public void setProtectedByStar(int loops) {

		gameMusic = ResourcesManager.getInstance().gameScene.music;

		if (ResourcesManager.getInstance().gameScene.music != null) {
			ResourcesManager.getInstance().gameScene.music.pause();
		}

		ResourcesManager.getInstance().gameScene.music = ResourcesManager
				.getInstance().star_music;
		if (ResourcesManager.getInstance().gameScene.music != null) {
			ResourcesManager.getInstance().star_music.seekTo(0);
		}

		isProtected = true;
		isProtectedStar = true;

		this.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new ColorModifier(0.15f, getColor(),
						Color.PINK), new ColorModifier(0.15f, Color.PINK,
						getColor())), loops,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						if (ResourcesManager.getInstance().star_music != null) {
							ResourcesManager.getInstance().star_music.play();
						}

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {

						// Skipped when finishProtectByStarNow already ended the star, so the music
						// is not switched twice.
						if (isProtectedStar) {
							isProtectedStar = false;
							isProtected = false;
							if (ResourcesManager.getInstance().star_music != null) {
								ResourcesManager.getInstance().star_music.pause();
							}
							ResourcesManager.getInstance().gameScene.music = gameMusic;

							registerUpdateHandler(new TimerHandler(0.6f,
									new ITimerCallback() {
										@Override
										public void onTimePassed(
												TimerHandler pTimerHandler) {

											if (ResourcesManager
													.getInstance().gameScene.music != null) {
												ResourcesManager.getInstance().gameScene.music
														.seekTo(0);
											}
											if (!ResourcesManager
													.getInstance().gameScene.levelFinished) {
												if (!dead) {
													if (ResourcesManager
															.getInstance().gameScene.music != null) {
														ResourcesManager.getInstance().gameScene.music
																.resume();
													}
												}
											}
										}
									}));

						}

					}
				}));
	}

	/**
	 * Has no timer, and clearing it leaves isProtectedStar unchanged.
	 */
	public void setProtectedInfinite(boolean protect) {
		isProtected = protect;

	}

	/**
	 * Freezes on tile 24; playerDieState_2 uses tile 25.
	 */
	public void playerDieState_1() {
		stopAnimation();
		setCurrentTileIndex(24);
	}

	public void playerDieState_2() {
		stopAnimation();
		setCurrentTileIndex(25);
	}
}
