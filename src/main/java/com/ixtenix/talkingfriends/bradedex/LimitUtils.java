package com.ixtenix.talkingfriends.bradedex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixtenix.talkingfriends.bradedex.listener.OnLimitBeforeLoginListener;
import com.quanorix.Initialization;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Anti-addiction limits for the China build: who is verified and how old, how long a minor played
 * today and how much a minor paid this month. Amounts are in fen (1/100 yuan), durations in
 * seconds.
 */
public class LimitUtils {

	public interface ChannelVerifyInterface {
		void channelVerify();
	}

	static final String PREFS = "Bradedex";
	static final String KEY_OPEN_ID = "OpenId";
	static final String KEY_AGE = "limitAge";
	static final String KEY_PLAYED_DAY = "limitPlayedDay";
	static final String KEY_PLAYED_SECONDS = "limitPlayedSeconds";
	static final String KEY_PAID_MONTH = "limitPaidMonth";
	static final String KEY_PAID_MONEY = "limitPaidMoney";

	/** Age of majority; an age of 0 or less means the user is not verified. */
	static final int ADULT_AGE = 18;
	/**
	 * A minor may play only on Friday, Saturday and Sunday from 20:00 to 21:00 (the age reminder's
	 * rule), so at most this long a day.
	 */
	static final int MINOR_DAILY_SECONDS = 60 * 60;
	/**
	 * A minor may play only while the hour of day is 20, from 20:00:00 to 20:59:59 local time.
	 */
	static final int MINOR_PLAY_HOUR = 20;

	interface Clock {
		long millis();
	}

	/** The time now, in milliseconds. */
	static Clock clock = System::currentTimeMillis;

	private static final LimitUtils INSTANCE = new LimitUtils();

	private Activity activity;
	private boolean limitBeforeLoginOpen = true;
	private OnLimitBeforeLoginListener limitTimeListener;
	private ChannelVerifyInterface channelVerifyInterface;

	public static LimitUtils getInstance() {
		return INSTANCE;
	}

	public void init(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * init must have been called first; until then activity is null and this throws.
	 */
	public SharedPreferences getSP() {
		return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public boolean isLimitBeforeLoginOpen() {
		return limitBeforeLoginOpen;
	}

	public void setIsLimitLoginOpen(boolean open) {
		limitBeforeLoginOpen = open;
	}

	public OnLimitBeforeLoginListener getLimitTimeListener() {
		return limitTimeListener;
	}

	public void setLimitTimeListener(OnLimitBeforeLoginListener listener) {
		limitTimeListener = listener;
	}

	public ChannelVerifyInterface getChannelVerifyInterface() {
		return channelVerifyInterface;
	}

	public void setChannelVerifyInterface(ChannelVerifyInterface channelVerifyInterface) {
		this.channelVerifyInterface = channelVerifyInterface;
	}

	/** After login: an account without an open id is a visitor and may not play. */
	public void checkIsVerify(String openId) {
		if (TextUtils.isEmpty(openId)) {
			showVisitorView("未实名用户无法体验游戏,请退出游戏重新进入进行实名！");
			return;
		}
		// Only a non-empty open id is stored; a visitor leaves any earlier stored id in place.
		getSP().edit().putString(KEY_OPEN_ID, openId).apply();
	}

	/** After login: the verified age of the account; a minor out of time today is stopped. */
	public void accountType(int age) {
		getSP().edit().putInt(KEY_AGE, age).apply();
		// A minor is stopped outside Friday to Sunday 20:00 to 21:00, or once 3600 s are used
		// today. An age of 0 or less and adults are not stopped here.
		if (isMinor(age) && (!isMinorPlayTime() || getPlayedSecondsToday() >= MINOR_DAILY_SECONDS)) {
			showLimitTimeView();
		}
	}

	public void onLogout() {
		// Clears identity and age so the next account starts unverified; play time and payments
		// stay, kept by day and month.
		getSP().edit().remove(KEY_OPEN_ID).remove(KEY_AGE).apply();
		limitBeforeLoginOpen = true;
	}

	/**
	 * Adds a minor's play time. Returns true once the minor may play no more now, outside the
	 * play hour or with today's time used up (the stop notice is shown and counting ends), false
	 * while the minor may play on and counting must go on.
	 */
	public boolean setHuaweiDuration(int seconds) {
		// A total saved under another day counts as 0. E.g. 3000 s today plus 600 gives 3600,
		// which stops play.
		int played = getPlayedSecondsToday() + seconds;
		getSP().edit().putString(KEY_PLAYED_DAY, today()).putInt(KEY_PLAYED_SECONDS, played).apply();
		if (!isMinorPlayTime() || played >= MINOR_DAILY_SECONDS) {
			showLimitTimeView();
			return true;
		}
		return false;
	}

	/**
	 * Whether a payment of the given amount is allowed: adults always; not verified users and
	 * minors under 8 never; minors 8-15 up to 50 yuan a payment and 200 a month; 16-17 up to 100
	 * and 400.
	 */
	public boolean allowToCharge(int money) {
		// An age never stored reads as 0: unverified, in the under-8 band, so no payment passes.
		int age = getSP().getInt(KEY_AGE, 0);
		if (age >= ADULT_AGE) {
			return true;
		}
		int singleLimit;
		int monthLimit;
		if (age < 8) {
			singleLimit = 0;
			monthLimit = 0;
		} else if (age < 16) {
			singleLimit = 50 * 100;
			monthLimit = 200 * 100;
		} else {
			singleLimit = 100 * 100;
			monthLimit = 400 * 100;
		}
		// In fen: a minor of 12 who paid 180 yuan (18000) this month is refused 30 yuan (3000), as
		// 21000 > 20000. With a limit of 0 only an amount of 0 passes.
		if (money > singleLimit || getPaidMoneyThisMonth() + money > monthLimit) {
			// An age of 0 or less gets the verify-first message, ages 1 to 17 the limit message.
			showTip(age <= 0 ? "未实名用户无法充值,请先进行实名认证！" : "根据国家相关规定,您的充值已超出未成年人充值限额！");
			return false;
		}
		return true;
	}

	/** Adds a completed payment to this month's total. */
	public void updateMothTotalMoney(int money) {
		// The first payment of a new month starts from 0, since the old month's total is ignored.
		int paid = getPaidMoneyThisMonth() + money;
		getSP().edit().putString(KEY_PAID_MONTH, month()).putInt(KEY_PAID_MONEY, paid).apply();
	}

	public void sendEventId(int eventId, String params) {
		Initialization.customEventNoPrivacy(activity, eventId, params);
	}

	public void startUserCenter() {
		Initialization.showLogin(activity);
	}

	/** The real-name verification of the channel SDK, which its login screen leads to. */
	public void showBradedexIDCardView() {
		Initialization.showLogin(activity);
	}

	/** The user turned down a recharge the limits refused. */
	public void setLimitMoney(int amount, int count) {
		LimitLog.log("LIBADS_LimitUtils_Tips", "recharge refused: " + amount + " x " + count);
	}

	/** A visitor may not play: the notice only lets the user quit. */
	public void showVisitorView(String message) {
		showNotice(message, "退出游戏");
	}

	private void showLimitTimeView() {
		RealNameUtils.reportOperation(RealNameUtils.OperationType.CHILD_TIME_LIMIT_SHOW);
		showNotice("根据国家相关规定,您今日的游戏时间已用完,请注意休息！", "退出游戏");
	}

	private void showTip(String message) {
		showNotice(message, "知道了");
	}

	private void showNotice(String message, String button) {
		// No notice without an activity or while it finishes; callers still get their result.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		RealNameDialog dialog = new RealNameDialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.messageView.setText(message);
		dialog.setActionButton(button, true);
		dialog.show();
	}

	private static boolean isMinor(int age) {
		return age > 0 && age < ADULT_AGE;
	}

	/** Friday, Saturday or Sunday, 20:00 to 21:00. */
	static boolean isMinorPlayTime() {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(clock.millis());
		int day = now.get(Calendar.DAY_OF_WEEK);
		// Calendar.getInstance uses the device's time zone, so the hour is local.
		boolean weekend = day == Calendar.FRIDAY || day == Calendar.SATURDAY || day == Calendar.SUNDAY;
		return weekend && now.get(Calendar.HOUR_OF_DAY) == MINOR_PLAY_HOUR;
	}

	private int getPlayedSecondsToday() {
		SharedPreferences sp = getSP();
		return today().equals(sp.getString(KEY_PLAYED_DAY, null)) ? sp.getInt(KEY_PLAYED_SECONDS, 0) : 0;
	}

	private int getPaidMoneyThisMonth() {
		SharedPreferences sp = getSP();
		return month().equals(sp.getString(KEY_PAID_MONTH, null)) ? sp.getInt(KEY_PAID_MONEY, 0) : 0;
	}

	private static String today() {
		// Locale.US keeps the digits ASCII whatever the device locale, so saved dates compare
		// equal.
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(clock.millis()));
	}

	private static String month() {
		return new SimpleDateFormat("yyyyMM", Locale.US).format(new Date(clock.millis()));
	}
}
