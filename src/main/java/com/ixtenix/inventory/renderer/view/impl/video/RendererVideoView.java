package com.ixtenix.inventory.renderer.view.impl.video;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose;
import com.ixtenix.inventory.renderer.core.inbound.RendererViewOutboundMethodDispatcher;
import com.ixtenix.inventory.renderer.view.CreativeMetadataContext;
import com.ixtenix.inventory.renderer.view.RendererView;
import com.ixtenix.inventory.renderer.view.closeable.CloseControl;
import com.ixtenix.inventory.renderer.view.closeable.CloseableView;
import com.ixtenix.inventory.renderer.view.impl.video.method.VideoEvents;

import java.util.HashMap;
import java.util.Map;

/**
 * The VAST player. The plugin calls it with vast:// methods (preload?url=, play,
 * showCloseButton, enableClick); it reports its events back as
 * vast://onVideoEvent?event=name. Back closes it once its close button shows.
 */
public class RendererVideoView extends VideoView implements RendererView, CloseableView {

    /**
     * Progress is sampled four times a second, so a quartile event can come up to 250 ms after its
     * boundary.
     */
    private static final long PROGRESS_INTERVAL_MS = 250L;

    private final RendererViewOutboundMethodDispatcher outboundMethodDispatcher;
    /**
     * Main-looper handler that runs every vast method and every progress tick, since a VideoView
     * must be driven from the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created by the first showCloseButton call and kept, so later calls only make it visible
     * again; while it is null, back does nothing.
     */
    private TextView closeControl;
    /**
     * Off until the plugin sends enableClick; while it is off, taps on the video report nothing.
     */
    private boolean clickEnabled;
    /**
     * True from play until completion, error, close or cleanup; once it is false the progress task
     * stops reposting itself and pause and resume do nothing.
     */
    private boolean playing;
    /**
     * Playback position in milliseconds, saved by onPause and restored by onResume.
     */
    private int pausedPosition;
    /**
     * How many of the three quartile events have been sent, from 0 to 3, so that each one is sent
     * once.
     */
    private int quartilesReported;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the polling loop.
            if (!playing) {
                return;
            }
            int duration = getDuration();
            // A duration of zero or less (not yet known) skips the quartile check but keeps
            // polling.
            if (duration > 0) {
                // Example: a duration of 20000 ms and a position of 10500 ms give 4 * 10500 /
                // 20000 = 2, the midpoint. Multiplying as long keeps 4 * position from overflowing
                // an int.
                int quartile = (int) (4L * getCurrentPosition() / duration);
                // The count is capped at 3 because the end of the last quarter is reported as
                // VIDEO_COMPLETED by the completion listener. The loop catches up when one tick
                // crosses several boundaries: going from 0 straight to 2 sends the first quartile,
                // then the midpoint.
                while (quartilesReported < Math.min(quartile, 3)) {
                    quartilesReported++;
                    sendEvent(quartilesReported == 1 ? VideoEvents.VIDEO_FIRST_QUARTILE
                            : quartilesReported == 2 ? VideoEvents.VIDEO_MIDPOINT : VideoEvents.VIDEO_THIRD_QUARTILE);
                }
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public RendererVideoView(Context context, RendererViewOutboundMethodDispatcher outboundMethodDispatcher) {
        super(context);
        this.outboundMethodDispatcher = outboundMethodDispatcher;
        // Finished preparation is reported as loading completed; playback itself waits for the
        // play method.
        setOnPreparedListener(mediaPlayer -> sendEvent(VideoEvents.VIDEO_LOADING_COMPLETED));
        setOnCompletionListener(mediaPlayer -> {
            playing = false;
            sendEvent(VideoEvents.VIDEO_COMPLETED);
        });
        // Returning true marks the error as handled, so VideoView shows no error dialog and does
        // not call the completion listener afterwards.
        setOnErrorListener((mediaPlayer, what, extra) -> {
            playing = false;
            sendEvent(VideoEvents.VIDEO_ERROR);
            return true;
        });
        setOnClickListener(v -> {
            if (clickEnabled) {
                sendEvent(VideoEvents.VIDEO_CLICKED);
            }
        });
    }

    /** The creative's markup is the plugin's to read; the media comes with the preload call. */
    @Override
    public void loadContent(String content) {
    }

    @Override
    public void dispatchOutboundViewMethod(String rendererViewOutboundMethod) {
        Uri method = Uri.parse(rendererViewOutboundMethod);
        // Strings with any other scheme are ignored.
        if (!"vast".equals(method.getScheme())) {
            return;
        }
        // the plugin may call from its parser's thread
        handler.post(() -> runMethod(method));
    }

    private void runMethod(Uri method) {
        String name = method.getHost();
        if (name == null) {
            return;
        }
        switch (name) {
            case "preload":
                String url = method.getQueryParameter("url");
                // A preload without a url query parameter is ignored.
                if (url != null) {
                    setVideoURI(Uri.parse(url));
                }
                break;
            case "play":
                // The three events go out in this fixed order right after start is called, and
                // polling begins 250 ms later.
                start();
                playing = true;
                sendEvent(VideoEvents.VIDEO_READY_TO_PLAY);
                sendEvent(VideoEvents.VIDEO_SHOWN);
                sendEvent(VideoEvents.VIDEO_STARTED);
                handler.postDelayed(progress, PROGRESS_INTERVAL_MS);
                break;
            case "showCloseButton":
                showCloseControl();
                break;
            case "enableClick":
                clickEnabled = true;
                break;
            // Unknown method names are ignored.
            default:
                break;
        }
    }

    private void sendEvent(VideoEvents event) {
        outboundMethodDispatcher.isRendererViewOutboundMethodDispatched(
                Uri.parse("vast://onVideoEvent?event=" + Uri.encode(event.eventName)));
    }

    private void showCloseControl() {
        if (closeControl != null) {
            closeControl.setVisibility(View.VISIBLE);
            return;
        }
        // The control is added to the parent container, not to this view, because a VideoView is
        // not a ViewGroup; without a FrameLayout parent no control is made.
        ViewParent parent = getParent();
        if (!(parent instanceof FrameLayout)) {
            return;
        }
        closeControl = CloseControl.addTo((FrameLayout) parent, v -> close());
    }

    /**
     * Clearing playing ends progress polling and turns later pause and resume calls into no-ops.
     */
    private void close() {
        playing = false;
        sendEvent(VideoEvents.VIDEO_CLOSED);
    }

    @Override
    public boolean isInContainerViewHierarchy() {
        return true;
    }

    @Override
    public void updateContext(Context context) {
    }

    @Override
    public void cleanup() {
        playing = false;
        // Removing the pending tick keeps the progress task from running after playback stops.
        handler.removeCallbacks(progress);
        // The control lives in the parent container, so it has to be removed from there
        // explicitly.
        if (closeControl != null && closeControl.getParent() instanceof ViewGroup) {
            ((ViewGroup) closeControl.getParent()).removeView(closeControl);
        }
        stopPlayback();
    }

    /** Back on top: whatever was over the player (the end card) has closed. */
    @Override
    public void notifyViewOnTop() {
        sendEvent(VideoEvents.VIDEO_ON_TOP);
    }

    @Override
    public void onPause() {
        // Only an active playback is paused, and its position is saved for onResume.
        if (playing) {
            pausedPosition = getCurrentPosition();
            pause();
            sendEvent(VideoEvents.VIDEO_PAUSED);
        }
    }

    @Override
    public void onResume() {
        if (playing) {
            seekTo(pausedPosition);
            start();
            sendEvent(VideoEvents.VIDEO_RESUMED);
        }
    }

    @Override
    public Map<View, FriendlyObstructionPurpose> getFriendlyObstructions() {
        // Declares the close control to open measurement as a close-ad obstruction; before the
        // control exists the map is empty.
        Map<View, FriendlyObstructionPurpose> obstructions = new HashMap<>();
        if (closeControl != null) {
            obstructions.put(closeControl, FriendlyObstructionPurpose.CLOSE_AD);
        }
        return obstructions;
    }

    @Override
    public CreativeMetadataContext getCreativeMetadataContext() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // -1 marks a volume that cannot be known: no audio service, or a maximum of zero.
        float volume = -1.0F;
        if (audioManager != null) {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The volume is a fraction of the music stream's maximum; for example, level 6 of 15
            // gives 0.4.
            volume = max > 0 ? (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max : -1.0F;
        }
        int durationMs = getDuration();
        // The duration is given in seconds, for example 30500 ms gives 30.5, or -1 while it is not
        // yet known.
        return new CreativeMetadataContext(durationMs > 0 ? durationMs / 1000.0F : -1.0F, volume);
    }

    @Override
    public View getAdView() {
        return this;
    }

    @Override
    public void onBackButtonClicked() {
        // Back closes the view only once the close control has been shown; before that it does
        // nothing.
        if (closeControl != null && closeControl.getVisibility() == View.VISIBLE) {
            close();
        }
    }
}
