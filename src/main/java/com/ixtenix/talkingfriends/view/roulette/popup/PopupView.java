/*
 * Base popup overlay whose subclasses assign popupText and then drive it through showView and
 * hideView. showView plays an optional sound through a lazily created MediaPlayer and attaches an
 * optional entrance animation, each chosen by a resource id where -1 means none. hideView releases
 * the player, so the next show creates a new one. Once init installs the click listener, taps fire
 * the close action through the state manager, except while the entrance animation runs.
 */
package com.ixtenix.talkingfriends.view.roulette.popup;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;

public class PopupView extends RelativeLayout {
	
	protected TextView popupText;
	
	/**
	 * Raw resource id of the sound played by showView; -1 disables sound.
	 */
	private int playSoundOnShowView = -1;
	private MediaPlayer mediaPlayer;
	
	/**
	 * Animation resource id applied by showView; -1 shows the popup without animation.
	 */
	private int animateWindowOnShowView = -1;
	private Animation onShowAnimation;
	
	private UiStateManager stateManager;
	private UiAction uiActionClose;

	public PopupView(Context context) {
		super(context);
	}
	
	public PopupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public PopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Subclasses call this once their views exist; taps do nothing unless both the state manager
	 * and the close action are set.
	 */
	protected void init() {
		setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(stateManager != null && uiActionClose != null) {
					stateManager.fireAction(uiActionClose);
				}
			}
		});
	}
	
	public void showView() {
		if(playSoundOnShowView != -1) {
			if(mediaPlayer == null) {
				mediaPlayer = MediaPlayer.create(getContext(), playSoundOnShowView);
			}
			
			// MediaPlayer.create returns null when the player cannot be created, so playback is
			// skipped in that case.
			if(mediaPlayer != null) {
				mediaPlayer.start();
			}
		}
		
		if(animateWindowOnShowView != -1) {
			onShowAnimation = AnimationUtils.loadAnimation(getContext(), animateWindowOnShowView);
			onShowAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				public void onAnimationStart(Animation animation) {
					setClickable(false);
				}
				
				public void onAnimationRepeat(Animation animation) {}
				
				public void onAnimationEnd(Animation animation) {
					setClickable(true);
				}
			});
			setAnimation(onShowAnimation);
		}
		
		setVisibility(View.VISIBLE);
	}
	
	public void hideView() {
		if(mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		setVisibility(View.GONE);
	}
	
	public void setDimBackground() {
		// ARGB 0xAA000000 is black with alpha 170 of 255, roughly two thirds opaque.
		setBackgroundColor(0xAA000000);
	}
	
	public void setCenterInParrent() {
		LayoutParams params = (LayoutParams)getLayoutParams();
		if(params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		setLayoutParams(params);
	}
	
	public void setPopupText(int resId) {
		popupText.setText(resId);
	}
	
	public void setPopupText(String text) {
		popupText.setText(text);
	}
	
	public void setPopupTextTypeface(Typeface typeface) {
		if(typeface != null) {
			popupText.setTypeface(typeface);
		}
	}
	
	public void setPopupTextColor(int color) {
		// -1 means leave the colour unchanged; since that is also the int value of opaque white,
		// white cannot be set through this method.
		if(color != -1) {
			popupText.setTextColor(color);
		}
	}
	
	public int getPlaySoundOnShowView() {
		return playSoundOnShowView;
	}

	public void setPlaySoundOnShowView(int playSoundOnShowView) {
		this.playSoundOnShowView = playSoundOnShowView;
	}
	
	public int getAnimateWindowOnShowView() {
		return animateWindowOnShowView;
	}

	public void setAnimateWindowOnShowView(int animateWindowOnShowView) {
		this.animateWindowOnShowView = animateWindowOnShowView;
	}

	public UiStateManager getStateManager() {
		return stateManager;
	}

	public void setStateManager(UiStateManager stateManager) {
		this.stateManager = stateManager;
	}
	
	public UiAction getUiActionClose() {
		return uiActionClose;
	}

	public void setUiActionClose(UiAction uiActionClose) {
		this.uiActionClose = uiActionClose;
	}
	
	public TextView getPopupText() {
		return popupText;
	}

}
