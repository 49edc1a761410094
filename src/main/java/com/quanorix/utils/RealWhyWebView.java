/*
 * Full-screen activity that shows the page named by the WebViewUrl intent extra in a WebView. A
 * close button finishes it, and a progress bar is hidden when a page finishes. When a page title
 * contains a fixed cannot-open phrase, the no-network layout is shown and the error HTML string
 * resource is loaded instead. The refresh button hides that layout and reloads the saved url. On
 * long screens an extra top area is made visible.
 */
package com.quanorix.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evlato.sdk.loaddex.R;

public class RealWhyWebView extends Activity{
	private WebView webView;
	private ImageView closeButton;
	//要加载的网页地址
	private String url;
	private ProgressBar loadingBar;
	//是否有网络的布局
	private LinearLayout noNetworkLayout;
	private Button refreshButton;
	//是否是长屏
	private volatile boolean landscapeChecked;
	private volatile boolean landscape;
	//无网络的html界面
	private String errorHtml = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//申请请求窗口功能
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//加载内容布局
		setContentView(R.layout.real_why_webiew);
		//设置全屏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, which is why the window setup
		// comes first; super.onCreate follows it.
		super.onCreate(savedInstanceState);

		if(isLongScreen()){
			RelativeLayout mPhoneBang= (RelativeLayout)findViewById(R.id.LawWebView_PhoneBangHeight);
			mPhoneBang.setVisibility(View.VISIBLE);
		}

		errorHtml = getResources().getString(R.string.jk_error_html);
		
		//无网络提示布局
		noNetworkLayout = (LinearLayout) findViewById(R.id.noNetWorkTipLy);
		noNetworkLayout.setVisibility(View.GONE);
		//刷新按钮
		refreshButton = (Button) findViewById(R.id.refreshBtn);

		webView = (WebView)findViewById(R.id.LawWebView);
		closeButton = (ImageView)findViewById(R.id.WebViewClose);
		loadingBar = (ProgressBar)findViewById(R.id.WebViewLoading);

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		/** 设置网页配置 **/
		WebSettings webSettings = webView.getSettings();
		
		//支持js
		webSettings.setJavaScriptEnabled(true);
		
		//不允许访问文件系统
		webSettings.setAllowFileAccess(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		//启用内置缩放控件
		webSettings.setBuiltInZoomControls(true);
		/** 设置网页配置                                                            **/

		url = "" + getIntent().getStringExtra("WebViewUrl");
		if("".equals(url)){
			finish();
		}else{
			webView.loadUrl(url);
		}

		//让webview自己来打开网页
		webView.setWebViewClient(new PageWebViewClient());
		
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				Log.i("LogUtils_TheLawWebview", "onReceivedTitle  " + title);
				if(!TextUtils.isEmpty(title) && title.contains("网页无法打开")){
					noNetworkLayout.setVisibility(View.VISIBLE);
					webView.loadData(errorHtml, "text/html", "UTF-8");
				}
			}
		});
		
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noNetworkLayout.setVisibility(View.GONE);
				loadingBar.setVisibility(View.VISIBLE);
				webView.loadUrl(url);
			}
		});
	}

	/**
	 * 所有屏幕高宽比大于等于 1.97 的屏幕统一规划为长屏
	 */
	public boolean isLongScreen() {
		// The result is computed once and cached, so later calls return the stored flag without
		// querying the display.
		if (landscapeChecked){
			return landscape;
		}
		landscapeChecked = true;
		landscape = false;
		//5.0 以前不判断长屏
		if (Build.VERSION.SDK_INT < 21){
			// Below API 21 the checked flag is already set and landscape stays false, so every
			// later call also reports false.
			return false;
		}
		WindowManager w = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		if (w != null) {
			Display d = w.getDefaultDisplay();
			Point point = new Point();
			d.getRealSize(point);
			// getRealSize includes system bars. For 2340 by 1080 the ratio is 2340/1080 ≈ 2.17, a
			// long screen, while 1920 by 1080 gives ≈ 1.78, which is not long. Dividing max by min
			// makes orientation irrelevant.
			float aspectRatio = Math.max(point.x, point.y) / (float) Math.min(point.x, point.y);
			if((aspectRatio) >= 1.97f){
				//是长屏
				landscape = true;
			}
		}
		return landscape;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for every key consumes it, so Back does not close the activity and only
		// the close button finishes it.
		return true;
	}

	private class PageWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			// Loading the URL in the same view and returning false keeps navigation inside this
			// WebView instead of handing it to another app.
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.i("LogUtils_TheLawWebview", "Page开始  " + url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.i("LogUtils_TheLawWebview", "Page结束  " + url);
			// INVISIBLE hides the bar but keeps its layout space; the refresh handler shows it
			// again before reloading.
			loadingBar.setVisibility(View.INVISIBLE);
		}
	}
}
