/*
 * Shows a scoreboard result in a bundled font over a default popup background. Inflation triggers
 * init to set the background and font, setScore builds multi-line text from a ScoreBoardVAO, and
 * cleanup clears the text and background.
 */
package com.ixtenix.talkingginger.toilet.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingginger.toilet.scoreboard.ScoreBoardVAO;

/**
 * 
 * Score board text view.
 * 
 */
public class ScoreboardTextView extends TextView {

	private boolean typefaceInitialized;
	private Context context;
	
	public ScoreboardTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public ScoreboardTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ScoreboardTextView(Context context) {
		super(context);
		this.context = context;
		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		init();
	}

	/**
	 * Initializes this view. Invoked when this view is inflated from XML.
	 */
	public void init() {
		// A background given in XML is kept, and only a missing one gets the popup default.
		if(getBackground() == null) {
			setBackgroundResource(R.drawable.popup_dialog_background);
		}
		
		// The flag is set only after the font loads, so a failed load is tried again on a later
		// init while a successful one is not repeated.
		if (!typefaceInitialized) {
			try {
				setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Grobold.ttf"));
				typefaceInitialized = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets score value.
	 * 
	 * @param scoreBoardVAO score board view access object
	 */
	public void setScore(ScoreBoardVAO scoreBoardVAO) {
		String scoreText = context.getString(com.ixtenix.talkinggingerfree.R.string.toilet_time) + " " + scoreBoardVAO.getTimeAsString();

		// The place line is left out for positions of 100 or more.
		if (scoreBoardVAO.getScoreboardPosition() < 100) {
			scoreText += "\n" + context.getString(com.ixtenix.talkinggingerfree.R.string.toilet_place) + " #" + scoreBoardVAO.getScoreboardPositionAsString();
		}

		// With more than one entry, first place adds how far it beat the previous leading time,
		// only when that gap is positive, and any other place adds its gap behind #1; e.g. place 3
		// of 5 gives three lines.
		if (scoreBoardVAO.getNumberOfScoreboardEntries() > 1) {
			if (scoreBoardVAO.getScoreboardPosition() == 1) {
				if (scoreBoardVAO.getTimeFasterThanNo1() > 0) {
					scoreText += "\n" + scoreBoardVAO.getTimeFasterThanNo1AsString() + " " + context.getString(com.ixtenix.talkinggingerfree.R.string.toilet_faster);
				}
			} else {
				scoreText += "\n" + scoreBoardVAO.getTimeBehindNo1AsString() + " " + context.getString(com.ixtenix.talkinggingerfree.R.string.toilet_behind) + " #1";
			}
		}

		setText(scoreText);
	}

	/**
	 * Cleanup resources
	 */
	public void cleanup() {
		setText("");
		setBackgroundDrawable(null);
	}
}
