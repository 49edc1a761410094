/*
 * Engine is a lazily created singleton that draws animation frames onto a SurfaceView, owns the
 * microphone's AudioRecord and the sound Listener, runs two message looper threads and a Recorder,
 * and feeds a native frame decoder. begin() and stop() run on the UI thread and switch the whole
 * engine on and off. While it runs, animation threads call drawBitmap, which snapshots the surface
 * state under surfaceMonitor, locks the canvas and composes each BitmapProxy through a
 * scale-to-fill matrix. The SurfaceHolder callbacks only bump a counter, so the next draw after a
 * surface event first waits for the UI thread. Microphone state is guarded by arLock, and
 * getSoundProcessing blocks until initListener has created a listener.
 */
package com.ixtenix.engine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.ixtenix.engine.animation.ActionThread;
import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.engine.animation.BitmapProxy;
import com.ixtenix.engine.sound.ARConsumer;
import com.ixtenix.engine.sound.Listener;
import com.ixtenix.engine.sound.WavSounds;
import com.ixtenix.engine.soundProcessing.SoundProcessing;
import com.ixtenix.funnetworks.grid.NativeGamesConfig;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.gui.ActivityWithBackground;
import com.ixtenix.talkingfriends.gui.BackgroundImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Registered as the callback of at most one SurfaceHolder at a time, so that surface lifecycle
 * events reach the draw path through the surfaceChanged counter.
 */
public class Engine implements SurfaceHolder.Callback {
	public static final String TAG = Engine.class.getName();
	/**
	 * Single shared instance: getEngine creates it and killEngine drops it.
	 */
	private static Engine engine = null;

	public static final int INIT_MAX = 14;
	public static final int FPS = 10;
	public static final int PROGRESS_UPDATE = 1;
	public static final int DONE = 3;
	public static final int START_RECORDING = 21;
	public static final int ERROR = 15;
	public static final int FRAME_DURATION = 100; // fps * 10
	/**
	 * Silence settings that setListenLonger pushes to the Listener: 5 and .1 normally, 30 and .6
	 * when listening longer.
	 */
	private static final int SILENCE_COUNT_MAX = 5;
	private static final int SILENCE_COUNT_MAX_LISTEN_LONGER = 30;
	private static final double SILENCE_NORM_FACTOR = .1;
	private static final double SILENCE_NORM_FACTOR_LISTEN_LONGER = .6;
	/**
	 * acquireMicrophone makes up to 30 attempts and sleeps 100 ms after each failed one, so it
	 * sleeps for about 3 seconds before giving up.
	 */
	private static final int SLEEP_INTERVAL_WHEN_ACQUIRING_MICROPHONE = 100;
	private static final int ITEARTIONS_TO_ACQUIRE_MICROPHONE = 30;

	/**
	 * Raw resource ids stored by setupVP8Decoder; -1 means not set, and then native setup is
	 * skipped.
	 */
	protected static int idIndex = -1;
	protected static int idAnimation = -1;
	/**
	 * Static, so the native decoder is set up at most once per process even if killEngine creates
	 * a new Engine.
	 */
	private static int engineLoaded = 0;

	public static int imageWidth = 0;
	public static int imageHeight = 0;
	/**
	 * Filled in by setupVP8Decoder; while it is non-null, drawBitmap decodes the first frame into
	 * the reusable staticBmp.
	 */
	public static ByteBuffer pixelBuffer = null;

	private boolean micAcquired = false;

	private boolean running = false;

	private boolean soundsLoaded;

	private List<BitmapProxy> lastBmps;
	public int currCanvasHeight, currCanvasWidth;
	public int preX, preY, postX, postY;
	public AudioRecord ar;
	public Listener listener;
	private final Object surfaceMonitor = new Object();
	/**
	 * Counts surface create, change and destroy events; each draw or clear compares it with
	 * lastSurfaceChanged to detect a new event.
	 */
	private int surfaceChanged;
	private int lastSurfaceChanged;
	private boolean drawSuspended;
	private boolean dontDraw;
	private boolean clearCanvas;
	/**
	 * One-shot task that is posted to guiHandler after the next completed draw, then cleared.
	 */
	private Runnable onNextDrawRunner;
	private SurfaceHolder surfaceHolder;

	/**
	 * Holders this engine is registered on; startDrawing keeps at most one entry.
	 */
	private final Set<SurfaceHolder> holdersDecorated = new HashSet<>();
	/**
	 * Created lazily at imageWidth by imageHeight in RGB_565 and reused for every native-decoded
	 * frame, so it is never recycled in drawBitmap.
	 */
	private Bitmap staticBmp;
	public MessageLooperThread msgLooper;
	public MessageLooperThread playbackMsgLooper;
	private Recorder recorder;

	@Deprecated
	public Handler guiHandler;
	public Map<String, List<String>> imageCache = new HashMap<String, List<String>>();
	private final List<IdleAction> idleActions = new ArrayList<IdleAction>();
	private final Random rand = new Random();
	private boolean hideSplashOnNextDraw;
	public WavSounds wavSounds;

	/**
	 * Fair lock guarding ar and micAcquired; startedCond is signalled on it once the microphone is
	 * acquired.
	 */
	public Lock arLock = new ReentrantLock(true);

	public Condition startedCond = arLock.newCondition();
	/**
	 * getSoundProcessing waits on listenerCond until initListener assigns a listener and signals.
	 */
	private final Lock listenerLock = new ReentrantLock();
	private final Condition listenerCond = listenerLock.newCondition();

	private Set<String> syncLoadSounds;

	final Object lock = new Object();

	private Engine() {
	}

	public void runGUIOnUIThread(Handler h) {
		guiHandler = h;
	}

	/**
	 * The fast path returns an existing instance; otherwise creation happens under the class lock,
	 * so concurrent first calls share a single new Engine.
	 */
	public static Engine getEngine() {
		if (engine != null) {
			return engine;
		}

		synchronized (Engine.class) {
			if (engine == null) {
				engine = new Engine();
			}

			return engine;
		}
	}

	/**
	 * The next getEngine call builds a fresh engine with default state, while static fields such
	 * as the pixel buffer are kept.
	 */
	public static void killEngine() {
		engine = null;
	}

	void addIdleAction(IdleAction action) {
		idleActions.add(action);
	}

	public void startDrawing() {
		synchronized(surfaceMonitor) {
			dontDraw = false;
		}
	}

	/**
	 * Each surface callback only increments the counter; drawBitmap reads the holder itself and
	 * reacts to the change on its next call.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		synchronized(surfaceMonitor) {
			surfaceChanged++;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		synchronized(surfaceMonitor) {
			surfaceChanged++;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized(surfaceMonitor) {
			surfaceChanged++;
		}
	}

	/**
	 * Re-enables drawing, adopts the view's holder and, on API 26 or later with the config flag,
	 * asks for RGBA_8888 before ensuring this engine is a callback on that holder only.
	 */
	public void startDrawing(SurfaceView surfaceView) {
		startDrawing();

		synchronized (surfaceMonitor) {
			surfaceHolder = surfaceView.getHolder();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				if (NativeGamesConfig.isNewPixelFormatEnabled(TalkingFriendsApplication.getMainActivity())) {
					surfaceHolder.setFormat(PixelFormat.RGBA_8888);
				}
			}

			// When the holder is already registered the method returns early, because addCallback
			// was already done for it.
			if (holdersDecorated.contains(surfaceHolder)) {
				// Already decorated.
				return;
			} else {
				// Unregistering from old holders stops their lifecycle events from bumping the
				// counter for a surface that is no longer drawn.
				Iterator<SurfaceHolder> iterator = holdersDecorated.iterator();
				while (iterator.hasNext()) {
					iterator.next().removeCallback(this);
					iterator.remove();
				}
			}

			holdersDecorated.add(surfaceHolder);
			surfaceHolder.addCallback(this);
		}
	}

	public void stopDrawing() {
		synchronized (surfaceMonitor) {
			dontDraw = true;
		}
	}

	public void drawBitmap(BitmapProxy bp, final ActionThread myThread) {
		List<BitmapProxy> bitmaps = new ArrayList<>(1);
		bitmaps.add(bp);
		drawBitmap(bitmaps, myThread);
	}

	public List<BitmapProxy> getLastBmps() {
		return lastBmps;
	}

	public void drawBitmap(List<BitmapProxy> bitmaps2, final ActionThread myThread) {
		drawBitmap(bitmaps2, myThread, -1);
	}

	/**
	 * Kept apart from dontDraw so that pauseDraw and resumeDraw do not undo startDrawing and
	 * stopDrawing; drawBitmap skips the frame when either flag is set.
	 */
	public void pauseDraw() {
		synchronized(surfaceMonitor) {
			drawSuspended = true;
		}
	}

	public void resumeDraw() {
		synchronized(surfaceMonitor) {
			drawSuspended = false;
		}
	}

	/**
	 * Blocks the caller until guiHandler has run a posted runnable, which means the UI thread has
	 * handled the messages queued before it; guiHandler must already be set through
	 * runGUIOnUIThread.
	 */
	private void postEmptyMsgAndWait() {
		// On the main looper, waiting would deadlock, because the posted runnable could only run
		// after this thread returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			return;
		}

		final Object surfaceLock = new Object();
		// The monitor is held while posting, so the runnable's notify cannot run before wait()
		// releases the monitor, and the wakeup is not lost.
		synchronized (surfaceLock) {
			guiHandler.post(new Runnable() {
				@Override
				public void run() {
					Logger.debug("==1433==", "Fixing surfaceLock");

					synchronized (surfaceLock) {
						surfaceLock.notify();
					}
				}
			});
			try {
				// An interrupt ends the wait early and the draw goes ahead without the sync.
				surfaceLock.wait();
			} catch (InterruptedException ignore) {}
		}
	}

	/**
	 * Renders one frame: it bails out silently on any blocked state, locks the canvas, draws every
	 * loadable bitmap with a matrix built from the first loaded one, posts the canvas and then
	 * schedules UI follow-ups. The max argument is unused here.
	 */
	public void drawBitmap(List<BitmapProxy> bitmaps2, final ActionThread myThread, int max) {

		final class DrawState {
			// Tmp copies of engine state that should be used through one drawBitmap call.
			boolean dontDraw;
			boolean drawSuspended;
			SurfaceHolder surfaceHolder;
			boolean surfaceChanged;
		}

		// Grab thread local copies, so they will not be changed over a course of
		// drawing. @Synchronized, cause of Android's drawing threads.
		final DrawState s = new DrawState();
		// lastSurfaceChanged is reset in the same step, so only the first draw after a surface
		// event waits for the UI thread.
		synchronized (surfaceMonitor) {
			s.dontDraw = dontDraw;
			s.drawSuspended = drawSuspended;
			s.surfaceHolder = surfaceHolder;
			s.surfaceChanged = lastSurfaceChanged != surfaceChanged;
			lastSurfaceChanged = surfaceChanged;
		}

		if (s.dontDraw) {
			return;
		}

		if (s.drawSuspended) {
			return;
		}

		if (s.surfaceHolder == null) {
			return;
		}

		if (bitmaps2.size() == 0) {
			return;
		}

		// Frames from a thread that its task handler does not report as current are dropped, so a
		// superseded animation cannot paint over the new one.
		if (!myThread.taskMsgHandler.isCurrentTask(myThread)) {
			return;
		}

		if (!s.surfaceHolder.getSurface().isValid()) {
			return;
		}

		// after a surface change, wait until the UI thread has processed a message before locking the canvas
		if (s.surfaceChanged) {
			postEmptyMsgAndWait();
		}

		Canvas c = s.surfaceHolder.lockCanvas();
		if (c == null) {
			return;
		}
		try {
			// A startDrawing call may have switched holders since the snapshot; the frame is then
			// abandoned, and the finally block still posts the canvas locked from the old holder.
			if (s.surfaceHolder != surfaceHolder) {
				return;
			}
			currCanvasWidth = c.getWidth();
			currCanvasHeight = c.getHeight();

			// Local copies keep the offsets the same for every bitmap in this call even if other
			// threads change the fields.
			int postY = this.postY;
			int postX = this.postX;
			int preY = this.preY;
			int preX = this.preX;
			Matrix resolverMatrix = null;
			Matrix m = null;

			int count = 0;
			final MainProxy mainActivity = TalkingFriendsApplication.getMainActivity();
			for (BitmapProxy bp : bitmaps2) {
				count++;

				Bitmap bmp = null;

				// m stays null until one bitmap in this call has loaded; while a pixel buffer
				// exists, that first bitmap is decoded into staticBmp and later ones are loaded
				// normally.
				if ((m == null) && (pixelBuffer != null)) {
					if (staticBmp == null) {
						staticBmp = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.RGB_565);
					}

					try {
						bmp = bp.loadBitmap(mainActivity, staticBmp);
					} catch (IOException ex) {
						Logger.warning(TAG, "Cannot load bitmap", ex);
						continue;
					}
				} else {
					try {
						bmp = bp.loadBitmap(TalkingFriendsApplication.getInstance(), false);
					} catch (IOException e) {
						Logger.warning(TAG, "Cannot load bitmap from %s", bp.getFilename(), e);
						continue;
					}
				}

				if (bmp != null) {
					if (m == null) {
						m = new Matrix();
						resolverMatrix = new Matrix();

						// The base scale fills the screen and centres the overflow. For a 480x800
						// image on a 1080x1920 screen, pr=0.6 and sr=0.5625, so the height
						// decides: scale=2.4, drawn width 1152 and margin_x=(1080-1152)/2=-36,
						// which crops 36 px on each side.
						float iw = bp.w;
						if (iw == 0) {
							iw = bmp.getWidth();
						}
						float ih = bp.h;
						if (ih == 0) {
							ih = bmp.getHeight();
						}
						
						// in case of height override, use overrided value
						if (mainActivity.heightOverride != 0) {
							ih = mainActivity.heightOverride;
						}

						float sw = mainActivity.metrics.widthPixels;
						float sh = mainActivity.metrics.heightPixels;

						float scale;
						float margin_x = 0;
						float margin_y = 0;

						float pr = iw / ih;
						float sr = sw / sh;

						if (sr < pr) { // check which side will define the scale
							scale = sh / ih;
							margin_x = (sw - scale * iw) / 2;
						} else {
							scale = sw / iw;
							margin_y = (sh - scale * ih) / 2;
						}
						
						// adjusting margin for "heightoverride"
						margin_y = mainActivity.overrideTopMarginDelta(margin_y);

						m.preScale(scale, scale);
						resolverMatrix.preScale(scale, scale);

						// translate matrix 'm'
						if (mainActivity.heightOverride == 0) {
							m.postTranslate(margin_x, margin_y);
						} else {
							m.postTranslate(margin_x, mainActivity.heightOverrideDelta * scale);
						}

						// translate matrix 'resolverMatrix'
						if (mainActivity.heightOverride == 0) {
							resolverMatrix.postTranslate(margin_x, margin_y);
						} else {
							resolverMatrix.postTranslate(margin_x, mainActivity.heightOverrideAddOnDelta * scale);
						}
					}

					// the first bitmap uses 'm', the following ones the resolver matrix
					Matrix tmpMat = (count == 1) ? m : resolverMatrix;
					if (bp.customMatrix != null) {
						tmpMat = bp.customMatrix;
					}
					m = new Matrix(tmpMat);

					// Pre operations act in the bitmap's own coordinates before the base scale,
					// and post operations act in canvas pixels after it; rPost then scales the
					// whole result about the canvas origin, including the post offsets.
					m.preTranslate(bp.xPre, bp.yPre);
					m.preTranslate(preX, preY);

					m.postTranslate(bp.x, bp.y);
					m.postTranslate(postX, postY);

					m.preScale(bp.rPre, bp.rPre);
					m.postScale(bp.rPost, bp.rPost);

					// Applied last as a pre-op, so it acts first on points, resizing the bitmap so
					// that actualHeight maps to the activity's imgHeight.
					if (bp.actualHeight != 0) {
						float heightScale = mainActivity.imgHeight / bp.actualHeight;
						m.preScale(heightScale, heightScale);
					}

					// When set, the canvas is cleared to transparent just before this bitmap is
					// drawn.
					if (clearCanvas) {
						c.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
					}

					Paint paint = null;
					if (bp.animation != null) {
						paint = bp.animation.paint;
					}
					c.drawBitmap(bmp, m, paint);

					// Recycles only bitmaps that are not the shared staticBmp, are marked
					// recyclable and are not cached.
					if ((bmp != staticBmp) && (bp.canRecycle) && !bp.canCache) {
						bmp.recycle();
					}
				} else {
					Logger.warning(TAG, "Cannot load bitmap from %s", bp.getFilename());
				}
			}

		} finally {
			s.surfaceHolder.unlockCanvasAndPost(c);
		}

		// Recorded even when some bitmaps failed to load, because the whole requested list is
		// stored.
		lastBmps = bitmaps2;

		// get the relative activity
		final Activity activity = myThread.invokerActivity == null ? TalkingFriendsApplication.getMainActivity() : myThread.invokerActivity;

		// After a frame has been posted, the static background image is hidden on the UI thread so
		// that the surface shows through.
		if (((ActivityWithBackground)activity).isBackgroundVisible()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (s.dontDraw) {
						// do not hide background, when not drawing!
						return;
					}

					BackgroundImageView bg = (BackgroundImageView) activity.findViewById(R.id.background);
					bg.setVisibility(View.GONE);
				}
			});
		}

		// One-shot flag, cleared on the drawing thread before the splash hide and banner display
		// are posted.
		if (hideSplashOnNextDraw) {
			hideSplashOnNextDraw = false;

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// hide splash
					TalkingFriendsApplication.getMainActivity().hideSplash();

					// show banners
					TalkingFriendsApplication.getMainActivity().showBanners();
				}
			});
		}
		// The field is read once into a local and cleared before posting, so each runner is posted
		// at most once from this path.
		Runnable onNextDraw = onNextDrawRunner;
		if (onNextDraw != null) {
			onNextDrawRunner = null;
			guiHandler.post(onNextDraw);
		}
	}

	/**
	 * Uses the same snapshot and UI sync as drawBitmap but ignores dontDraw and drawSuspended,
	 * then fills the surface with opaque black; errors from unlocking are printed rather than
	 * thrown.
	 */
	public void clearSurface() {

		final class DrawState {
			// Tmp copies of engine state that should be used through one drawBitmap call.
			SurfaceHolder surfaceHolder;
			boolean surfaceChanged;
		}

		// Grab thread local copies, so they will not be changed over a course of
		// drawing. @Synchronized, cause of Android's drawing threads.
		final DrawState s = new DrawState();
		synchronized (surfaceMonitor) {
			s.surfaceHolder = surfaceHolder;
			s.surfaceChanged = lastSurfaceChanged != surfaceChanged;
			lastSurfaceChanged = surfaceChanged;
		}

		if (s.surfaceHolder == null) {
			return;
		}

		if (!s.surfaceHolder.getSurface().isValid()) {
			return;
		}

		// after a surface change, wait until the UI thread has processed a message before locking the canvas
		if (s.surfaceChanged) {
			postEmptyMsgAndWait();
		}

		Canvas c = s.surfaceHolder.lockCanvas();
		if (c == null) {
			return;
		}
		try {
			c.drawColor(0xFF000000);
		} finally {
			try {
				s.surfaceHolder.unlockCanvasAndPost(c);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same steps as clearSurface, but it fills with Color.TRANSPARENT.
	 */
	public void clearSurfaceTransparent() {

		final class DrawState {
			// Tmp copies of engine state that should be used through one drawBitmap call.
			SurfaceHolder surfaceHolder;
			boolean surfaceChanged;
		}

		// Grab thread local copies, so they will not be changed over a course of
		// drawing. @Synchronized, cause of Android's drawing threads.
		final DrawState s = new DrawState();
		synchronized (surfaceMonitor) {
			s.surfaceHolder = surfaceHolder;
			s.surfaceChanged = lastSurfaceChanged != surfaceChanged;
			lastSurfaceChanged = surfaceChanged;
		}

		if (s.surfaceHolder == null) {
			return;
		}

		if (!s.surfaceHolder.getSurface().isValid()) {
			return;
		}

		// after a surface change, wait until the UI thread has processed a message before locking the canvas
		if (s.surfaceChanged) {
			postEmptyMsgAndWait();
		}

		Canvas c = s.surfaceHolder.lockCanvas();
		if (c == null) {
			return;
		}
		try {
			c.drawColor(Color.TRANSPARENT);
		} finally {
			try {
				s.surfaceHolder.unlockCanvasAndPost(c);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Without a listener the value goes to Listener's static field; otherwise it goes to the
	 * current listener. The local copy keeps the null check and the call on the same object.
	 */
	public void setSilenceCountMax(int max) {
		Listener current = listener;
		if (current == null) {
			Listener.silenceCountMax = max;
		} else {
			current.setSilenceCountMax(max);
		}
	}

	public void setSilenceNormFactor(double factor) {
		Listener current = listener;
		if (current == null) {
			Listener.silenceNormFactor = factor;
		} else {
			current.setSilenceNormFactor(factor);
		}
	}

	/**
	 * Switches both silence settings together between the normal pair and the listen-longer pair.
	 */
	public void setListenLonger(boolean listenLonger) {
		if (listenLonger) {
			getEngine().setSilenceCountMax(SILENCE_COUNT_MAX_LISTEN_LONGER);
			getEngine().setSilenceNormFactor(SILENCE_NORM_FACTOR_LISTEN_LONGER);
		} else {
			getEngine().setSilenceCountMax(SILENCE_COUNT_MAX);
			getEngine().setSilenceNormFactor(SILENCE_NORM_FACTOR);
		}
	}

	/**
	 * Blocks until initListener has assigned a listener; interrupts are swallowed and the loop
	 * keeps waiting, so this never returns null through the wait.
	 */
	public SoundProcessing getSoundProcessing() {

		SoundProcessing sp = null;
		listenerLock.lock();
		try {
			while (listener == null) {
				try {
					listenerCond.await();
				} catch (InterruptedException ignore) {}
			}

			sp = listener.getSoundProcessing();

		} finally {
			listenerLock.unlock();
		}

		return sp;
	}

	/**
	 * Returns true only when this call newly acquired the microphone; it returns false both when
	 * the microphone was already held and when acquisition failed.
	 */
	public boolean acquireMicrophoneMaybe() {
		arLock.lock();
		try {
			return micAcquired ? false : acquireMicrophone();
		} finally {
			arLock.unlock();
		}
	}

	/**
	 * Must run on the UI thread. Each attempt creates an AudioRecord; an uninitialized one is
	 * released and retried after 100 ms. An IllegalArgumentException shows a toast and stops
	 * retrying, and a final failure triggers ARConsumer.emergencyExit.
	 */
	public boolean acquireMicrophone() {
		Util.ensureUiThread();
		arLock.lock();
		try {
			if (micAcquired) {
				return true;
			}

			boolean success = false;
			int counter = 0;

			TalkingFriendsApplication.getMainActivity().microphoneAcquireDelay();

			// retry until the microphone is initialized
			while(!success && (counter < ITEARTIONS_TO_ACQUIRE_MICROPHONE)) {
				try {
					ar = new AudioRecord(MediaRecorder.AudioSource.MIC, TalkingFriendsApplication.sRate,
							AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
							TalkingFriendsApplication.arBufferSize);
				} catch (IllegalArgumentException e) {
					// A Toast needs a Looper, so this helper thread prepares its own before
					// showing the message.
					new Thread() {
						@Override
						public void run() {
							Looper.prepare();
							Toast.makeText(TalkingFriendsApplication.getMainActivity(), R.string.audio_reboot, Toast.LENGTH_LONG).show();
							Looper.loop();
						}
					}.start();
					break;
				}
				if (ar.getState() == AudioRecord.STATE_INITIALIZED) {
					success = true;
				} else {
					ar.release();
					ar = null;
					try {
						Thread.sleep(SLEEP_INTERVAL_WHEN_ACQUIRING_MICROPHONE);
					} catch (InterruptedException ignore) {}
				}
				counter++;
			}

			// too bad, cannot acquire the microphone
			if (!success) {
				ARConsumer.emergencyExit();
				return false;
			}

			micAcquired = true;

			// in case anyone's waiting for the mic to be acquire
			startedCond.signal();
			
			return true;
			
		} finally {
			arLock.unlock();
		}
	}

	/**
	 * Must run on the UI thread. It does nothing unless the microphone is held, and it keeps the
	 * consumer's recordLock locked while the AudioRecord is released and the field is set to null.
	 */
	public void releaseMicrophone() {
		Util.ensureUiThread();
		arLock.lock();
		try {
			if (!micAcquired) {
				return;
			}

			// lock the record lock while the microphone is released
			if ((listener != null) && (listener.arConsumer != null)) {
				listener.arConsumer.recordLock.lock();
			}
			try {
				// release mic
				if (ar != null) {
					ar.release();
					ar = null;
					TalkingFriendsApplication.getMainActivity().microphoneReleaseDelay();
				}
			} finally {
				if ((listener != null) && (listener.arConsumer != null)) {
					listener.arConsumer.recordLock.unlock();
				}
			}

			micAcquired = false;
		} finally {
			arLock.unlock();
		}
	}

	public boolean isMicrophoneAcquired() {
		arLock.lock();
		try {
			return micAcquired;
		} finally {
			arLock.unlock();
		}
	}

	/**
	 * Quits any previous listener, creates a new one on the activity's listener loop, wakes
	 * getSoundProcessing waiters, and then blocks until the listener thread notifies on its own
	 * monitor.
	 */
	public void initListener() {
		if (listener != null) {
			listener.quit();
		}

		listener = new Listener(TalkingFriendsApplication.getMainActivity().getListenerLoop());

		listenerLock.lock();
		try {
			listenerCond.signal();
		} finally {
			listenerLock.unlock();
		}

		// The monitor is taken before start(), so a notify from the new thread cannot arrive
		// before wait() and be lost.
		synchronized (listener) {
			listener.start();
			try {
				listener.wait();
			} catch (InterruptedException e) { }
		}
	}

	/**
	 * Safe to call twice on the same bitmap, because an already recycled bitmap is skipped.
	 */
	public static void recycle(Bitmap bm) {
		if (bm.isRecycled()) {
			return;
		}
		bm.recycle();
	}

	public Recorder getRecorder() {
		return recorder;
	}

	public void setSyncLoadSounds(Set<String> syncLoadSounds) {
		this.syncLoadSounds = syncLoadSounds;
	}

	/**
	 * Must run on the UI thread and returns false if already running. The first call starts both
	 * looper threads, waiting for each to notify in the same way as initListener, and creates the
	 * Recorder; later calls resume the listener instead. wavSounds uses the syncLoadSounds set at
	 * the first begin only.
	 */
	public boolean begin() {
		Util.ensureUiThread();

		Logger.debug("Engine.begin - running: " + running);

		if (running) {
			return false;
		}

		if (wavSounds == null) {
			wavSounds = new WavSounds(syncLoadSounds);
		}

		if (msgLooper == null) {
			msgLooper = new MessageLooperThread("MessageLooper");
			synchronized(msgLooper) {
				msgLooper.start();
				try {
					msgLooper.wait();
				} catch (InterruptedException e) { }
			}

			playbackMsgLooper = new MessageLooperThread("PlaybackMessageLooper");
			synchronized(playbackMsgLooper) {
				playbackMsgLooper.start();
				try {
					playbackMsgLooper.wait();
				} catch (InterruptedException e) { }
			}

			recorder = new Recorder(MainProxy.REC_TIME);
		} else {
			if (listener != null) {
				listener.cont();
			}
		}
		recorder.init();

		startDrawing(TalkingFriendsApplication.getSurface());

		running = true;

		return true;
	}

	/**
	 * Must run on the UI thread and returns false if the engine is not running. Otherwise it marks
	 * the engine stopped, disables drawing, enqueues a no-op action at the highest priority whose
	 * dontStart returns true, pauses the listener and stops the recorder.
	 */
	public boolean stop() {
		Util.ensureUiThread();

		Logger.debug("Engine.stop - running: " + running);

		if (!running) {
			return false;
		}

		running = false;
		stopDrawing();
		if (msgLooper == null) {
			return true;
		}
		
		{
			ActionThread dummyAction = new ActionThread() {
				
				@Override
				public void execute() {
				}
				
				@Override
				public boolean dontStart() {
					return true;
				}
			};
			dummyAction.setActionPriority(Integer.MAX_VALUE);
			msgLooper.getMsgHandler().sendMessage(msgLooper.getMsgHandler().obtainMessage(0, dummyAction));
		}

		if ((listener != null) ) {
			listener.pause();
		}

		recorder.stopRecording(false, false);
		return true;
	}

	/**
	 * Get an integer with values inside closed interval [min, max].
	 * 
	 * @param min
	 * @param max
	 * @return rand
	 */
	public int rand(int min, int max) {
		// rand(2, 5) calls nextInt(4), giving 0..3, and adds 2 for a result in 2..5; with min
		// equal to max the result is always min, and max below min makes nextInt throw.
		return rand.nextInt(max - min + 1) + min;
	}

	/**
	 * When the engine is not running, the task is told so and is not queued, while auxiliary
	 * animations are silently dropped.
	 */
	public void playAnimation(AnimatingThread task) {
		if (!running) {
			task.setIsEngineRunning(false);
			return;
		}
		msgLooper.getMsgHandler().playAnimation(task);
	}

	public void setAlowedAnimToRunAfter(ActionThread anim) {
		msgLooper.getMsgHandler().setAllowedTaskToRunAfter(anim);
	}

	public void playAuxAnimation(AnimatingThread task) {
		if (!running) {
			return;
		}

		msgLooper.getMsgHandler().addAuxAnimation(task);
	}

	public void setOnNextDrawRunner(Runnable onNextDrawRunner) {
		this.onNextDrawRunner = onNextDrawRunner;
	}

	public void setHideSplashOnNextDraw(boolean hideSplashOnNextDraw) {
		this.hideSplashOnNextDraw = hideSplashOnNextDraw;
	}

	public boolean getHideSplashOnNextDraw() {
		return hideSplashOnNextDraw;
	}

	public void setClearCanvas(boolean clearCanvas) {
		this.clearCanvas = clearCanvas;
	}

	public SurfaceHolder getSurfaceHolder() {
		return surfaceHolder;
	}


	private static void loadEngine() {
		System.loadLibrary("engine001");
	}

	/**
	 * The ids are always stored, but the native setup runs only once and only when both ids are
	 * set. It streams the animation resource to JEngine, loads the name-to-number index, starts
	 * the decoder and hands it a direct buffer for the decoded pixels.
	 */
	public void setupVP8Decoder(int idIndex, int idAnimation) {
		Engine.idIndex = idIndex;
		Engine.idAnimation = idAnimation;
		if (engineLoaded > 0)
			return;

		if (idIndex == -1)
			return;

		if (idAnimation == -1)
			return;

		// Incremented before loading, so a failure later in this method is not retried on the next
		// call.
		++engineLoaded;

		loadEngine();
		InputStream is = TalkingFriendsApplication.getMainActivity().getResources().openRawResource(idAnimation);
		try {
			byte[] buf = new byte[1024 * 1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				// Short reads are copied into an exact-size array so the native side receives only
				// the bytes actually read, while a full 1 MB read passes the buffer itself.
				if (len < 1024 * 1024 && len > 0) {
					byte[] subBuf = new byte[len];
					System.arraycopy(buf, 0, subBuf, 0, len);
					JEngine.setVP8Data(subBuf);
				} else
					JEngine.setVP8Data(buf);
			}
		} catch (IOException e) {
			Logger.error(TAG, "" + e, e);
		} finally {
			try {
				// Always close the stream.
				is.close();
			} catch (IOException e) {
				Logger.error(TAG, "" + e, e);
			}
		}


		BufferedReader br = new BufferedReader(new InputStreamReader(TalkingFriendsApplication.getMainActivity().getResources().openRawResource(idIndex)));
		try {
			String line;
			String[] parts;
			while ((line = br.readLine()) != null) {
				if (line.length() == 0) {
					parts = new String[]{"", "0"};
				} else {
					// An index line such as walk:12 becomes ("walk", 12), and an empty line
					// becomes ("", 0); a line with no colon or with several colons stops index
					// parsing through the catch below.
					parts = line.split(":");
				}
				if (parts.length != 2) {
					throw new IOException("Index parse error.");
				}

				JEngine.updateIndex(parts[0], Integer.parseInt(parts[1]));
			}
		} catch (IOException e) {
			Logger.error(TAG, "" + e, e);
		} finally {
			try {
				// Always close the stream.
				br.close();
			} catch (IOException e) {
				Logger.error(TAG, "" + e, e);
			}
		}

		JEngine.initDecoder();

		imageWidth = JEngine.getImageWidth();
		imageHeight = JEngine.getImageHeight();

		// Two bytes per pixel, to match the RGB_565 staticBmp; for example, 480x800 needs 768000
		// bytes.
		pixelBuffer = ByteBuffer.allocateDirect(imageWidth * imageHeight * 2);
		JEngine.setPixelBuffer(pixelBuffer);
		JEngine.setPixelBufferSize(imageWidth * imageHeight * 2);

		TalkingFriendsApplication.getMainActivity().setupHeightOverrides();
	}

	/**
	 * Packs a frame range and a loop flag into an array, so animSequence(0, 9, true) returns {0,
	 * 9, 1}.
	 */
	public static int[] animSequence(int from, int to, boolean loop) {
		int[] ret = new int[3];
		ret[0] = from;
		ret[1] = to;
		ret[2] = loop ? 1 : 0;
		return ret;
	}


	public void cacheAndBegin() {
	}

	public void initSoundPlayer() {
	}


}
