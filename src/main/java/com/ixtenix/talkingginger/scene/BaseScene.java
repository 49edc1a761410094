/*
 * Drives the scene's shared overlay of touch zones, buttons, progress bars, puzzle pieces and an
 * update prompt. The constructor caches views and drawables, subscribes to event 1 and builds a VG
 * on a background thread. init() must then run once to create touch zones and wire buttons,
 * because onEnter and several setters dereference what it creates. onEnter and onExit show or hide
 * the scene and start or stop the message queue, while afterPreferencesChange redraws button
 * visibility and images from preferences and user progress. The task-completion callbacks animate
 * a task icon and then reveal any newly earned puzzle pieces.
 */
package com.ixtenix.talkingginger.scene;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.sound.Sound;
import com.ixtenix.engine.touchzone.TouchZone;
import com.ixtenix.engine.touchzone.TouchZoneManager;
import com.ixtenix.felis.navigation.FelisNavigation;
import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.ui.UpdateAppViewHelper;
import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.funnetworks.ui.videogallery.VideoGallery;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.animations.AuxAnimation;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.RecorderButtonAndCounterManager;
import com.ixtenix.talkingfriends.gui.view.UpdateAppView;
import com.ixtenix.talkingfriends.scenes.Scene;
import com.ixtenix.talkingfriends.util.IntentUtils;
import com.ixtenix.talkingfriends.vg.VG;
import com.ixtenix.talkingginger.Main;
import com.ixtenix.talkingginger.TouchZones;
import com.ixtenix.talkingginger.gamelogic.GingerActions;
import com.ixtenix.talkingginger.gamelogic.UserProgress;
import com.ixtenix.talkingginger.view.VerticalProgressBar;
import com.ixtenix.talkinggingerfree.R;
import com.ixtenix.util.Util;

import java.text.NumberFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.util.Assert;

/**
 * Implements EventListener so the constructor can register it on the event bus; onEvent accepts
 * only event id 1.
 */
public class BaseScene extends Scene implements EventListener {
	
	/**
	 * Delay in milliseconds (10 * 1000 = 10 s) before showUpdateApp's posted runnable hides the
	 * update view again.
	 */
	private static final int HIDE_UPDATE_APP_VIEW_TIMEOUT = 10 * 1000;

	private View infoButton;
	private View videoGalleryButton;
	private TextView videoSharingGalleryButtonBadge;
	private ImageView videoAdButton;
	private ImageView gamewallButton;
	private ImageView recorderButton;
	private ImageView puzzle1Button;
	private ImageView puzzle2Button;
	private ImageView puzzle3Button;
	private ImageView puzzle4Button;
	private ImageView toiletPaperButton;
	private ImageView showerButton;
	private ImageView hairDryerButton;
	private ImageView toothbrushButton;
	private ImageView toothPasteBuyButton;
	private ImageView oppo_relax;
	
	private UpdateAppView updateAppView;
	private Runnable updateAppViewRunnable;
	
	private TextView toothPasteAboveCounterTextView;
	private LinearLayout toothPasteAboveCounter;
	private LinearLayout toothPasteBelowCounter;

	private final Main main;
	private final SceneManager sceneManager;
	private final ViewGroup scene;
	private final TouchZoneManager touchZoneManager;
	private final UserProgress userProgress;
	
	private final VerticalProgressBar dryingProgressBar;
	private final VerticalProgressBar showeringProgressBar;
	private final VerticalProgressBar teethBrushingProgressBar;
	
	/**
	 * Each puzzle piece has two drawables, _1 and _7. openNextPuzzlePart compares a button's
	 * current drawable by reference against the _1 instance, so afterPreferencesChange must set
	 * these exact cached objects. A freshly loaded copy would never match, and the reveal
	 * animation would not play.
	 */
	private final Drawable puzzle1_1;
	private final Drawable puzzle2_1;
	private final Drawable puzzle3_1;
	private final Drawable puzzle4_1;
	private final Drawable puzzle1_7;
	private final Drawable puzzle2_7;
	private final Drawable puzzle3_7;
	private final Drawable puzzle4_7;

	private ImageView toothbrushTimerButton;

	/**
	 * Set only at the end of init(). It stops a second init() and makes showButtonGamewall a no-op
	 * until gamewallButton has been looked up.
	 */
	private boolean init = false;
	/**
	 * Pending flag. checkAndShowUpdateAppPopUp sets it when the prompt cannot be shown yet, and
	 * onEnter retries while it is true.
	 */
	private boolean showUpdateAppPopUp = false;
	
	/**
	 * Created in initTouchZones; onEnter dereferences it, so init() must run before the first
	 * onEnter.
	 */
	private TouchZone debugZone;

	/**
	 * A single worker runs tasks one at a time in submission order. The VG construction queued in
	 * the constructor therefore finishes before any later reportVGButtonImpression task reads vg.
	 */
	private final ExecutorService tpool = Executors.newFixedThreadPool(1);
	private VG vg;

	private View adLabelTextView;
	
	/**
	 * Looks up views through main, so main's layout must already contain these ids when the scene
	 * is built.
	 */
	public BaseScene(Main main, SceneManager sceneManager) {
		this.main = main;
		this.sceneManager = sceneManager;
		
		touchZoneManager = sceneManager.getTouchZoneManager();		
		scene = touchZoneManager.getViewGroup();
		userProgress = main.getUserProgress();
		
		toothPasteAboveCounterTextView = main.findViewById(R.id.toothPasteAboveCounterText);
		dryingProgressBar = main.findViewById(R.id.dryingProgressBar);
		showeringProgressBar = main.findViewById(R.id.showeringProgressBar);
		teethBrushingProgressBar = main.findViewById(R.id.teethBrushingProgressBar);
		
		RecorderButtonAndCounterManager.createInstance(main, main.getEventBus(),
			R.id.recorderButton, R.id.recorderCounterView, R.id.recorderCounterText,
			com.ixtenix.talkingfriends.R.drawable.button_rec1, com.ixtenix.talkingfriends.R.drawable.button_rec0, com.ixtenix.talkingfriends.R.drawable.button_rec2,
			R.anim.recorder_counter_slide_down);

		// 1: tooth paste number changed
		main.getEventBus().addListener(1, this);

		// Loaded once so the identity checks in openNextPuzzlePart compare against stable
		// instances.
		puzzle1_1 = main.getResources().getDrawable(R.drawable.puzzle1_1);  
		puzzle2_1 = main.getResources().getDrawable(R.drawable.puzzle2_1); 
		puzzle3_1 = main.getResources().getDrawable(R.drawable.puzzle3_1); 
		puzzle4_1 = main.getResources().getDrawable(R.drawable.puzzle4_1); 
		puzzle1_7 = main.getResources().getDrawable(R.drawable.puzzle1_7); 
		puzzle2_7 = main.getResources().getDrawable(R.drawable.puzzle2_7); 
		puzzle3_7 = main.getResources().getDrawable(R.drawable.puzzle3_7); 
		puzzle4_7 = main.getResources().getDrawable(R.drawable.puzzle4_7);
		
		// VG is built off the calling thread, so vg stays null until this task ends; only code
		// running on tpool reads it.
		tpool.execute(() -> vg = new VG(main));
	}
	
	/**
	 * Assert.state throws IllegalStateException on a second call. Touch zones are created before
	 * buttons, and the flag is set only if both steps return normally.
	 */
	public void init() {
		Assert.state(!init, "Already initialized");
				
		initTouchZones();
		initButtons();
		
		init =  true;
	}

	@Override
	public void onEnter() {
		super.onEnter();

		// Debug backgrounds are applied to every zone and button on each entry, but the debug zone
		// itself is only visible when the application is in debug mode.
		touchZoneManager.setDebugBackgroundToAllTouchZones();
		touchZoneManager.setDebugBackgroundToAllButtons();
		debugZone.setVisibility(TalkingFriendsApplication.isInDebugMode() ? View.VISIBLE : View.GONE);

		scene.setVisibility(View.VISIBLE);
		
		showButtonGamewall(main.isGameWallAvailable());

		// Refreshes the buttons each time the scene is entered; that method returns immediately
		// when isEntered() is false.
		afterPreferencesChange();
		
		MainProxy.messageQueue.startProcessing(main);
		
		// Retries an update prompt that was deferred earlier because the scene was not entered or
		// the device was offline.
		if (showUpdateAppPopUp) {
			checkAndShowUpdateAppPopUp();
		}
		
		// Only turns the ad label on; hiding it is left to toggleVideoAdButton.
		if(GridManager.shouldShowAdLabel(main)){
			adLabelTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A null update URL means there is nothing to show, and the pending flag is left unchanged. If
	 * the scene is not entered or there is no connection, the flag is set so that onEnter tries
	 * again. Otherwise the prompt is shown and the flag is cleared.
	 */
	public void checkAndShowUpdateAppPopUp() {
		String updateUrl = UpdateAppViewHelper.getUpdateUrl(main, false);
		
		if (updateUrl == null) {
			return;
		}
		
		if (!isEntered() || !Util.isOnline(main)) {
			showUpdateAppPopUp = true;
			return;
		}
		
		showUpdateApp(updateUrl);
		showUpdateAppPopUp = false;
	}
	
	/**
	 * Mirrors onEnter. It hides the scene and the game-wall button, closes the three progress
	 * bars, stops the message queue started on entry, and hides any update prompt along with its
	 * pending timer. The progress-bar setters return early once all puzzles are unlocked.
	 */
	@Override
	public void onExit() {
		super.onExit();

		scene.setVisibility(View.GONE);
		
		showButtonGamewall(false);

		setDryingProgressVisible(false);
		setShoweringProgressVisible(false);
		setTeethBrushingProgressVisible(false);
		
		MainProxy.messageQueue.stopProcessing();
		
		hideUpdateApp();
	}

	/**
	 * Registers zones in a fixed sequence that interleaves the main and toothbrush scenes' own
	 * zones. The main scene's second batch is added only after the two foot zones. The debug zone
	 * fires action -5 on click, and the shower zone fires a start and an end action.
	 */
	protected void initTouchZones() {
		debugZone = new TouchZone(main);
		touchZoneManager.addTouchZone(debugZone, TouchZones.DEBUG_BUTTON);
		touchZoneManager.addClickZone(debugZone, -5);
		
		TouchZone showerZone = new TouchZone(main);
		touchZoneManager.addTouchZone(showerZone, TouchZones.SHOWER);
		touchZoneManager.addClickZone(showerZone, GingerActions.SHOWER_START, GingerActions.SHOWER_END);
		
		sceneManager.getMainScene().initTouchZones();
		sceneManager.getToothbrushScene().initTouchZones();
		
		TouchZone leftFoot = new TouchZone(main);
		touchZoneManager.addTouchZone(leftFoot, TouchZones.LEFT_FOOT);
		touchZoneManager.addClickZone(leftFoot, GingerActions.POKE_LEFT_FOOT);

		TouchZone rightFoot = new TouchZone(main);
		touchZoneManager.addTouchZone(rightFoot, TouchZones.RIGHT_FOOT);
		touchZoneManager.addClickZone(rightFoot, GingerActions.POKE_RIGHT_FOOT);
		
		sceneManager.getMainScene().initTouchZones2();
	}
	
	/**
	 * Looks up every button view, then attaches a ButtonOnActionTouchListener to each. Each
	 * listener's onRelease either fires a state-manager action or does the work itself. This must
	 * run after setContentView-style inflation, since null views would fail at getId().
	 */
	protected void initButtons(){
		recorderButton = main.findViewById(R.id.recorderButton);
		videoGalleryButton = main.findViewById(com.ixtenix.talkingfriends.R.id.videoSharingGalleryButton);
		videoSharingGalleryButtonBadge = main.findViewById(R.id.videoSharingGalleryButtonBadge);
		infoButton = main.findViewById(com.ixtenix.talkingfriends.R.id.buttonInfo);
		View gridButton = main.findViewById(R.id.gridButtonLayout);
		puzzle1Button = main.findViewById(R.id.puzzle1);
		puzzle2Button = main.findViewById(R.id.puzzle2);
		puzzle3Button = main.findViewById(R.id.puzzle3);
		puzzle4Button = main.findViewById(R.id.puzzle4);
		toiletPaperButton = main.findViewById(R.id.toiletPaper);
		showerButton = main.findViewById(R.id.shower);
		hairDryerButton = main.findViewById(R.id.hairDryer);
		toothbrushButton = main.findViewById(R.id.toothbrush);
		toothPasteBuyButton = main.findViewById(R.id.toothPasteBuy);
		toothbrushTimerButton = main.findViewById(R.id.toothbushTimer);

		videoAdButton = main.findViewById(R.id.buttonVideoAd);
		gamewallButton = main.findViewById(R.id.buttonGamewall);
		adLabelTextView = main.findViewById(R.id.adLabelTextView);
		ImageView toothbrushTimerButton = main.findViewById(R.id.toothbushTimer);

		// On release, the recorder button toggles the engine's recording on or off.
		ButtonOnActionTouchListener recotdButtonListener = new ButtonOnActionTouchListener() {
			
			@Override
			public void onRelease(View v, MotionEvent event) {
				super.onRelease(v, event);
				
				// toggle recording button
				Engine.getEngine().getRecorder().toggleRecording();				
			}
		};
		touchZoneManager.addButtonZone(recorderButton.getId(), recotdButtonListener);

		// After opening the gallery, it clears the stored badge in "prefs" and hides the badge
		// view. The next afterPreferencesChange reads "" from there and keeps the badge hidden.
		ButtonOnActionTouchListener videoSharingGalleryListener = new ButtonOnActionTouchListener(true) {
			@Override
			public void onRelease(View v, MotionEvent event) {
				super.onRelease(v, event);
				
				main.openVideoGallery();
				main.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("videoGalleryBadge", "").apply();
				videoSharingGalleryButtonBadge.setText("");
				videoSharingGalleryButtonBadge.setVisibility(View.GONE);
			}
		};
		touchZoneManager.addButtonZone(videoGalleryButton.getId(), videoSharingGalleryListener);

		ButtonOnActionTouchListener infoButtonListener = new ButtonOnActionTouchListener() {
			
			@Override
			public void onRelease(View v, MotionEvent event) {
				super.onRelease(v, event);
				
				main.getStateManager().fireAction(-10);				
			}
		};
		touchZoneManager.addButtonZone(infoButton.getId(), infoButtonListener);
		
		ButtonOnActionTouchListener gridButtonListener = new ButtonOnActionTouchListener(true) {
			
			@Override
			public void onRelease(View v, MotionEvent event) {
				super.onRelease(v, event);
				
				main.getStateManager().fireAction(-11);				
			}
		};
		touchZoneManager.addButtonZone(gridButton.getId(), gridButtonListener);
		
		ButtonOnActionTouchListener toothpasteBuyListener = new ButtonOnActionTouchListener(true) {

			@Override
			public void onRelease(View v, MotionEvent event) {
				super.onRelease(v, event);
				
				main.getStateManager().fireAction(GingerActions.TOOTH_PASTE_BUTTON);
			}
		};
		touchZoneManager.addButtonZone(toothPasteBuyButton.getId(), toothpasteBuyListener);
		
		ButtonOnActionTouchListener puzzleListener = new ButtonOnActionTouchListener(true) {

			@Override
			public void onRelease(View v, MotionEvent event) {
				super.onRelease(v, event);
				
				main.getStateManager().fireAction(GingerActions.PUZZLE);
			}
		};
		// Registered by resource id directly; no view for R.id.puzzle is looked up here.
		touchZoneManager.addButtonZone(R.id.puzzle, puzzleListener);
		
		ButtonOnActionTouchListener toiletPaperListener = new ButtonOnActionTouchListener(true) {

			@Override
			public void onRelease(View v, MotionEvent event) {
				super.onRelease(v, event);
				
				main.getStateManager().fireAction(GingerActions.TOILET_PAPER);
			}
		};
		touchZoneManager.addButtonZone(toiletPaperButton.getId(), toiletPaperListener);
		
		// These three buttons take action ids instead of listeners: a start action followed by the
		// end action passed twice.
		touchZoneManager.addButtonZone(showerButton.getId(), GingerActions.SHOWER_START, GingerActions.SHOWER_END, GingerActions.SHOWER_END);
		touchZoneManager.addButtonZone(hairDryerButton.getId(), GingerActions.HAIR_DRYER_START, GingerActions.HAIR_DRYER_END, GingerActions.HAIR_DRYER_END);
		touchZoneManager.addButtonZone(toothbrushButton.getId(), GingerActions.TOOTHBRUSH_BUTTON_START, GingerActions.TOOTHBRUSH_BUTTON_STOP, GingerActions.TOOTHBRUSH_BUTTON_STOP);

		ButtonOnActionTouchListener toothbrushTimerListener = new ButtonOnActionTouchListener(true) {

			@Override
			public void onRelease(View v, MotionEvent event) {
				super.onRelease(v, event);
				
				main.getStateManager().fireAction(GingerActions.STOPWATCH);
			}
		};
		touchZoneManager.addButtonZone(toothbrushTimerButton.getId(), toothbrushTimerListener);
		
		ButtonOnActionTouchListener videoAdButtonListener = new ButtonOnActionTouchListener(true) {

			@Override
			public void onRelease(View v, MotionEvent event) {
				super.onRelease(v, event);

				main.getStateManager().fireAction(-6);
			}
		};
		touchZoneManager.addButtonZone(videoAdButton.getId(), videoAdButtonListener);
		
		ButtonOnActionTouchListener gamewallButtonListener = new ButtonOnActionTouchListener() {
			
			@Override
			public void onRelease(View v, MotionEvent event) {
				super.onRelease(v, event);
				
				main.getStateManager().fireAction(-16);				
			}
		};
		touchZoneManager.addButtonZone(gamewallButton.getId(), gamewallButtonListener);

		// Sets the video ad button's starting state from whether a rewarded video is already
		// loaded.
		toggleVideoAdButton(main.isRewardedVideoLoaded());
	}
	
	/**
	 * Skipped while the gallery button is hidden. Otherwise the report is queued on tpool, behind
	 * VG construction.
	 */
	private void reportVGButtonImpression() {
		if (videoGalleryButton.getVisibility() != View.VISIBLE) {
			return;
		}
		
		tpool.execute(() -> vg.reportVGButtonImpression());
	}
		
	/**
	 * Does nothing unless the scene is entered. The gallery button needs the "videoGallery"
	 * preference (default true) and an available gallery. The toothpaste counter shows only when
	 * the buy button is available and the app is not the full version.
	 */
	public void afterPreferencesChange() {
		if(!isEntered()) {
			return;
		}
		
		String preferencesName = main.getPreferencesName();
		boolean videoSharingGallery =
			main.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getBoolean("videoGallery", true) &&
			VideoGallery.isVideoGalleryAvailable(FelisNavigation.getInstance(main));
		boolean toothPasteBuyAvailable = main.toothPasteBuyAvailable();
		boolean toothPasteAboveCounterAvailable = !main.isFullVersion(false) && toothPasteBuyAvailable;

		infoButton.setVisibility(View.VISIBLE);
		recorderButton.setVisibility(View.VISIBLE);
		videoGalleryButton.setVisibility(videoSharingGallery ? View.VISIBLE : View.GONE);
		reportVGButtonImpression();

		// An empty stored badge hides the badge view; any other text is shown as is.
		String vgBadge = main.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("videoGalleryBadge", "");
		videoSharingGalleryButtonBadge.setText(vgBadge);
		videoSharingGalleryButtonBadge.setVisibility(vgBadge.equals("") ? View.GONE : View.VISIBLE);
		toothPasteBuyButton.setVisibility(toothPasteBuyAvailable ? View.VISIBLE : View.GONE);
		toothPasteAboveCounterTextView.setVisibility((toothPasteAboveCounterAvailable ? View.VISIBLE : View.GONE));
		
		// Once all puzzles are unlocked, every task icon falls back to its _0 image and every
		// piece to its _1 drawable, because puzzlesDone is forced to 0.
		boolean allCompleted = main.getPuzzleViewHelper().areAllPuzzlesUnlocked();
		boolean toiletPaper = !allCompleted && userProgress.isToiletPaperDone();
		boolean shower = !allCompleted && userProgress.isEnoughShowering();
		boolean hairDryer = !allCompleted && userProgress.isEnoughDrying();
		boolean toothbrush = !allCompleted && userProgress.isEnoughTeethBrushing();
		
		toiletPaperButton.setImageResource(toiletPaper ? R.drawable.toiletpaper_on : R.drawable.toiletpaper_0);
		showerButton.setImageResource(shower ? R.drawable.shower_on : R.drawable.shower_0);
		hairDryerButton.setImageResource(hairDryer ? R.drawable.hairdryer_on : R.drawable.hairdryer_0);
		toothbrushButton.setImageResource(toothbrush ? R.drawable.toothbrush_on : R.drawable.toothbrush_0);

		// Pieces fill in order, whichever tasks are done. For example, with toilet paper and
		// drying done, the count is 2, so pieces 1 and 2 use _7 and pieces 3 and 4 use _1.
		int puzzlesDone = allCompleted ? 0 : countPuzzlesDone(); 
		puzzle1Button.setImageDrawable(puzzlesDone>=1 ? puzzle1_7 : puzzle1_1);
		puzzle2Button.setImageDrawable(puzzlesDone>=2 ? puzzle2_7 : puzzle2_1);
		puzzle3Button.setImageDrawable(puzzlesDone>=3 ? puzzle3_7 : puzzle3_1);
		puzzle4Button.setImageDrawable(puzzlesDone==4 ? puzzle4_7 : puzzle4_1);
		
		onToothPasteNumberChange();
		
		showButtonGamewall(main.isGameWallAvailable());
	}

	/**
	 * Only id 1 is registered in the constructor; any other id throws IllegalArgumentException.
	 */
	@Override
	public void onEvent(int eventMethodId, Object eventMethodParam) {
		switch (eventMethodId) {
			case 1:
				onToothPasteNumberChange();
				break;
				
			default:
				throw new IllegalArgumentException("Unknown eventId=" + eventMethodId);
		}
	}
	
	/**
	 * Formats the amount with the default locale's integer format, so grouping separators may
	 * appear; for example, 1234 becomes "1,234" in an English locale.
	 */
	public void onToothPasteNumberChange() {
	
		int toothPasteAmount = main.getToothPasteManager().getNumber();
		NumberFormat numberFormat = NumberFormat.getIntegerInstance();
		String toothPasteAmountText = numberFormat.format(toothPasteAmount);

		toothPasteAboveCounterTextView.setText(toothPasteAmountText);
	}
	
	/**
	 * Counts finished tasks, one point per task, so the result ranges from 0 to 4.
	 */
	private int countPuzzlesDone() {
		int count = 0;
		if (userProgress.isToiletPaperDone()) {
			count ++;
		}
		if (userProgress.isEnoughShowering()) {
			count ++;
		}
		if (userProgress.isEnoughDrying()) {
			count ++;
		}
		if (userProgress.isEnoughTeethBrushing()) {
			count ++;
		}
		return count;
	}
	
	/**
	 * Each piece whose threshold is reached but which still shows its cached _1 drawable swaps to
	 * its animation and starts it. Pieces already swapped fail the reference check and are not
	 * restarted. For example, if the count rises from 1 to 2, only piece 2 animates. The chime
	 * plays on every call, even when no piece changed.
	 */
	private void openNextPuzzlePart() {
		int puzzlesDone = countPuzzlesDone();
		if (puzzlesDone >= 1 && puzzle1Button.getDrawable() == puzzle1_1) {
			puzzle1Button.setImageResource(R.drawable.puzzle1_button_animation);
			((AnimationDrawable) puzzle1Button.getDrawable()).start();
		}
		if (puzzlesDone >= 2 && puzzle2Button.getDrawable() == puzzle2_1) {
			puzzle2Button.setImageResource(R.drawable.puzzle2_button_animation);
			((AnimationDrawable) puzzle2Button.getDrawable()).start();
		}
		if (puzzlesDone >= 3 && puzzle3Button.getDrawable() == puzzle3_1) {
			puzzle3Button.setImageResource(R.drawable.puzzle3_button_animation);
			((AnimationDrawable) puzzle3Button.getDrawable()).start();
		}
		if (puzzlesDone == 4 && puzzle4Button.getDrawable() == puzzle4_1) {
			puzzle4Button.setImageResource(R.drawable.puzzle4_button_animation);
			((AnimationDrawable) puzzle4Button.getDrawable()).start();
		}

		// play SFX
		Engine.getEngine().playAuxAnimation(new AuxAnimation() {
			// Assigned only in onEntry, which is why quit checks for null before stopping it.
			private Sound sound;

			{ isRecordable = false; }

			@Override
			public void onEntry() {
				super.onEntry();
				// The sound stops 1500 ms after a stop request. The animation is marked not
				// recordable so the chime stays out of recordings.
				sound = Engine.getEngine().wavSounds.getSound("ting_ting");
				sound.setStopDelay(1500);
				playSound(sound);
			}

			@Override
			public void onExit() {
				super.onExit();
				sound.stopPlaying();
			}

			@Override
			public void quit() {
				super.quit();
				if (sound!=null) {
					sound.stopPlaying();
				}
			}
		});

	}

	/**
	 * Ignored when the scene is not entered or every puzzle is already unlocked. Otherwise the
	 * task icon's animation starts before the puzzle pieces are updated.
	 */
	public void onToiletPaperCompleted() {
		if (!isEntered()) {
			return;
		}
		if (main.getPuzzleViewHelper().areAllPuzzlesUnlocked()) {
			return;
		}

		toiletPaperButton.setImageResource(R.drawable.toiletpaper_button_animation);
		((AnimationDrawable) toiletPaperButton.getDrawable()).start();

		openNextPuzzlePart();
	}

	/**
	 * Same guards and order as onToiletPaperCompleted, applied to the shower icon.
	 */
	public void onShoweringCompleted() {
		if (!isEntered()) {
			return;
		}
		if (main.getPuzzleViewHelper().areAllPuzzlesUnlocked()) {
			return;
		}
		
		showerButton.setImageResource(R.drawable.shower_button_animation);
		((AnimationDrawable) showerButton.getDrawable()).start();
		
		openNextPuzzlePart();
	}

	/**
	 * Same guards and order as onToiletPaperCompleted, applied to the hair dryer icon.
	 */
	public void onDryingCompleted() {
		if (!isEntered()) {
			return;
		}
		if (main.getPuzzleViewHelper().areAllPuzzlesUnlocked()) {
			return;
		}
		
		hairDryerButton.setImageResource(R.drawable.hairdryer_button_animation);
		((AnimationDrawable) hairDryerButton.getDrawable()).start();
		
		openNextPuzzlePart();
	}

	/**
	 * Same guards and order as onToiletPaperCompleted, applied to the toothbrush icon.
	 */
	public void onTeethBrushingCompleted() {
		if (!isEntered()) {
			return;
		}
		if (main.getPuzzleViewHelper().areAllPuzzlesUnlocked()) {
			return;
		}
		
		toothbrushButton.setImageResource(R.drawable.toothbrush_button_animation);
		((AnimationDrawable) toothbrushButton.getDrawable()).start();
		
		openNextPuzzlePart();
	}

	/**
	 * No effect once all puzzles are unlocked. Showing the bar passes the fan icon and its
	 * ending-line drawable, and hiding calls close(). In both cases the bar is then synced to the
	 * current drying progress.
	 */
	public void setDryingProgressVisible(boolean visible) {
		if (main.getPuzzleViewHelper().areAllPuzzlesUnlocked()) {
			return;
		}
		
		if (visible) {
			dryingProgressBar.setVisibility(View.VISIBLE, R.drawable.tpb_fan, R.drawable.tpb_ending_line_fan_top_spacing);
		} else {
			dryingProgressBar.close();
		}
		
		onDryingProgressChange();
	}
	
	/**
	 * Copies the current drying progress from UserProgress into the bar.
	 */
	public void onDryingProgressChange() {
		dryingProgressBar.setCompleted(userProgress.getDryingProgress());
	}
	
	/**
	 * Same pattern as setDryingProgressVisible, using the shower icon and showering progress.
	 */
	public void setShoweringProgressVisible(boolean visible) {
		if (main.getPuzzleViewHelper().areAllPuzzlesUnlocked()) {
			return;
		}
		
		if (visible) {
			showeringProgressBar.setVisibility(View.VISIBLE, R.drawable.tpb_shower, R.drawable.tpb_ending_line_shower_top_spacing);
		} else {
			showeringProgressBar.close();
		}
		onShoweringProgressChange();
	}
	
	public void onShoweringProgressChange() {
		showeringProgressBar.setCompleted(userProgress.getShoweringProgress());
	}

	/**
	 * Same pattern as setDryingProgressVisible, using the toothbrush icon and teeth-brushing
	 * progress.
	 */
	public void setTeethBrushingProgressVisible(boolean visible) {
		if (main.getPuzzleViewHelper().areAllPuzzlesUnlocked()) {
			return;
		}
		
		if (visible) {
			teethBrushingProgressBar.setVisibility(View.VISIBLE, R.drawable.tpb_toothbrush, R.drawable.tpb_ending_line_toothbrush_top_spacing);
		} else {
			teethBrushingProgressBar.close();
		}
		
		onTeethBrushingProgressChange();
	}
	
	public void onTeethBrushingProgressChange() {
		teethBrushingProgressBar.setCompleted(userProgress.getTeethBrushingProgress());
	}

	/**
	 * The view and its click listener are set up only on the first call, so the listener keeps the
	 * first URL it captured. Each call fades the view in and schedules hideUpdateApp after
	 * HIDE_UPDATE_APP_VIEW_TIMEOUT.
	 */
	private void showUpdateApp(String updateUrl) {
		Logger.debug("updateAppView: showUpdateApp()");
		
		if (updateAppView == null) {
			updateAppView = main.findViewById(R.id.updateAppView);
			updateAppView.setOnClickListener(v -> {
				Logger.debug("updateAppView: onClick()");
				IntentUtils.openUrlInBrowser(main, Uri.parse(updateUrl), new IntentUtils.OnFailToOpenIntent.Default(main));
			});
		}
		
		updateAppView.setAnimation(AnimationUtils.loadAnimation(main, com.ixtenix.gamewall.R.anim.fade_in));
		updateAppView.setVisibility(View.VISIBLE);

		updateAppViewRunnable = () -> {
			Logger.debug("updateAppView: postDelayed()");
			hideUpdateApp();
		};
		updateAppView.postDelayed(updateAppViewRunnable, HIDE_UPDATE_APP_VIEW_TIMEOUT);
	}

	/**
	 * Returns early if the view was never created or is not visible. The fade-out is applied only
	 * when isShown() is true, meaning the view and all its ancestors are visible. The pending
	 * runnable is removed so an old timeout cannot hide the view after it is shown again.
	 */
	private void hideUpdateApp() {
		Logger.debug("updateAppView: hideUpdateApp()");
		
		if ((updateAppView == null) || (updateAppView.getVisibility() != View.VISIBLE)) {
			return;
		}
		
		Logger.debug("updateAppView: hideUpdateApp(): HIDDEN");
		
		if (updateAppView.isShown()) {
			updateAppView.setAnimation(AnimationUtils.loadAnimation(main, com.ixtenix.gamewall.R.anim.fade_out));
		}
		
		updateAppView.setVisibility(View.GONE);
		
		if (updateAppViewRunnable != null) {
			updateAppView.removeCallbacks(updateAppViewRunnable);
			updateAppViewRunnable = null;
		}
	}
	
	/**
	 * Returns early before initButtons has run or when the scene manager is missing. False hides
	 * both the button and the ad label. True shows the button only when neither the toilet paper
	 * scene nor the toothbrush timer scene is entered and offers are enabled; otherwise it leaves
	 * the current visibility unchanged.
	 */
	public void toggleVideoAdButton(boolean installMode) {
		if (main==null || main.getSceneManager()==null || main.getSceneManager().getMainScene()==null || videoAdButton==null) {
			return;
		}
		if (!installMode) {
			videoAdButton.setVisibility(View.GONE);
			adLabelTextView.setVisibility(View.GONE);
		} else {
			if (!main.getSceneManager().getToiletPaperScene().isEntered() &&
				!main.getSceneManager().getToothbrushTimerScene().isEntered() &&
					TalkingFriendsApplication.getSettings().useOffers()) {
				videoAdButton.setVisibility(View.VISIBLE);
				if(GridManager.shouldShowAdLabel(main)) {
					adLabelTextView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * For each unfinished task, resets the icon to its _0 image and then starts a blink animation;
	 * finished tasks keep their current image.
	 */
	public void animateUncompletedButtons() {
		if (!main.getUserProgress().isToiletPaperDone()) {
			toiletPaperButton.setImageResource(R.drawable.toiletpaper_0);
			toiletPaperButton.setImageResource(R.drawable.toiletpaper_button_blink_animation);
			((AnimationDrawable) toiletPaperButton.getDrawable()).start();
		}
		if (!main.getUserProgress().isEnoughShowering()) {
			showerButton.setImageResource(R.drawable.shower_0);
			showerButton.setImageResource(R.drawable.shower_button_blink_animation);
			((AnimationDrawable) showerButton.getDrawable()).start();
		}
		if (!main.getUserProgress().isEnoughDrying()) {
			hairDryerButton.setImageResource(R.drawable.hairdryer_0);
			hairDryerButton.setImageResource(R.drawable.hairdryer_button_blink_animation);
			((AnimationDrawable) hairDryerButton.getDrawable()).start();
		}
		if (!main.getUserProgress().isEnoughTeethBrushing()) {
			toothbrushButton.setImageResource(R.drawable.toothbrush_0);
			toothbrushButton.setImageResource(R.drawable.toothbrush_button_blink_animation);
			((AnimationDrawable) toothbrushButton.getDrawable()).start();
		}
	}
	
	/**
	 * Ignored before init(), since gamewallButton is assigned in initButtons.
	 */
	public void showButtonGamewall(boolean show) {
		if(!init) {
			return;
		}

		if(show) {
			gamewallButton.setVisibility(View.VISIBLE);
		} else {
			gamewallButton.setVisibility(View.GONE);
		}
	}
	
	public ViewGroup getScene() {
		return scene;
	}

}
