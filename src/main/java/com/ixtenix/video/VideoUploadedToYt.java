/*
 * Holds parameter-name keys for a YouTube username, password and refresh token; the class cannot
 * be instantiated.
 */
package com.ixtenix.video;

public class VideoUploadedToYt {

	public static final String PARAM_NAME_YOUTUBE_USERNAME = "youtubeUsername";
	public static final String PARAM_NAME_YOUTUBE_PASSWORD = "youtubePassword";

	public static final String PARAM_NAME_YOUTUBE_REFRESH_TOKEN = "youtubeRefreshToken";

	private VideoUploadedToYt() {

	}

}
