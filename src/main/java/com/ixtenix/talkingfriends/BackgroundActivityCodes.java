/*
 * Integer codes shared across the app, grouped by prefix into conversion actions, activity request
 * codes, message ids and result codes.
 */
package com.ixtenix.talkingfriends;

public interface BackgroundActivityCodes {
	public static final int ACTION_CONVERTING_FOR_YOUTUBE = 1;
	public static final int ACTION_CONVERTING_FOR_EMAIL   = 3;	
	public static final int ACTION_CONVERTING_FOR_SDCARD  = 5;
	
	/**
	 * Values are unique within each group but repeat across groups, e.g. 1 is an action, a
	 * request, a message and a result code, so a code means something only against its own group.
	 */
	public static final int REQUEST_CODE_SEND_EMAIL = 1;
	public static final int REQUEST_CODE_SHOW_MARKET = 2;
	public static final int REQUEST_CODE_YOUTUBE_LOGIN = 3;
	public static final int REQUEST_CODE_SHOW_UPLOADED_TO_YOUTUBE = 4;
	public static final int REQUEST_CODE_SEND_TELL_A_FRIEND = 8;
	public static final int REQUEST_CODE_FB_LIKE = 10;
	public static final int REQUEST_CODE_O7_OFFERWALL = 11;
	public static final int REQUEST_CODE_PREFERENCES = 12;
	public static final int REQUEST_CODE_TW_FOLLOW = 13;
	
	/**
	 * Message ids 1 and 2 have the same values as RESULT_CODE_SHOW_MAIN and RESULT_CODE_SHOW_MENU.
	 */
	public static final int MESSAGE_ID_SHOW_MAIN     = 1;
	public static final int MESSAGE_ID_SHOW_MENU     = 2;
	public static final int MESSAGE_ID_SEND_VIA_EMAIL = 3;
	public static final int MESSAGE_ID_YOUTUBE_LOGIN = 4;
	
	public static final int MESSAGE_ID_SAVE_TO_SDCARD = 7;
	
	public static final int RESULT_CODE_SHOW_MAIN = 1;
	public static final int RESULT_CODE_SHOW_MENU = 2;
	public static final int RESULT_CODE_YOUTUBE_UPLOAD = 3;
	public static final int RESULT_CODE_FB_CHECK_UPLOAD_LIMITS = 4;
	public static final int RESULT_CODE_SEND_FB_URL_MAIL = 5;
	public static final int RESULT_CODE_SEND_YOUTUBE_URL_MAIL = 6;
	public static final int RESULT_CODE_QUIT = 7;
}
