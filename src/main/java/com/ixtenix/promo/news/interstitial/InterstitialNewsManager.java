/*
 * Loads one interstitial promotion over HTTP and hands it to the news pipeline of the base
 * manager. initNewsData takes the promo URL from the payload's platform config. fetchInterstitial
 * then either reports an item that is already ready or, unless a request is still pending and
 * under an hour old, calls sendInterstititalRequest. That call appends environment parameters to
 * the URL, reads the body on a new thread and passes it to handleResponse, which parses the first
 * array entry, builds a NewsPreparer and context and starts creative preparation. onNewsDone later
 * reports the outcome to NewsProvider and clears the pending flag.
 */
package com.ixtenix.promo.news.interstitial;

import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.MyHttpResponse;
import com.ixtenix.funnetworks.util.RESTClient;
import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsManager;
import com.ixtenix.promo.news.NewsPreparer;
import com.ixtenix.promo.news.NewsProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialNewsManager extends NewsManager {

	/**
	 * Key in the platform config object whose string value becomes promoUrl.
	 */
	private static final String KEY_PC_INTERSTITIAL = "pIU";

	/**
	 * Base request URL: null until initNewsData sees a platform config, and an empty string when
	 * that config lacks the key.
	 */
	private String promoUrl;

	private InterstitialNewsData interstitialNewsData;
	
	private InterstitialNewsDataParser interstitialNewsDataParser;
	
	/**
	 * Start time of the latest request in milliseconds; together with isNewsPending it allows at
	 * most one request per hour while one is unfinished.
	 */
	private long requestTimestamp;

	private boolean isNewsPending;

	@Override
	public void init() {
		super.init();
	}

	
	@Override
	protected void initNewsData(JSONObject payload, Date timestamp, boolean loadedFromCache) {
		Logger.debug("InterstititalNewsManager", "Initing interstitital data (timestamp=%s, fresh=%b)...",
				timestamp, loadedFromCache);
		
		// Without a platform config the previous promoUrl is kept.
		JSONObject platformConfig = payload.optJSONObject("pc");
		if (platformConfig != null) {
			promoUrl = parsePromoUrl(platformConfig);
		}
	}
	
	public void fetchInterstitial() {
	
		Logger.debug(TAG, "Fetch started for interstititals");
		
		if(isNewsReady()) {
			NewsProvider.readyToShow();
			return;
		}
		
		// A pending request younger than 3,600,000 ms (one hour) suppresses a new one; e.g. one
		// sent 10 minutes ago blocks, while one sent 61 minutes ago is replaced by a fresh
		// request.
		if(isNewsPending) {
			if(requestTimestamp > System.currentTimeMillis() - (1000 * 60 * 60)) {
				return;
			}
		}
		
		// Flag and timestamp are set before the request starts, so a second call right after
		// returns early.
		isNewsPending = true;
		requestTimestamp = System.currentTimeMillis();

		sendInterstititalRequest();
	}
	
	private static String getInterstititalConfiguration(String promoUrl) {

		// add UID, platform, app and library info
		final EnvironmentInfo environmentInfo = FelisCore.getEnvironmentInfo();
		// Parameters are joined with '&' only, so they extend a query that promoUrl already
		// carries; the library version is sent under two parameter names.
		String url = new StringBuilder(promoUrl).append("&uid=")
				.append(environmentInfo.getUid()).append("&platform=")
				.append(environmentInfo.getPlatform()).append("&appId=")
				.append(environmentInfo.getAppId()).append("&v=")
				.append(environmentInfo.getAppVersionName()).append("&lv=")
				.append(AppConfig.getLibraryVersion()).append("&rts=0")
				.append("&plv=").append(AppConfig.getLibraryVersion())
				.append("&f=iC").toString();

		return url;
	}
	
	public void sendInterstititalRequest() {
		
		String url = promoUrl;
		if (url != null && !url.isEmpty()) {
			// Network I/O runs on its own thread; results come back through NewsProvider callbacks
			// and handleResponse, not a return value.
			Thread interstitialThread = new Thread() {
				public void run() {

					MyHttpResponse response = null;

					try {
					
						response = RESTClient.getResponse(
								getInterstititalConfiguration(promoUrl));

						// A null response body is reported as loadFailed and clears isNewsPending.
						if (response.getResponse() != null) {
								
							String payload = new String(
									readBytes(response
											.getResponse()));

							handleResponse(payload);
						} else {
							isNewsPending = false;
							NewsProvider.loadFailed();
						}
					} catch (Exception e) {
						Logger.debug(TAG, "Failed to parse interstitial response", e);
						isNewsPending = false;
						NewsProvider.loadFailed();
					} finally {
						// The connection is closed on every path, including parse failures.
						if (response != null) {
							response.closeConnection();
						}
					}
				}
			};
			interstitialThread.start();
		} else {
			Logger.debug(TAG, "Interstitial promo url null or empty");
			NewsProvider.loadFailed();
		}
	}
	
	public InterstitialNewsDataParser getInterstitialNewsDataParser() {
		return interstitialNewsDataParser;
	}


	public void setInterstitialNewsDataParser(InterstitialNewsDataParser interstitialNewsDataParser) {
		this.interstitialNewsDataParser = interstitialNewsDataParser;
	}

	/**
	 * Copies the whole stream into memory in 1024-byte chunks until read returns -1; the stream
	 * itself is not closed here.
	 */
	public byte[] readBytes(InputStream inputStream) throws IOException {
		final ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];
		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			byteBuffer.write(buffer, 0, len);
		}
		return byteBuffer.toByteArray();
	}
	
	public String parsePromoUrl(JSONObject json) {
		Logger.debug(TAG, "Parsing promo interstitial configuration url");
		
		// optString yields an empty string for an absent key, which sendInterstititalRequest
		// treats as no URL and reports loadFailed.
		return json.optString(KEY_PC_INTERSTITIAL);	
	}
	
	
	/**
	 * Only the first object of the array is parsed; a missing array, a null result from the parser
	 * or malformed JSON each report loadFailed.
	 */
	private void handleResponse(String content) {
		
		try {
			Logger.debug(TAG, "Parsing promo interstitial url response");
			
			JSONObject root = new JSONObject(content);
		
			JSONArray json = root.optJSONArray("iC");

			if (json == null) {
				NewsProvider.loadFailed();
				return;
			}
			
			JSONObject data = json.optJSONObject(0);
			// Depends on a parser set beforehand through setInterstitialNewsDataParser.
			interstitialNewsData = (InterstitialNewsData) interstitialNewsDataParser.parseData(data);

			if (interstitialNewsData == null) {
				NewsProvider.loadFailed();
				return;
			}

			NewsPreparer newsPreparer = new NewsPreparer();
			newsPreparer.setNewsData(interstitialNewsData);
			newsPreparer.setEventReporter(getNewsEventReporter());
			newsPreparer.setImageHandlerPool(getImageHandlerPool());
			newsPreparer.setCacheDirPath(getCacheDirPath());
			newsPreparer.init();
			InterstitialNewsContext context = new InterstitialNewsContext(
					interstitialNewsData, newsPreparer);
			setCurrentNewsContext(context);

			// The news is marked ready before its creatives are prepared; the final outcome is
			// reported later in onNewsDone.
			setNewsReady(getCurrentNewsContext(), false, true);
			prepareNewsCreatives(getCurrentNewsContext());
		} catch (JSONException e) {
			Logger.debug(TAG, "Parsing promo interstitial configuration url");
			NewsProvider.loadFailed();
		}
	}

	@Override
	protected void onNewsDone(NewsContext context) {
		super.onNewsDone(context);
		// isNewsReady after preparation decides between readyToShow and loadFailed; clearing
		// isNewsPending afterwards lets the next fetchInterstitial send a request at once.
		if(isNewsReady()) {
			NewsProvider.readyToShow();
		} else {
			NewsProvider.loadFailed();
		}
		isNewsPending = false;
	}
	
}
