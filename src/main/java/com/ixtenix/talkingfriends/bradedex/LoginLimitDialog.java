package com.ixtenix.talkingfriends.bradedex;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Login dialog with a lockout: while its CountdownHelper counts down, the tip shows the seconds
 * left, and the account row, password row and login button come back when it ends. The layout is
 * built in code, as RealNameDialog's is, with just the views the countdown uses.
 */
public class LoginLimitDialog extends Dialog {

	/**
	 * Public fields, so the countdown can update the tip, rows and button directly.
	 */
	public TextView tipView;
	public LinearLayout accountLayout;
	public LinearLayout passwordLayout;
	public Button loginButton;
	public SpannableString countdownText;
	public CountdownHelper countdownHelper;

	/**
	 * The countdown's listener: it hands CountdownHelper the dialog whose views it updates.
	 */
	public static class CountdownCallback implements CountdownHelper.Listener2 {
		public final LoginLimitDialog dialog;

		public CountdownCallback(LoginLimitDialog dialog) {
			this.dialog = dialog;
		}
	}

	public LoginLimitDialog(Context context) {
		super(context);
		LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		tipView = new TextView(context);
		rootLayout.addView(tipView);

		accountLayout = new LinearLayout(context);
		rootLayout.addView(accountLayout);

		passwordLayout = new LinearLayout(context);
		rootLayout.addView(passwordLayout);

		loginButton = new Button(context);
		loginButton.setText("登录");
		rootLayout.addView(loginButton);

		setContentView(rootLayout);
		// Made last: the callback hands the helper this dialog, so its views must already be set.
		countdownHelper = new CountdownHelper(new CountdownCallback(this));
	}
}
