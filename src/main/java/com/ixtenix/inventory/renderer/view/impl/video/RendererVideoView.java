package com.ixtenix.inventory.renderer.view.impl.video;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose;
import com.ixtenix.inventory.renderer.core.outbound.RendererViewController;
import com.ixtenix.inventory.renderer.view.CreativeMetadataContext;
import com.ixtenix.inventory.renderer.view.RendererView;
import com.ixtenix.inventory.renderer.view.closeable.CloseableView;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays a creative's media file (its URL is the content); back closes it.
 */
public class RendererVideoView extends VideoView implements RendererView, CloseableView {

    private final RendererViewController rendererViewController;
    private int pausedPosition;

    public RendererVideoView(Context context, RendererViewController rendererViewController) {
        super(context);
        this.rendererViewController = rendererViewController;
    }

    @Override
    public void loadContent(String mediaUrl) {
        setVideoURI(Uri.parse(mediaUrl));
    }

    @Override
    public void dispatchOutboundViewMethod(String rendererViewOutboundMethod) {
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
        stopPlayback();
    }

    @Override
    public void notifyViewOnTop() {
    }

    @Override
    public void onPause() {
        pausedPosition = getCurrentPosition();
        pause();
    }

    @Override
    public void onResume() {
        seekTo(pausedPosition);
    }

    @Override
    public Map<View, FriendlyObstructionPurpose> getFriendlyObstructions() {
        return new HashMap<>();
    }

    @Override
    public CreativeMetadataContext getCreativeMetadataContext() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        float volume = -1.0F;
        if (audioManager != null) {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume = max > 0 ? (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max : -1.0F;
        }
        int durationMs = getDuration();
        return new CreativeMetadataContext(durationMs > 0 ? durationMs / 1000.0F : -1.0F, volume);
    }

    @Override
    public View getAdView() {
        return this;
    }

    @Override
    public void onBackButtonClicked() {
        rendererViewController.popView();
    }
}
