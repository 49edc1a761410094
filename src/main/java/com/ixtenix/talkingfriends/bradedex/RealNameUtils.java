/*
 * Static helpers for the real-name flow. They report a user operation as event 155 with a JSON
 * body, turn "H:M:S" strings into seconds or "H:M", and extract an eight-digit birth date from an
 * ID card number.
 */
package com.ixtenix.talkingfriends.bradedex;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameUtils {
	
	public static final String[] dateFormats = {
		"EEE, dd MMM yyyy HH:mm:ss zzz",
		"EEE, dd-MMM-yy HH:mm:ss zzz",
		"EEE MMM d HH:mm:ss yyyy",
	};
	
	public enum OperationType {
		CHILD_STATEMENT("儿童声明"),
		CHILD_STATEMENT_NOT("儿童声明-拒绝"),
		GUIDIAN_REAL("监护人实名"),
		GUIDIAN_REAL_SUCCESS("监护人实名成功"),
		GUIDIAN_REAL_FAILE("监护人实名失败"),
		REALNAME("实名"),
		REALNAME_SUBMIT("实名-确认"),
		CHANGE_REAL_NAME_SHOW("实名认证弹窗——用户中心按钮点击"),
		CHANGE_CHILD_FORBID_SHOW("未成年禁玩弹窗——用户中心按钮点击"),
		CHANGE_CHIDL_PRIVACE_SHOW("儿童隐私保护弹窗——用户中心按钮点击"),
		CHANGE_GUADIAN_REAL_SHOW("监护人实名弹窗——用户中心按钮点击"),
		CHILD_TIME_LIMIT_SHOW("弹出未成年禁玩弹窗");
		
		public String text;
		
		private OperationType(String text) {
			this.text = text;
		}
	}
	
	/**
	 * The body is {"operation_name": text}. A JSON failure is printed, and no event is sent.
	 */
	public static void reportOperation(OperationType type) {
		try {
			JSONObject json = new JSONObject();
			json.put("operation_name", type.text);
			LimitUtils.getInstance().sendEventId(155, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * "01:30:15" gives 3600 + 1800 + 15 = 5415. A string without exactly three parts, or with a
	 * non-numeric part, gives -1.
	 */
	public static int toSeconds(String text) {
		String[] array = text.split(":");
		if(array.length!=3) {
			return -1;
		}
		try {
			return Integer.parseInt(array[0])*3600+Integer.parseInt(array[1])*60+Integer.parseInt(array[2]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * "08:05:00" gives "08:05". The seconds part must still parse, or the result is "".
	 */
	public static String toHourMinute(String text) {
		String[] array = text.split(":");
		if(array.length!=3) {
			return "";
		}
		try {
			// 秒数仅用于校验格式
			Integer.parseInt(array[2]);
			return array[0]+":"+array[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * An 18-character id yields its characters 6 to 13. Any other id yields a six-digit YYMMDD
	 * from index 6 with a century prefix chosen by year: "850101" becomes "19850101" and "050101"
	 * becomes "20050101". A null or too-short id is caught, and the method returns null.
	 */
	public static String getBirthDate(String cardId) {
	    String birthday = null;
	    try {
	    	if (cardId.length() == 18) {
	    		birthday = cardId.substring(6, 14);
			} else {
	    		birthday = cardId.substring(6, 12);
	    		int year=Integer.valueOf(cardId.substring(6, 8));
	    		if (year<30) {
	    			birthday = "20" + birthday;
				}else {
					birthday = "19" + birthday;
				}
			}
		} catch (Exception e) {
		}
		return birthday;
	}

}
