/*
 * Card for one progress puzzle. After inflation it binds its child views; init then wires the
 * piece view, the buttons and two message events to a UiStateManager, enables input and draws. The
 * unlock status (LOCKED, STARTED, UNLOCKED) decides both what updateView draws and which button
 * showPuzzleButton reveals. runUnlockPuzzlePieceAnimation disables input, plays a sound and an
 * animation, then fires PUZZLE_ANIMATION_END and re-enables input one second after the animation
 * ends. destroyView detaches listeners, releases the player and nulls most fields, so the methods
 * that touch those views would throw afterwards.
 */
package com.ixtenix.talkingfriends.view.puzzle.progress.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.UnscaledBitmapLoader;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.event.CommonEvents;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.talkingfriends.view.puzzle.R;
import com.ixtenix.talkingfriends.view.puzzle.progress.ProgressPuzzleAction;
import com.ixtenix.talkingfriends.view.puzzle.progress.ProgressPuzzleViewHelper;
import com.ixtenix.talkingfriends.view.puzzle.progress.model.ProgressPuzzlePiece;
import com.ixtenix.talkingfriends.view.puzzle.progress.model.ProgressPuzzleShareData;
import com.ixtenix.talkingfriends.view.puzzle.progress.model.ProgressPuzzleStatus;

import java.io.IOException;
import java.io.InputStream;

public class ProgressPuzzleItemView extends RelativeLayout implements ActivateListener, EventListener {

    private ProgressPuzzlePieceView puzzleImage;
    private TextView puzzleCaption;
    private TextView puzzleDebugStatus;
    /**
     * Shows the finished piece during the unlock animation. destroyView nulls it, and the delayed
     * end callback treats that null as the sign the view is gone.
     */
    private ImageView puzzleImageAnimationBackground;

    private TextView buttonPlay;
    private TextView buttonUnlock;
    private TextView buttonUnlockAll;
    private View unlockAll;
    private TextView unlockAllText;

    /**
     * Read by the click handlers at tap time, not copied at init.
     */
    private ProgressPuzzleStatus puzzleStatus;
    private ProgressPuzzleViewHelper.BuyInterface buyInterface;

    /**
     * Sound for the current animation run; it is released on completion or in destroyView, so it
     * is null outside a run.
     */
    private MediaPlayer mediaPlayer;

    private UiStateManager uiStateManager;

    public ProgressPuzzleItemView(final Context context) {
        super(context);
    }

    public ProgressPuzzleItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }


    public ProgressPuzzleItemView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups must run after inflation; init, updateView and the button helpers use the
        // fields without null checks.
        puzzleImageAnimationBackground = findViewById(R.id.puzzleImageAnimationBackground);
        puzzleImage = findViewById(R.id.puzzleImage);
        puzzleCaption = findViewById(R.id.puzzleCaption);
        puzzleDebugStatus = findViewById(R.id.puzzleDebugStatus);

        buttonPlay = findViewById(R.id.progressPuzzleButtonPlay);
        buttonUnlock = findViewById(R.id.progressPuzzleButtonUnlock);
        buttonUnlockAll = findViewById(R.id.progressPuzzleButtonUnlockAll);
        unlockAll = findViewById(R.id.progressPuzzleUnlockAllContainer);
        unlockAllText = findViewById(R.id.unlockAllText);

        // The layout preview has no status or listeners, so it shows the grid image and hides the
        // buttons instead of waiting for init.
        if(isInEditMode()) {
            puzzleImage.setImageResource(R.drawable.puzzle_grid);
            hidePuzzleButtons();
        }
    }

    public void init(ProgressPuzzleStatus status,
                     ProgressPuzzlePiece[][] puzzlePieces,
                     int puzzleOverlayRID, int puzzleFrameRID,
                     UiStateManager uiStateManager,
                     ProgressPuzzleViewHelper.BuyInterface buyInterface) {
        // -801 hides the play button, -800 shows it
        EventBus.getInstance().addListener(CommonEvents.NOTIFY_MESSAGE_SHOWN, this);
        // Paired with the removals in destroyView. onEvent throws for any other id, so only these
        // two may be registered.
        EventBus.getInstance().addListener(CommonEvents.NOTIFY_MESSAGE_DESTROYED, this);

        this.puzzleStatus = status;
        this.uiStateManager = uiStateManager;
        this.buyInterface = buyInterface;

        // The handler gets the tapped column, the row, and the active-pieces grid indexed
        // [row][column]. In debug mode a tap flips that cell in place. Otherwise a LOCKED or
        // STARTED puzzle fires the tutorial, and an UNLOCKED one fires the same play action as the
        // play button.
        puzzleImage.setOnPuzzlePieceClick((piece_x, piece_y, activePieces) -> {
            if(!puzzleImage.isEnabled()) {
                return;
            }
            if (TalkingFriendsApplication.isInDebugMode()) {
                activePieces[piece_y][piece_x] = !activePieces[piece_y][piece_x];
            } else if (puzzleStatus.getUnlockStatus() != ProgressPuzzleStatus.UnlockStatus.UNLOCKED) {
                this.uiStateManager.fireAction(ProgressPuzzleAction.PLAY_PUZZLE_TUTORIAL);
            } else {
                ProgressPuzzleShareData sharedData = new ProgressPuzzleShareData();
                sharedData.setProgressPuzzleMaskWidth(puzzleImage.getPuzzleMaskWidth());
                sharedData.setProgressPuzzleMaskHeight(puzzleImage.getPuzzleMaskHeight());
                sharedData.setProgressPuzzleStatus(puzzleStatus);
                this.uiStateManager.fireAction(ProgressPuzzleAction.BUTTON_PUZZLE_PLAY, sharedData);
            }
        });
        // All inputs reach the piece view before its init() runs.
        puzzleImage.setPuzzleOverlayRID(puzzleOverlayRID);
        puzzleImage.setPuzzleFrameRID(puzzleFrameRID);
        puzzleImage.setPuzzlePieces(puzzlePieces);
        puzzleImage.setActivePieces(puzzleStatus.getUnlockedPieces());
        puzzleImage.init();

        puzzleCaption.setText(puzzleStatus.getPuzzleCaption());
        puzzleCaption.setVisibility(VISIBLE);


        buttonPlay.setOnTouchListener(new ButtonOnActionTouchListener() {

            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);
                // onDeactivate disables the buttons during the unlock animation, so a release on a
                // disabled button does nothing.
                if(!v.isEnabled()) {
                    return;
                }
                ProgressPuzzleShareData sharedData = new ProgressPuzzleShareData();
                sharedData.setProgressPuzzleMaskWidth(puzzleImage.getPuzzleMaskWidth());
                sharedData.setProgressPuzzleMaskHeight(puzzleImage.getPuzzleMaskHeight());
                sharedData.setProgressPuzzleStatus(puzzleStatus);
                ProgressPuzzleItemView.this.uiStateManager.fireAction(ProgressPuzzleAction.BUTTON_PUZZLE_PLAY, sharedData);
            }
        });

        buttonUnlock.setOnTouchListener(new ButtonOnActionTouchListener() {
            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);
                if(!v.isEnabled()) {
                    return;
                }
                ProgressPuzzleItemView.this.uiStateManager.fireAction(ProgressPuzzleAction.BUTTON_PUZZLE_UNLOCK, puzzleStatus);
            }
        });

        buttonUnlockAll.setOnTouchListener(new ButtonOnActionTouchListener() {
            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);
                if(!v.isEnabled()) {
                    return;
                }
                // In debug mode a separate action replaces BUTTON_PUZZLE_UNLOCK_ALL.
                if(TalkingFriendsApplication.isInDebugMode()) {
                    ProgressPuzzleItemView.this.uiStateManager.fireAction(ProgressPuzzleAction.DEBUG_UNLOCK_ALL_PUZZLES);
                } else {
                    ProgressPuzzleItemView.this.uiStateManager.fireAction(ProgressPuzzleAction.BUTTON_PUZZLE_UNLOCK_ALL);
                }
            }
        });
        // Ends with all controls enabled and with the picture and buttons matching the status.
        onActivate();
        updateView();
    }

    /**
     * A LOCKED puzzle always draws pieces. Otherwise, if a picture path exists, the picture is
     * loaded, and STARTED draws pieces while UNLOCKED draws the whole puzzle. With no path, pieces
     * are drawn. The buttons are then reset from the status on every call.
     */
    public void updateView() {
        if (puzzleStatus.getUnlockStatus() == ProgressPuzzleStatus.UnlockStatus.LOCKED) {
            puzzleImage.drawPuzzlePieces();
        } else if (puzzleStatus.getPathToPuzzlePicture() != null) {

            try {
                // An asset stream has no density of its own, so any scaling comes only from these
                // options, built for DENSITY_XHDPI against the device resources.
                BitmapFactory.Options options = UnscaledBitmapLoader.getStandardOptionsScaledForDPI(UnscaledBitmapLoader.ScreenDPI.DENSITY_XHDPI, getResources());

                try (InputStream is = getContext().getAssets().open(puzzleStatus.getPathToPuzzlePicture())) {
                    puzzleImage.setPuzzlePicture(BitmapFactory.decodeStream(is, null, options));
                }
            } catch (IOException e) {
                Logger.error(e.getMessage());
                e.printStackTrace();
                throw new RuntimeException(e);
            }
            switch (puzzleStatus.getUnlockStatus()) {
                case STARTED :
                    puzzleImage.drawPuzzlePieces();
                    break;
                case UNLOCKED :
                    puzzleImage.drawWholePuzzle();
                    break;
                default :
                    break;
            }

        } else {
            puzzleImage.drawPuzzlePieces();
        }
        showPuzzleButton(puzzleStatus);
    }

    /**
     * Uses the status passed in, not the field. Outside debug mode the label is removed from the
     * layout.
     */
    public void updateDebugText(int puzzleIndex, ProgressPuzzleStatus puzzleStatus) {
        if (TalkingFriendsApplication.isInDebugMode()) {
            Logger.debug("Puzzle index = " + puzzleIndex + ", " +
                    "status: " + puzzleStatus.getUnlockStatus() + ", " +
                    "caption = " + puzzleStatus.getPuzzleCaption() + ", " +
                    "path = " + puzzleStatus.getPathToPuzzlePicture());
            puzzleDebugStatus.setVisibility(VISIBLE);
            puzzleDebugStatus.setText("Status: " + puzzleStatus.getUnlockStatus());
        } else {
            puzzleDebugStatus.setVisibility(GONE);
        }
    }

    /**
     * Listeners are detached before their views are dropped. Only the caption, the debug label and
     * unlockAllText stay non-null afterwards.
     */
    public void destroyView() {
        puzzleImage.setOnPuzzlePieceClick(null);
        puzzleImage.destroyView();
        puzzleImage = null;

        puzzleImageAnimationBackground.setImageDrawable(null);
        puzzleImageAnimationBackground = null;

        buttonPlay.setOnTouchListener(null);
        buttonPlay = null;

        buttonUnlock.setOnTouchListener(null);
        buttonUnlock = null;

        buttonUnlockAll.setOnTouchListener(null);
        buttonUnlockAll = null;
        unlockAll = null;

        puzzleStatus = null;

        uiStateManager = null;
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }

        EventBus.getInstance().removeListener(CommonEvents.NOTIFY_MESSAGE_DESTROYED, this);
        EventBus.getInstance().removeListener(CommonEvents.NOTIFY_MESSAGE_SHOWN, this);
    }

    @Override
    public void onActivate() {
        // Only the enabled state changes here; visibility is left as it is.
        buttonPlay.setEnabled(true);
        buttonUnlock.setEnabled(true);
        buttonUnlockAll.setEnabled(true);
        puzzleImage.setEnabled(true);
    }

    @Override
    public void onDeactivate() {
        buttonPlay.setEnabled(false);
        buttonUnlock.setEnabled(false);
        buttonUnlockAll.setEnabled(false);
        puzzleImage.setEnabled(false);
    }

    /**
     * Used while the animation runs. Unlike hidePuzzleButtons, it keeps all three controls in the
     * layout as INVISIBLE and also disables them.
     */
    private void hideButtons() {
        buttonPlay.setVisibility(INVISIBLE);
        buttonPlay.setEnabled(false);
        buttonUnlock.setVisibility(INVISIBLE);
        buttonUnlock.setEnabled(false);
        unlockAll.setVisibility(INVISIBLE);
        buttonUnlockAll.setEnabled(false);
    }

    /**
     * At most one control becomes visible. STARTED shows unlock and UNLOCKED shows play. LOCKED
     * shows unlock when isFullVersion(false) is true; otherwise it shows unlock-all only when
     * buyInterface.unlockAll(true) returns true, and nothing when it returns false.
     */
    private void showPuzzleButton(ProgressPuzzleStatus status) {
        hidePuzzleButtons();
        switch (status.getUnlockStatus()) {
            case STARTED :
                showButtonUnlock();
                break;
            case UNLOCKED :
                showButtonPlay();
                break;
            case LOCKED :
                if(TalkingFriendsApplication.getMainActivity().isFullVersion(false)) {
                    showButtonUnlock();
                } else {
                    if(buyInterface.unlockAll(true)) {
                        showButtonUnlockAll();
                    }
                }
                break;
            default:
               break; 
        }
    }

    private void hidePuzzleButtons() {
        // Play stays INVISIBLE and keeps its space, while unlock and the unlock-all container are
        // GONE.
        buttonPlay.setVisibility(INVISIBLE);
        buttonUnlock.setVisibility(GONE);
        unlockAll.setVisibility(GONE);
    }

    private void showButtonPlay() {
        buttonPlay.setVisibility(VISIBLE);
    }

    private void showButtonUnlock() {
        buttonUnlock.setVisibility(VISIBLE);
    }

    private void showButtonUnlockAll() {
        unlockAll.setVisibility(VISIBLE);
        // Joins the label's line breaks into spaces each time the container is shown. Once no
        // breaks remain, repeating the call changes nothing.
        unlockAllText.setText(unlockAllText.getText().toString().replace("\n", " "));
    }

    /**
     * Shows finishedPiece behind the piece view, which runs R.anim.puzzle_piece. An UNLOCKED
     * status picks the completion sound and any other status the part sound. Input stays off until
     * one second after the animation ends.
     */
    public void runUnlockPuzzlePieceAnimation(Bitmap finishedPiece) {
        Logger.verbose("Disabling view to start animation: view = "+this);
        onDeactivate();

        puzzleImageAnimationBackground.setImageBitmap(finishedPiece);
        puzzleImageAnimationBackground.setVisibility(View.VISIBLE);

        switch (puzzleStatus.getUnlockStatus()) {
            case UNLOCKED :
                mediaPlayer = MediaPlayer.create(getContext(), R.raw.puzzle_complete);
                break;
            default :
                mediaPlayer = MediaPlayer.create(getContext(), R.raw.puzzle_part);
        }

        // MediaPlayer.create returns null when the sound cannot be prepared, so every use checks
        // for null. The player releases itself when playback completes.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                Logger.verbose("Puzzle animation end: mediaPlayer.release()");
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }
        Animation puzzlePieceAchievedAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.puzzle_piece);

        puzzlePieceAchievedAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.verbose("Puzzle animation ended");

                // The 1000 ms delay keeps the finished piece on screen with input off. The view
                // may be destroyed meanwhile, so the null check comes before any field is touched.
                postDelayed(() -> {
                    Logger.verbose("Puzzle animation ended: POST");
                    if (puzzleImageAnimationBackground == null) {
                        Logger.verbose("Puzzle animation ended: POST: view already destroyed");
                        return;
                    }
                    puzzleImageAnimationBackground.setVisibility(View.GONE);
                    puzzleImageAnimationBackground.setImageDrawable(null);

                    uiStateManager.fireAction(ProgressPuzzleAction.PUZZLE_ANIMATION_END, puzzleStatus);

                    onActivate();
                }, 1000);

                // Cleared so the animation no longer holds this listener, and through it this
                // view.
                animation.setAnimationListener(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
                Logger.verbose("Puzzle animation started");
                uiStateManager.fireAction(ProgressPuzzleAction.PUZZLE_ANIMATION_START);
                // The buttons hide at the start. They reappear only through a later updateView or
                // a message-destroyed event, because onActivate restores the enabled state but not
                // visibility.
                hideButtons();

                if(mediaPlayer != null) {
                    mediaPlayer.start();
                }
            }
        });
        Logger.verbose("Starting animation: view = "+this);
        puzzleImage.startAnimation(puzzlePieceAchievedAnimation);
    }

    public ImageView getPuzzleImageAnimationBackground() {
        return puzzleImageAnimationBackground;
    }

    public ProgressPuzzlePieceView getPuzzleImage() {
        return puzzleImage;
    }

    public TextView getPuzzleDebugStatus() {
        return puzzleDebugStatus;
    }

    public ProgressPuzzleStatus getPuzzleStatus() {
        return puzzleStatus;
    }

    @Override
    public void onEvent(int event, Object isClickable) {

        switch (event) {
            case CommonEvents.NOTIFY_MESSAGE_SHOWN: {
                buttonPlay.setVisibility(View.INVISIBLE);
                break;
            }
            case CommonEvents.NOTIFY_MESSAGE_DESTROYED: {
                buttonPlay.setVisibility(View.VISIBLE);
                break;
            }
            default :{
                // Any other id is an unexpected registration and fails with an exception.
                throw new IllegalArgumentException("Unknown eventId="+ event);
            }

        }

    }
}
