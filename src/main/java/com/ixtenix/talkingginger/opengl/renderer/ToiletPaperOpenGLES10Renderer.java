/*
 * Renders the toilet-paper scene with OpenGL ES 1.0 and runs the roll physics once per frame.
 * onDrawFrame first calls calculateToiletPaperPhysics. That step turns queued finger drags, a
 * post-release slowdown or a presentation slowdown into a per-frame dy and a shrinking rollScale.
 * The frame then draws the background, the 3D roll, strip and roll side, and the handle overlay.
 * State inherited from the superclass (rollScale, currentVelocity, releaseTheKraken, resetGame and
 * others) is changed on the GL thread. Work that touches the UI, such as showing the scene, hiding
 * Ginger, firing actions or adding a score, is posted to Engine's guiHandler. A reset requested
 * through resetGame() takes effect on the next frame.
 */
package com.ixtenix.talkingginger.opengl.renderer;

import android.content.Context;
import android.opengl.GLU;

import com.ixtenix.engine.Engine;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingginger.Main;
import com.ixtenix.talkingginger.gamelogic.GingerActions;
import com.ixtenix.talkingginger.gamelogic.ToiletPaperState;
import com.ixtenix.talkingginger.opengl.data.Texture;
import com.ixtenix.talkingginger.opengl.data.ToiletPaperTextureData;
import com.ixtenix.talkingginger.opengl.data.ToiletPaperVertexData;
import com.ixtenix.talkingginger.toilet.music.ToiletPaperMusicBoxController;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ToiletPaperOpenGLES10Renderer extends ToiletPaperOpenGLRenderer {

    private final static String TAG = ToiletPaperOpenGLES10Renderer.class
            .getName();

    /**
     * Frames drawn so far, capped at Integer.MAX_VALUE so it never wraps negative; the values 2,
     * 20 and numOfFrameBuffers gate behaviour in onDrawFrame.
     */
    private int frame1Drawn;

    private int height;

    private ImageRenderer imageRenderer;

    /**
     * Velocity captured when a slowdown begins; in the release slowdown it is both the base of the
     * decay power and its multiplier.
     */
    private float initialSlowDownVelocity;

    /**
     * Roll scale from the previous physics step, used with the current scale to interpolate the
     * exact moment MIN_SCALE_FACTOR was crossed.
     */
    private float previousRollScale;
    /**
     * Zero means no slowdown is in progress; the first slowdown step stamps it with the current
     * time.
     */
    private long slowDownStartTime;

    private int width;

    /**
     * Start of the current 10-step fps window.
     */
    private long fpsCurrentTime = 0;
    /**
     * Counts physics steps from 0 to 9 within the fps window.
     */
    private int numOfTimeMeasurements = 0;
    /**
     * Milliseconds between this physics step and the previous one.
     */
    private long timeDiff = 0;

    /**
     * Zero means the physics has no reference time yet, so the next step only records the time.
     */
    long previousTime = 0;
    /**
     * Distance the paper moves this frame; the draw code reads it right after physics sets it.
     */
    float dy = 0;

    /**
     * Frames drawn with a full background before the partial-redraw path may be used;
     * onSurfaceCreated raises it to 5.
     */
    private int numOfFrameBuffers = 2;
    /**
     * Counts frames on the partial path that also drew the extra left-edge pass; doReset sets it
     * back to zero.
     */
    private int refreshLeftEdgeOptimizationFrame = 0;

	private final ToiletPaperMusicBoxController toiletPaperMusicBoxController;

	private final ToiletPaperState toiletPaperState;

	/**
	 * Set by startRolling() and consumed on the next physics step, which stamps startRollTime.
	 */
	private boolean startRolling = false;

	/**
	 * Keeps the hide request from being posted more than once.
	 */
	private boolean hidingGinger;

    /**
     * Model transform that setToiletPaperModelMatrix applies to every part of the roll.
     */
    float modelScale = 0.87f;
    float modelX = -13.301f;
    float modelY = 12.470f;
    float modelZ = -382.751f;

    /**
     * The context must be a Main, since it is cast here and again inside the posted runnables.
     */
    public ToiletPaperOpenGLES10Renderer(Context context, float scaleFactor) {
        super(context, scaleFactor);
        final Main main = (Main) context;
        toiletPaperMusicBoxController = new ToiletPaperMusicBoxController(main, 0.02f);
        toiletPaperState = main.getToiletPaperState();
    }

    @Override
    public void onDrawFrame(GL10 gl) {

        if (frame1Drawn < Integer.MAX_VALUE) {
            frame1Drawn++;
        }

        // On the second frame the scene is shown, but the runnable checks again that the toilet
        // paper state is still current, because the state may change before the UI thread runs it.
        if (frame1Drawn == 2) { // make sure all data is on surface before
            setFirstFrameDrawn(true);
            Engine.getEngine().guiHandler.post(new Runnable() {

				@Override
				public void run() {
			        final Main main = (Main) context;
					if (main.getStateManager().getCurrentState() == toiletPaperState) {
						main.getSceneManager().getToiletPaperScene().showToiletScene();
					}
				}
            });
        }
        
        // Physics runs before drawing so the UV animation and scaling below use this frame's dy
        // and rollScale.
        calculateToiletPaperPhysics();
        
        // hide ginger if the device renders too slowly
		if (!toiletPaperState.isGingerShowDecisionMade() && frame1Drawn > 20 && toiletPaperState.isGingerIntroPlayed() && toiletPaperState.isGingerShown() && !hidingGinger) {
			if (fps < 15) {
				hidingGinger = true;
				Engine.getEngine().guiHandler.post(new Runnable() {
					@Override
					public void run() {
			    		toiletPaperState.hideGinger();
					}
				});
			}
			toiletPaperState.setGingerShowDecisionMade(true);
		}

        final Texture texture = textureData.getTexture("toiletScenesrc.jpg");

        // Only after the first numOfFrameBuffers frames, and only when the optimisation is
        // allowed, is the background drawn in parts with different mode arguments. Otherwise it is
        // drawn whole with null. With numOfFrameBuffers 5, frames 1–5 draw it whole; frames 6–10
        // also draw the extra left-edge pass.
        if (frame1Drawn > numOfFrameBuffers && !cantUseBGRenderingOptimisation) {
            // check if we must release the kraken
            if (releaseTheKraken) {
                imageRenderer.draw2DImage(gl, texture, width, height, 1);
            } else {
                imageRenderer.draw2DImage(gl, texture, width, height, 0);
                // redraw the left edge part of the background for the first frames
                if (refreshLeftEdgeOptimizationFrame < numOfFrameBuffers) {
                    imageRenderer.draw2DImage(gl, texture, width, height, 3);
                    refreshLeftEdgeOptimizationFrame++;
                }
                imageRenderer.draw2DImage(gl, texture, width, height, 4);
            }
        } else {
            imageRenderer.draw2DImage(gl, texture, width, height, null);
        }

        // The viewport is set again before the 3D pass.
        gl.glViewport(0, 0, width, height);

        // Depth testing covers only the roll so the 2D background and handle are never rejected;
        // the depth buffer is cleared every frame.
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);

        drawToiletPaper(gl);

        gl.glDisable(GL10.GL_DEPTH_TEST);

        // draw handle

            imageRenderer.draw2DImage(gl, textureData
                    .getTexture("handlesrc.png"), width, height, 2);

        RenderUtil.checkError(gl);

        // On the first render with Ginger shown, the engine is signalled that it may start. The GL
        // thread then blocks until the state releases it. firstRenderDone makes this happen only
        // once.
        if (!firstRenderDone) {

            if (toiletPaperState.isGingerShown() ) {

            	toiletPaperState.setCanStartEngineFirstRender();
                Logger.debug("FIRSTPOINT", "blocking on first render %s", Thread.currentThread().getName());
                Logger.debug("FIRSTPOINT", "blocking on first render true");
                
                toiletPaperState.blockStartingGLFirstRender();
                
                Logger.debug("FIRSTPOINT", "unblocking on first render");
            }

            firstRenderDone = true;
        }

        // The reset runs here because doReset reloads textures, which needs the GL thread.
        if (resetGame) {
            doReset(gl);
            resetGame = false;
        }

        // reset paper UVs when they run away or become invalid
        if (data.paperUVs[1] > 100000 || Float.isNaN(data.paperUVs[1])) {
            // The strip's v offset accumulates every frame, so a runaway or NaN value restores
            // both paper and roll UVs from their originals.
            Logger.debug("FIRSTPOINT", "dy was: %s", dy);
            reloadPaperUVs();
        }
    }

    /**
     * Picks one of three motion modes in order: presentation slowdown, release slowdown, or finger
     * drag. It then updates rollScale, clamps it, detects the finish and checks the time limit.
     */
    private void calculateToiletPaperPhysics() {
        if (startRolling) {
            startRolling = false;
            startRollTime = System.currentTimeMillis();
        }
    	// Paused time is excluded, so pauses do not count toward roll time or velocity.
    	final long currentTime = getCurrentTimeAdjustedForPausesMs();
    	numOfTimeMeasurements++;
        // fps = 10000 / ms for the last 10 steps; for example, 10 steps in 500 ms give 20 fps.
        if (numOfTimeMeasurements == 10) {
            numOfTimeMeasurements = 0;
            fps = 10000f / (getCurrentTimeAdjustedForPausesMs() - fpsCurrentTime);
        }
        if (numOfTimeMeasurements == 0) {
            fpsCurrentTime = currentTime;
        }
        // The first step after a reset only sets the reference time.
        if (previousTime == 0) {
            previousTime = currentTime;
            return;
        }
        
        timeDiff  = currentTime - previousTime;
        dy = 0;
        // Recomputed every step and set only when the scale is clamped at MAX_SCALE_FACTOR.
        blockRollingBack = false;
        // Presentation slowdown: velocity = 0.0015 × 0.0015^(t/1000), regardless of earlier speed.
        // It starts at 0.0015 and drops below 0.00001 after about 771 ms, when it stops and the
        // music box resets. dy uses time since slowdown start, and the early return skips clamping
        // and finish detection.
        if (startRollPresentationAnimation) {
        	if (slowDownStartTime == 0) {
        		slowDownStartTime = currentTime;
        		initialSlowDownVelocity = currentVelocity;
        	}
        	
            final float timeDiffSinceSlowdown = (currentTime - slowDownStartTime);
            //this factor makes the roll stop faster
            final float easingFactor = (float) Math.pow(0.0015f, (timeDiffSinceSlowdown / 1000));
            currentVelocity =  easingFactor * 0.0015f;
            if (currentVelocity < 0.00001) {
                currentVelocity = 0;
                startRollPresentationAnimation = false;
                toiletPaperMusicBoxController.reset();
                slowDownStartTime = 0;
            }
            
            if (Float.isNaN(currentVelocity)) {
                throw new IllegalArgumentException("FailcurrentVelocity: " + currentVelocity);
            }
        	dy = currentVelocity * timeDiffSinceSlowdown;
            rollScale = rollScale - dy / ROLL_SCALE_FACTOR;
            if (Float.isNaN(rollScale)) {
                throw new IllegalArgumentException("Fail: " + rollScale + " " + dy + " " + ROLL_SCALE_FACTOR);
            }
            toiletPaperMusicBoxController.setMusicTempo(currentVelocity, releaseTheKraken || timeElapsed);
            return;
        }
        // Release slowdown: the first step derives velocity from releaseDy / timeDiff, keeping the
        // old value if timeDiff is 0. After that, v = v0^(1+t/1000); for v0 = 0.5 that gives 0.25
        // after 1 s and 0.125 after 2 s. Below 0.00001 it becomes zero and TOILET_FOLLOW_PAUSE is
        // posted. Later steps skip the block, so the action is posted once.
        if (startToSlowDown) {
        	if (slowDownStartTime == 0) {
        		slowDownStartTime = currentTime;
        		//recalculate the velocity
        		currentVelocity = timeDiff > 0 ? (releaseDy / timeDiff) : currentVelocity;
        		initialSlowDownVelocity = currentVelocity;
        	}
        	if (currentVelocity != 0) {
	            final float timeDiffSinceSlowdown = (currentTime - slowDownStartTime);
	            //this factor makes the roll stop faster
	            final float easingFactor = (float) Math.pow(initialSlowDownVelocity, (timeDiffSinceSlowdown / 1000));
	            currentVelocity =  easingFactor * initialSlowDownVelocity;
	            if (currentVelocity < 0.00001) {
	                currentVelocity = 0;
	                Engine.getEngine().guiHandler.post(new Runnable() {

	                    @Override
	                    public void run() {
	                        final Main main = (Main) context;
	                        if (main.getStateManager().getCurrentState() == toiletPaperState) {
	                            main.getStateManager().fireAction(GingerActions.TOILET_FOLLOW_PAUSE);
	                        }
	                    }
	                });
	            }
	            if (Float.isNaN(currentVelocity)) {
	                throw new IllegalArgumentException("FailcurrentVelocity: " + currentVelocity);
	            }
        	}
        	// Unlike the presentation mode, dy here uses the frame interval.
        	dy = currentVelocity * timeDiff;
        } else {
        	// Finger mode: the queue is drained under its own lock because it is filled outside
        	// this method. Two queued drags of 3 and 2 give dx 5 and dy 25; over 16 ms that is a
        	// velocity of about 1.56.
        	slowDownStartTime = 0;
            float dx = 0;
            synchronized (paperRollDxQue) {
                while (true) {
                    final Float d = paperRollDxQue.poll();
                    if (d == null) {
                        break;
                    }
                    dx += d;
                }
            }
            
            
            if (Float.isNaN(dx)) {
                throw new IllegalArgumentException("Fail assert d x y" + dx + " ");
            }
            dy = dx * 5;
            currentVelocity = timeDiff != 0 ? dy / timeDiff : currentVelocity;
        }
        toiletPaperMusicBoxController.setMusicTempo(currentVelocity, releaseTheKraken || timeElapsed);


        // check for end on the scale
        final long timeAtCrossedLine = previousTime - startRollTime;
        // Time from the roll start to the previous step, or 0 if rolling has not started.
        long timeAtScore = startRollTime == 0 ? 0 : timeAtCrossedLine;

        // After the release the scale is pinned at MIN_SCALE_FACTOR.
        if (!hasReleasedTheKraken()) {
            rollScale = rollScale - dy / ROLL_SCALE_FACTOR;
            if (Float.isNaN(rollScale)) {
                throw new IllegalArgumentException("FailXC: " + rollScale + " " + dy + " "
                        + ROLL_SCALE_FACTOR);
            }
        } else {
            rollScale = MIN_SCALE_FACTOR;
        }

        // Above MAX the scale is clamped and rollback blocked, which freezes the UV animation.
        // Crossing MIN before time runs out ends the roll, and the crossing time is interpolated.
        // Example: scales 0.6 then 0.4 with MIN 0.5 in a 20 ms step, with 3000 ms elapsed before
        // it, give 3000 + 20×0.1/0.2 = 3010 ms.
        if (rollScale > MAX_SCALE_FACTOR) {
            rollScale = MAX_SCALE_FACTOR;
            blockRollingBack = true;
        } else if (rollScale < MIN_SCALE_FACTOR && !timeElapsed) {
            // this is last frame so get the final score
            rollScale = MIN_SCALE_FACTOR;
            releaseTheKraken = true;
            final long timeDiffAtScreenCross = previousTime - startRollTime;
            timeAtScore = (long) (((double) (currentTime - previousTime) * (previousRollScale - MIN_SCALE_FACTOR)) / (previousRollScale - rollScale)) + timeDiffAtScreenCross;
            // releaseDy keeps the final drag distance so the next step's release slowdown starts
            // from the finishing speed.
            startToSlowDown = true;
            releaseDy = dy;
            showScore(timeAtScore);
        }

        // Exceeding MAX_ROLL_TIME before the finish sets timeElapsed, which stops finish detection
        // above.
        if (!releaseTheKraken && (timeAtScore > MAX_ROLL_TIME)) {
            timeElapsed = true;
            Logger.debug(
            		"MOVE", 
            		"timeElapsed at: %s %s %s", 
            		timeAtScore,
            		previousTime,
            		startRollTime
            		);
        }

        // Stored for the next step's timeDiff and crossing interpolation.
        previousRollScale = rollScale;
        previousTime = currentTime;
    }

    /**
     * Draws the roll, strip and roll side, each inside its own push/pop so one part's transform
     * never leaks into the next. Blending and lighting are enabled only when fastDevice() is true.
     */
    private void drawToiletPaper(GL10 gl) {
        if (fastDevice()) {
            // enable blending
            gl.glEnable(GL10.GL_BLEND);
        }

        if (fastDevice()) {
            gl.glEnable(GL10.GL_LIGHTING);
        }

        gl.glShadeModel(GL10.GL_SMOOTH);

        setPerspectiveProjection(gl, width, height);

        gl.glMatrixMode(GL10.GL_MODELVIEW);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);

        // draw roll
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureData.getTexture(
                "ToiletPaper_xxx.png").textureBindId);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, data.getRollVertexBuffer());
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, data.getRollUVBuffer());
        gl.glNormalPointer(GL10.GL_FLOAT, 0, data.getRollNormalBuffer());

        gl.glPushMatrix();
        setToiletPaperModelMatrix(gl);
        // UVs are updated before the draw call so this frame's scroll is visible.
        animateToiletPaperRoll(dy, rollScale);
        // Scaling y and z shrinks the roll's radius as paper unrolls, while the x width stays
        // fixed.
        gl.glScalef(1, rollScale, rollScale);
        gl.glDrawElements(GL10.GL_TRIANGLES, data.getRollIndexBuffer()
                .capacity(), GL10.GL_UNSIGNED_BYTE, data.getRollIndexBuffer());

        gl.glPopMatrix();

        // draw paper
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureData.getTexture(
                "ToiletPaper_xxx.png").textureBindId);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, data.getPaperVertexBuffer());
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, data.getPaperUVBuffer());
        gl.glNormalPointer(GL10.GL_FLOAT, 0, data.getPaperNormalBuffer());

        gl.glPushMatrix();

        setToiletPaperModelMatrix(gl);

        animateToiletPaperStrip(dy);

        // Only depth is scaled here, so the strip follows the roll surface without its length
        // changing.
        gl.glScalef(1, 1, rollScale);

        // After the release the strip slides down 0.3 units per ms, clamped at -200; at 16 ms per
        // frame that is 4.8 per frame, reaching the limit in about 42 frames.
        if (hasReleasedTheKraken()) {
            paperTranslate = paperTranslate - timeDiff * 0.3f;
            if (paperTranslate < -200) {
                paperTranslate = -200;
            }
            gl.glTranslatef(0, paperTranslate, 0);
        }

        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, data.getPaperIndexCount());
        gl.glPopMatrix();

        // draw side of roll
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureData.getTexture("rola_vrh.jpg").textureBindId);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, data.getRollSideVertexBuffer());
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, data.getRollSideUVBuffer());
        gl.glNormalPointer(GL10.GL_FLOAT, 0, data.getRollSideNormalBuffer());

        gl.glPushMatrix();
        setToiletPaperModelMatrix(gl);
        animateToiletPaperSide(gl);
        // The side's rotation follows the accumulated roll scroll, so both turn together.
        gl.glRotatef(rollDy * 90, 1, 0, 0);
        gl.glScalef(1, rollScale, rollScale);
        gl.glDrawElements(GL10.GL_TRIANGLES, data.getRollSideIndexBuffer().capacity(),
                GL10.GL_UNSIGNED_BYTE, data.getRollSideIndexBuffer());
        gl.glPopMatrix();

        // Disabled to balance the enables at the top of this method.
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);

        // Lighting is turned off again so the 2D handle drawn afterwards is unlit.
        if (fastDevice()) {
            gl.glDisable(GL10.GL_LIGHTING);
        }

    }

	/**
	 * Scores only within MAX_ROLL_TIME and only while the toilet paper state is current. Each
	 * restart adds 25 s, so 8000 ms with 2 restarts gives 58000.
	 */
	private void showScore(final long milliseconds) {
		if (milliseconds <= MAX_ROLL_TIME) {
            Engine.getEngine().guiHandler.post(new Runnable() {
                @Override
                public void run() {
                    final Main main = (Main) context;
             
                    if (main.getStateManager().getCurrentState() == toiletPaperState) {
                        final long finalScore = milliseconds + noOfRestarts
                                * 25 * 1000;
                        toiletPaperState.addNewScore(finalScore);
                        main.getStateManager().fireAction(GingerActions.TOILET_FINISH_ROLL);
                    }
                }
            });
		}
	}

    /**
     * UVs are scaled around the centre 0.5 by rollScale; an original 1.0 at scale 0.8 becomes 0.9.
     * The buffer is rewound before put to write from the start and after it so GL reads from
     * position 0.
     */
    private void animateToiletPaperSide(GL10 gl) {

        for (int i = 0; i < data.rollSideUVs.length; i++) {
            data.rollSideUVs[i] = (data.rollSideUVsOrig[i] - 0.5f) * rollScale + 0.5f;
        }

        data.getRollSideUVBuffer().rewind();
        data.getRollSideUVBuffer().put(data.rollSideUVs);
        data.getRollSideUVBuffer().rewind();
    }

    /**
     * Skipped when nothing moved or the scale is clamped at MAX. Only odd indices, the v of each
     * (u, v) pair, are changed: v = original × scale + accumulated rollDy.
     */
    private void animateToiletPaperRoll(float dx, float dScale) {
        if (dx == 0 || blockRollingBack) {
            return;
        }
        rollDy += dx;

        for (int i = 1; i < data.rollUVs.length; i = i + 2) {
            data.rollUVs[i] = data.rollUVsOrig[i] * dScale + rollDy;
        }

        data.getRollUVBuffer().rewind();
        data.getRollUVBuffer().put(data.rollUVs);
        data.getRollUVBuffer().rewind();
    }

    /**
     * Shifts every v coordinate by dx; the shift accumulates without bound, which is why
     * onDrawFrame checks for runaway values. It is frozen after the release.
     */
    private void animateToiletPaperStrip(float dx) {
        if (dx == 0 || hasReleasedTheKraken() || blockRollingBack) {
            return;
        }

        for (int i = 1; i < data.paperUVs.length; i = i + 2) {
            data.paperUVs[i] = data.paperUVs[i] + dx;
        }

        data.getPaperUVBuffer().rewind();
        data.getPaperUVBuffer().put(data.paperUVs);
        data.getPaperUVBuffer().rewind();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Stored for the viewport and background draws each frame; setRollScaleFactor is called
        // only after the new size is known.
        this.width = width;
        this.height = height;
        gl.glViewport(0, 0, width, height);
        setRollScaleFactor();

    }

    /**
     * The aspect ratio comes from the background image rather than the surface, with a 16.996°
     * vertical field of view.
     */
    private void setPerspectiveProjection(GL10 gl, float width, float height) {

        float surfaceRatio = (float) textureData.backgroundImageWidth
                / textureData.backgroundImageHeight;

        gl.glMatrixMode(GL10.GL_PROJECTION);

        gl.glLoadIdentity();

        GLU.gluPerspective(gl, 16.996f, surfaceRatio, NEAR_VIEW_PLANE,
                FAR_VIEW_PLANE);
    }

    /**
     * Vertex data is created only once and kept across surface recreation. Textures and the image
     * renderer are rebuilt for each new GL context.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f); // Black Background

        // enables we use when rendering
        gl.glEnable(GL10.GL_TEXTURE_2D);

        // disable depth test
        gl.glDisable(GL10.GL_DEPTH_TEST);

        // LEQUAL lets fragments at equal depth pass once depth testing is enabled for the roll.
        gl.glDepthFunc(GL10.GL_LEQUAL);

        if (fastDevice()) {
            gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        } else {
            gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
        }

        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Counter-clockwise faces are front faces; back faces are culled.
        gl.glEnable(GL10.GL_CULL_FACE);

        gl.glFrontFace(GL10.GL_CCW);
        gl.glCullFace(GL10.GL_BACK);
        setStaticCameraAndView(gl);

        // check if vertex data is created
        if (data == null) {
            data = new ToiletPaperVertexData();
        }

        textureData = new ToiletPaperTextureData(data, context, gl);

        imageRenderer = new ImageRenderer(data, gl);

        if (fastDevice()) {
            setLightsAndMaterial(gl);
        }
        RenderUtil.checkError(gl);


        numOfFrameBuffers = 5;
        final String extensions = gl.glGetString(GL10.GL_EXTENSIONS);

        // Any of these three extensions disables the partial background path, so the background is
        // drawn whole every frame.
        if (extensions.contains(GL_QCOM_tiled_rendering)
                || extensions.contains("GL_EXT_discard_framebuffer")
                || extensions.contains("GL_OES_framebuffer_object")) {
            cantUseBGRenderingOptimisation = true;
        }
    }

    private void setStaticCameraAndView(GL10 gl) {

        GLU.gluLookAt(gl, 0, 0, 0, // eye XYZ
                0, 0, -1f, // target XYZ
                0, 1, 0); // up vector

    }

    /**
     * Loading identity first gives each of the three parts the same base transform: a translate, a
     * 17.351° turn about Y, and y/z scaling by modelScale.
     */
    private void setToiletPaperModelMatrix(GL10 gl) {
        gl.glLoadIdentity();
        gl.glTranslatef(modelX, modelY, modelZ);
        gl.glRotatef(17.351f, 0, 1, 0);

        gl.glScalef(1, modelScale, modelScale);
    }

    /**
     * The light position's w of 1 makes light 0 positional. Lighting is switched off again at the
     * end; drawToiletPaper turns it on per frame.
     */
    private void setLightsAndMaterial(GL10 gl) {
        // lightning
        final float[] lightPosition = new float[] { 82.45f, -23.811f, 347.85f, 1.0f};
        final float[] lightDiffuseColor = new float[] { 1.0f, 0.47f, 0.19f, 1.0f};
        final float[] lightAmbientColor = new float[] { 0.4f, 0.4f, 0.4f, 1.0f};

        gl.glEnable(GL10.GL_LIGHTING);
        gl.glEnable(GL10.GL_LIGHT0);

        gl.glLightModelf(GL10.GL_LIGHT_MODEL_TWO_SIDE, GL10.GL_TRUE);

        final float[] white = { 1f, 1f, 1f, 1f};
        final float[] bMat = { 1f, 1f, 1f, 1};

        // material for toilet paper roll
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, bMat, 0);
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, white, 0);

        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPosition, 0);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, lightDiffuseColor, 0);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, lightAmbientColor, 0);

        gl.glDisable(GL10.GL_LIGHTING);

        RenderUtil.checkError(gl);
    }

    /**
     * Puts every physics and animation value back to a full, unrolled roll. previousTime 0 makes
     * the next physics step only record the time. startRollPresentationAnimation is cleared only
     * after the first frame was drawn. Always returns true.
     */
    private boolean doReset(GL10 gl) {
        // clear everything, then load all textures
        textureData.reLoadToiletPaperTextures(gl);

        synchronized (paperRollDxQue) {
            paperRollDxQue.clear();
        }

        paperTranslate = 0;
        rollScale = MAX_SCALE_FACTOR;
        rollDy = 0;
        releaseTheKraken = false;
        blockRollingBack = false;
        previousTime = 0;
        currentVelocity = 0;
        releaseDy = 0;
        dy = 0;
        slowDownStartTime = 0;
        
        reloadPaperUVs();

        refreshLeftEdgeOptimizationFrame = 0;
        
        startRollTime = 0;
        timeElapsed = false;
        
        if (isFirstFrameDrawn()) {
            startRollPresentationAnimation = false;
        }
        return true;
    }

    /**
     * Restores only the v coordinates, the ones the animation methods change.
     */
    private void reloadPaperUVs() {
        for (int i = 1; i < data.paperUVs.length; i = i + 2) {
            data.paperUVs[i] = data.paperUVsOrig[i];
        }

        data.getPaperUVBuffer().rewind();
        data.getPaperUVBuffer().put(data.paperUVs);
        data.getPaperUVBuffer().rewind();

        for (int i = 1; i < data.rollUVs.length; i = i + 2) {
            data.rollUVs[i] = data.rollUVsOrig[i];
        }

        data.getRollUVBuffer().rewind();
        data.getRollUVBuffer().put(data.rollUVs);
        data.getRollUVBuffer().rewind();
    }

    @Override
    public void cleanup() {
    }

    /**
     * Only sets flags; the actual reset runs on the next frame on the GL thread.
     */
    @Override
    public void resetGame() {
        totalPausedTime = 0;
        resetGame = true;
    }

    /**
     * Tied to Ginger being shown, so hiding Ginger on a slow device also drops blending, lighting
     * and the nicest perspective hint.
     */
    private boolean fastDevice() {
        return toiletPaperState.isGingerShown();
    }

	@Override
	public void startRolling() {
		// The roll start time is stamped on the next physics step, not here.
		startRolling = true;		
	}
	

	/**
	 * Delegates to the music box controller created in the constructor, whose tempo follows
	 * currentVelocity.
	 */
	public void startMusicBox() {
		toiletPaperMusicBoxController.startMusicBox();		
	}


	public void stopMusicBox() {
		toiletPaperMusicBoxController.stopMusicBox();	
	}

}
