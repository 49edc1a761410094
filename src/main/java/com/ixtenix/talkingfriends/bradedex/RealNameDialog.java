/*
 * Builds a real-name verification prompt entirely in code and routes its taps to LimitUtils flows.
 * The constructor calls buildLayout, which gives views fixed ids (1 left, 2 right, 3 center, 5
 * logo, 6 message, 7 button container, 9 user-center link); both the layout rules and onClick
 * depend on these ids. Callers chain showTitle and setActionButton to pick either the two-button
 * row or the single center button. onClick then acts on the view id and, for ids 2 and 3, on the
 * button's current label. rechargeAmount and rechargeCount are handed to setLimitMoney on cancel
 * or confirm once both are set.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Process;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.bradedex.listener.OnLimitBeforeLoginListener;

public class RealNameDialog extends Dialog implements View.OnClickListener {

	public RelativeLayout rootLayout;
	public RelativeLayout dialogLayout;
	public LinearLayout contentLayout;
	public RelativeLayout childTipLayout;

	public TextView messageView;
	public DialogButton leftButton;
	public DialogButton centerButton;
	public TextView titleView;
	public DialogButton rightButton;
	public RelativeLayout buttonRow;
	/**
	 * Static, so the last title set by any instance is shared by all of them.
	 */
	public static String currentTitle = "";
	/**
	 * Field initializers run before the constructor body, so buildLayout reads these labels.
	 * Changing them after construction does not relabel the buttons.
	 */
	public String cancelText = "取消", realNameText = "前往实名";
	/**
	 * -1 means unset. The limit is only committed when both values have been set.
	 */
	public int rechargeAmount = -1, rechargeCount = -1;

	public Context context;

	/**
	 * context must be stored before buildLayout runs, because toPx and every view constructor use
	 * it.
	 */
	public RealNameDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		buildLayout();
	}

	public RealNameDialog showTitle(String title) {
		currentTitle = title;
		titleView.setText(title);
		return this;
	}

	/**
	 * Reads the flag from LimitUtils' SharedPreferences, defaulting to false when it is absent,
	 * and logs the result.
	 */
	public final boolean isChannelVerfy() {
		boolean isChannelVerfy = LimitUtils.getInstance().getSP().getBoolean("isChannelVerfy", false);
		LimitLog.log("LIBADS_LimitUtils_Tips", "是否走渠道实名 " + isChannelVerfy);
		return isChannelVerfy;
	}

	@Override
	public void onClick(View v) {
		// The cancel path commits any pending recharge limit and then dismisses.
		if (v.getId() == 1 || v.getId() == 4) {// 取消按钮
			if (rechargeAmount != -1 && rechargeCount != -1) {
				LimitUtils.getInstance().setLimitMoney(rechargeAmount,
						rechargeCount);
			}
			RealNameDialog.this.dismiss();
		} else if (v.getId() == 2) {// 实名认证按钮
			// The right button's behaviour depends on its trimmed label: "前往绑定" opens the user
			// center, and any other label runs the verification flow.
			if (rightButton.getText().toString().trim().equals("前往绑定")) {
				// 跳转用户中心
				LimitUtils.getInstance().startUserCenter();
				RealNameDialog.this.dismiss();
			} else {
				// Order of precedence: the limit-before-login callback comes first, then channel
				// verification, then the built-in ID card view. A missing callback is only logged,
				// and the dialog still dismisses.
				if (LimitUtils.getInstance().isLimitBeforeLoginOpen()) {
					OnLimitBeforeLoginListener listener = LimitUtils.getInstance().getLimitTimeListener();
					if(listener != null){
						listener.onClick();
					}else{
						LimitLog.log("LIBADS_LimitUtils_Tips", "请设置回调 setLimitTimeListener");
					}
					RealNameDialog.this.dismiss();
				}else {
					if (isChannelVerfy()) {
						LimitUtils.ChannelVerifyInterface verifyListener = LimitUtils.getInstance().getChannelVerifyInterface();
						if(verifyListener != null){
							verifyListener.channelVerify();
						}else{
							LimitLog.log("LIBADS_LimitUtils_Tips", "请设置回调 setChannelVerifyInterface");
						}
						RealNameDialog.this.dismiss();
					}else {
						LimitUtils.getInstance().showBradedexIDCardView();
						RealNameDialog.this.dismiss();
					}
				}
				
			}
		} else if (v.getId() == 3) {// 居中按钮
			// Center button handling matches exact trimmed labels, so text passed to
			// setActionButton must equal one of these strings. Any other label just dismisses.
			if (centerButton.getText().toString().trim().equals("前往实名")) {
				if (LimitUtils.getInstance().isLimitBeforeLoginOpen()) {
					OnLimitBeforeLoginListener listener = LimitUtils.getInstance().getLimitTimeListener();
					if(listener != null){
						listener.onClick();
					}else{
						LimitLog.log("LIBADS_LimitUtils_Tips", "请设置回调 setLimitTimeListener");
					}
					RealNameDialog.this.dismiss();
				}else {
					if (isChannelVerfy()) {
						LimitUtils.ChannelVerifyInterface verifyListener = LimitUtils.getInstance().getChannelVerifyInterface();
						if(verifyListener != null){
							verifyListener.channelVerify();
						}else{
							LimitLog.log("LIBADS_LimitUtils_Tips", "请设置回调 setChannelVerifyInterface");
						}
						RealNameDialog.this.dismiss();
					}else {
						LimitUtils.getInstance().showBradedexIDCardView();
						RealNameDialog.this.dismiss();
					}
				}
				
			}else if(centerButton.getText().toString().trim().equals("知道了")){
				if(LimitUtils.getInstance().isLimitBeforeLoginOpen()){
					OnLimitBeforeLoginListener listener = LimitUtils.getInstance().getLimitTimeListener();
					if(listener != null){
						listener.onClick();
					}else{
						LimitLog.log("LIBADS_LimitUtils_Tips", "请设置回调 setLimitTimeListener");
					}
					RealNameDialog.this.dismiss();
				}else{
					// With limit-before-login off, "知道了" ends the game. The dialog is dismissed
					// first, then the activity is finished and the process killed.
					RealNameDialog.this.dismiss();
					LimitUtils.getInstance().getActivity().finish();
					Process.killProcess(Process.myPid());
				}
			} else if (centerButton.getText().toString().trim().equals("确认")) {
				// "确认" commits the recharge limit under the same both-values-set rule as cancel.
				LimitLog.log("LIBADS_LimitUtils_Tips", "请设置回调 充值的时候");
				if (rechargeAmount != -1 && rechargeCount != -1) {
					LimitUtils.getInstance().setLimitMoney(rechargeAmount,
							rechargeCount);
				}
				RealNameDialog.this.dismiss();
			} else if(centerButton.getText().toString().trim().equals("退出游戏")){
				RealNameDialog.this.dismiss();
				LimitUtils.getInstance().getActivity().finish();
				Process.killProcess(Process.myPid());
			}else {
				RealNameDialog.this.dismiss();
			}
		} else if (v.getId() == 9) {
			RealNameUtils.reportOperation(RealNameUtils.OperationType.CHANGE_CHILD_FORBID_SHOW);
			//跳转用户中心
			LimitUtils.getInstance().startUserCenter();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Together with setCancelable(false) in buildLayout, neither outside touches nor the back
		// key close the dialog; only the buttons do.
		setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		getWindow().setAttributes(lp);
		getWindow().setBackgroundDrawable(new RoundedBackground(Color.WHITE,30,30,30,30));
	}

	/**
	 * 对话框启动时隐藏系统栏
	 */
	@Override
	public void onStart() {
		super.onStart();

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Immersive sticky mode keeps the status and navigation bars hidden. They reappear only
		// briefly after a swipe from the edge.
		params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		window.setAttributes(params);
	}

	/**
	 * The child tip is hidden first so that it shows only for "知道了". When showCenter is false,
	 * text is ignored and the two-button row is shown instead.
	 */
	public RealNameDialog setActionButton(String text, boolean showCenter) {
		childTipLayout.setVisibility(View.GONE);
		if (showCenter) {
			centerButton.setText(text);
			centerButton.setVisibility(View.VISIBLE);
			buttonRow.setVisibility(View.GONE);
			// "知道了" also shows the user-center link, cuts the bottom padding from 30dp to 15dp and
			// pushes the message down by 40dp. Later calls do not restore these settings.
			if(text.equals("知道了")){
				childTipLayout.setVisibility(View.VISIBLE);
				//设置对话框的padding值
				dialogLayout.setPadding(toPx(16), toPx(16), toPx(16), toPx(15));
				//设置文本内容的margin值
				LinearLayout.LayoutParams lpmessageView = (LinearLayout.LayoutParams)messageView.getLayoutParams();
				lpmessageView.topMargin = toPx(40);
				messageView.setLayoutParams(lpmessageView);
			}
		} else {
			buttonRow.setVisibility(View.VISIBLE);
			centerButton.setVisibility(View.GONE);
		}
		
		return this;
	}

	public final void buildLayout() {
		rootLayout = new RelativeLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(lp);

		dialogLayout = new RelativeLayout(context);
		// The dialog box has a fixed size of 400x300dp and is centered in the full-screen root.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(toPx(400), toPx(300));
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		dialogLayout.setPadding(toPx(16), toPx(16), toPx(16), toPx(30));
		dialogLayout.setBackgroundResource(R.drawable.shape_dialogbg);
		dialogLayout.setLayoutParams(rl);

		ImageView logo = new ImageView(context);
		// INVISIBLE rather than GONE keeps the logo's space, so content anchored to its right
		// stays in place.
		if ("1".equals(LimitConfig.getInstance().getValue("hide_logo"))) {
			logo.setVisibility(View.INVISIBLE);
		} else {
			logo.setVisibility(View.VISIBLE);
		}
		// Id 5 is the anchor for the contentLayout RIGHT_OF rule below.
		logo.setId(5);
		Drawable dr = null;
		try{
			String packName = context.getPackageName();
			// The drawable is looked up by name in the app's own package at run time. If the
			// lookup fails, the exception is logged and dr stays null, so the logo shows nothing.
			dr = context.getResources().getDrawable(context.getResources().getIdentifier("icon_logo1", "drawable", packName));
		}catch(Exception e){
			e.printStackTrace();
			LimitLog.log("LIBADS_LimitUtils_Tips", "drawable:"+"icon_logo1"+"not found");
		}
		logo.setImageDrawable(dr);
		RelativeLayout.LayoutParams rl2_5 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rl2_5.addRule(RelativeLayout.CENTER_VERTICAL);
		logo.setLayoutParams(rl2_5);
		dialogLayout.addView(logo);

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rl2.addRule(RelativeLayout.RIGHT_OF,5);
		rl2.leftMargin = toPx(10);
		contentLayout.setLayoutParams(rl2);

		titleView = new TextView(context);
		titleView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams rl3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rl3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleView.setTextColor(Color.BLACK);
		titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		titleView.setTextSize(18f);
		titleView.setLayoutParams(rl3);

		messageView = new TextView(context);
		// Id 6 is the anchor referenced by the button container's BELOW rule.
		messageView.setId(6);
		LinearLayout.LayoutParams tvMessage_rl = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		messageView.setGravity(Gravity.CENTER_VERTICAL);
		messageView.setTextColor(Color.parseColor("#333333"));
		messageView.setTextSize(16);
		messageView.setLayoutParams(tvMessage_rl);
		contentLayout.addView(messageView);

		RelativeLayout buttonContainer = new RelativeLayout(context);
		RelativeLayout.LayoutParams buttonContainer_rl = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonContainer_rl.addRule(RelativeLayout.BELOW, 6); // messageView
		buttonContainer_rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Id 7 anchors the child tip's BELOW rule.
		buttonContainer.setId(7);
		buttonContainer.setLayoutParams(buttonContainer_rl);

		buttonRow = new RelativeLayout(context);
		RelativeLayout.LayoutParams buttonRow_rl = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonRow_rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonRow_rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buttonRow.setLayoutParams(buttonRow_rl);

		// 取消按钮
		leftButton = new DialogButton(context);
		RelativeLayout.LayoutParams leftButton_rl = new RelativeLayout.LayoutParams(
				toPx(95), toPx(40));
		leftButton_rl.rightMargin = toPx(6);
		leftButton.setLayoutParams(leftButton_rl);
		// Id 1 is matched in onClick as cancel and is used by the right button's RIGHT_OF rule.
		leftButton.setId(1);
		leftButton.setTextColor(Color.WHITE);
		leftButton.setText(cancelText);
		leftButton.setOnClickListener(this);

		buttonRow.addView(leftButton);

		// 前往实名按钮
		rightButton = new DialogButton(context);
		RelativeLayout.LayoutParams rightButton_rl = new RelativeLayout.LayoutParams(
				toPx(95), toPx(40));
		rightButton_rl.leftMargin = toPx(1);
		// The right button sits beside the left one, with the left button's 6dp right margin plus
		// this 1dp forming the gap.
		rightButton_rl.addRule(RelativeLayout.RIGHT_OF, 1);

		rightButton.setLayoutParams(rightButton_rl);
		rightButton.setId(2);
		rightButton.setTextColor(Color.WHITE);
		rightButton.setText(realNameText);
		rightButton.setOnClickListener(this);
		buttonRow.addView(rightButton);
		// The row starts hidden, and setActionButton decides whether the row or the center button
		// is shown.
		buttonRow.setVisibility(View.GONE);
		buttonContainer.addView(buttonRow);

		centerButton = new DialogButton(context);
		RelativeLayout.LayoutParams centerButton_rl = new RelativeLayout.LayoutParams(
				DisplayUtils.dpToPx(context, 200), DisplayUtils.dpToPx(context, 40));
		centerButton_rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		centerButton_rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
		centerButton.setLayoutParams(centerButton_rl);
		// Id 3 sends taps to the label-driven branch of onClick.
		centerButton.setId(3);
		centerButton.setTextColor(Color.WHITE);
		centerButton.setOnClickListener(this);
		centerButton.setVisibility(View.GONE);
		buttonContainer.addView(centerButton);

		contentLayout.addView(buttonContainer);
		
		//************************************儿童提示************************************
		childTipLayout = new RelativeLayout(context);
		childTipLayout.setVisibility(View.GONE);
		RelativeLayout.LayoutParams rl4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, toPx(45));
		rl4.addRule(RelativeLayout.BELOW, 7);
		rl4.topMargin = DisplayUtils.dpToPx(context, 8);
		rl4.bottomMargin = DisplayUtils.dpToPx(context, 12);
		childTipLayout.setLayoutParams(rl4);
		TextView textView = new TextView(context);
		RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setLayoutParams(relativeLayout);
		// Id 9 sends taps on this link to the user-center branch of onClick.
		textView.setId(9);
		textView.setTextSize(15);
		textView.setTextColor(Color.parseColor("#ffaaaaaa"));
		textView.setText(R.string.jk_limit_user_center);
		textView.setOnClickListener(this);
		//绘制下划线
		textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		childTipLayout.addView(textView);
		contentLayout.addView(childTipLayout);
		//************************************儿童提示************************************///

		dialogLayout.addView(contentLayout);
		rootLayout.addView(dialogLayout);

		// The title feature must be requested before setContentView. Android rejects window
		// feature requests after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setContentView(rootLayout);
	}
	
	/**
	 * Converts dp to pixels using the screen density and truncates the result. For example, 95dp
	 * at density 1.5 gives 142.5, which becomes 142.
	 */
	public final int toPx(int dp){
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
