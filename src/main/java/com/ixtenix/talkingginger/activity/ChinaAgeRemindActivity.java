/*
 * Shows a full-screen age-suitability notice whose body is the fixed HTML in TEXT and whose title
 * wraps the app name in 《》. The screen closes on a tap of the close image or when the shared
 * EventBus delivers event -499; both paths call finish().
 */
package com.ixtenix.talkingginger.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkinggingerfree.R;

public class ChinaAgeRemindActivity extends Activity implements View.OnClickListener,EventListener {
	/**
	 * Html.fromHtml turns the <br /> tags into line breaks, while the literal newlines collapse as
	 * ordinary whitespace.
	 */
	private final static String TEXT = "<p style=\"text-align: left;\"><br />" +
			"1.本游戏是一款玩法简单的休闲养成类游戏，更适用于年满8周岁及以上的用户，建议未成年人在家长监护下使用游戏产品，并鼓励家长根据未成年人的实际情况管理其游戏行为。" +
			"\n<br />2.本游戏已根据国家有关规定接入用户实名认证系统和未成年人防沉迷系统，所有用户必须使用真实有效身份信息进行认证，其中认证为未成年人的用户将按照以下方式管理：" +
			"未成年人仅在周五、周六、周日和法定节假日每日的20时至21时被允许登陆，其他时间一律不被允许登陆。" +
			"游戏中部分道具需要付费：未满8周岁的用户无法使用付费功能；8周岁以上未满16周岁的未成年人用户，单次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币；16周岁以上的未成年人用户，单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。" +
			"\n<br />3.金杰猫将会在屏幕对面等待着你，各种互动将给你带来意想不到的乐趣。" +
			"\n<br />4.在游戏中，玩家与金杰猫互动会让他做出有趣的反应，带给玩家愉悦的体验。" +
			"</p>\n";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_sreen_age_remind);
		// Forces the window to fill the screen in both directions, overriding any size the theme
		// or layout would give it.
		this.getWindow().setLayout(
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT);
		TextView text = (TextView)findViewById(R.id.agetext);
		TextView titleText = (TextView)findViewById(R.id.title_text);
		// The title is built at runtime from the app_name string, so it follows the app name
		// without a layout change.
		titleText.setText("《"+this.getResources().getString(org.litepal.R.string.app_name)+"》适龄提示");
		text.setText(Html.fromHtml(TEXT));
		ImageView iv = (ImageView)findViewById(R.id.close_btn);
		iv.setOnClickListener(this);
		// event -499 closes this screen
		EventBus.getInstance().addListener(-499, this);
	}
	/**
	 * Only the close image is given this listener, so any click ends the activity.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onEvent(int id, Object data) {
	    // Every delivered event is logged, but ids other than -499 are otherwise ignored.
	    Log.d("ChinaAgeRemindActivity", "ChinaAgeRemindActivity:"+id);
	    if(id == -499) {
	    	finish();
	    }
	}
	
}
