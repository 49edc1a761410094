/*
 * Builds a full-screen options panel whose middle area shows either a list of game options or a
 * web page, and swaps between the two. The showOptions and showWebPage methods each inflate their
 * content binding on first use, clear the shared content container and add their root view;
 * showOptions also destroys any web view, while showWebPage only drops the menu binding reference.
 * The option list flows from showOptions through the settings setter into the adapter. Header
 * buttons report close and back through the UiStateManager, and the header, footer and margins are
 * padded for banners and the display safe area.
 */
package com.ixtenix.talkingfriends.gui.options

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.felis.core.FelisCore
import com.ixtenix.funnetworks.AppConfig
import com.ixtenix.funnetworks.grid.NativeGamesConfig
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper
import com.ixtenix.funnetworks.util.Logger
import com.ixtenix.talkingfriends.MainProxy
import com.ixtenix.talkingfriends.R
import com.ixtenix.talkingfriends.TalkingFriendsApplication
import com.ixtenix.talkingfriends.databinding.ViewOptionsBinding
import com.ixtenix.talkingfriends.databinding.ViewOptionsMenuContentBinding
import com.ixtenix.talkingfriends.databinding.ViewOptionsWebviewContentBinding
import com.ixtenix.talkingfriends.extensions.getLayoutInflater
import com.ixtenix.talkingfriends.extensions.setBottomPadding
import com.ixtenix.talkingfriends.extensions.setTopPadding
import com.ixtenix.talkingfriends.gui.BannerLocation
import com.ixtenix.talkingfriends.gui.dialog.CommonDialogs
import com.ixtenix.talkingfriends.ui.state.UiStateManager
import com.ixtenix.talkingfriends.util.IntentUtils
import com.ixtenix.util.Util

open class GameOptionsView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

	protected val binding: ViewOptionsBinding = ViewOptionsBinding.inflate(LayoutInflater.from(context), this)

	/**
	 * These hold the content shown in the container and are null when it is not shown, so a
	 * non-null value means the next show call reuses that view instead of inflating a new one.
	 */
	protected var menuContentBinding: ViewOptionsMenuContentBinding? = null
	protected var webViewContentBinding: ViewOptionsWebviewContentBinding? = null

	protected var extraBoldTypeface: Typeface? = null
	protected var semiBoldTypeface: Typeface? = null

	open val itemDecoration: RecyclerView.ItemDecoration? = null
	
	internal open val gameOptionsAdapter = GameOptionsAdapter()

	/**
	 * Every assignment pushes the new list straight to the adapter, so the adapter should be
	 * attached to the list before this is set.
	 */
	var settings: List<GameOption> = emptyList()
		protected set(value) {
			field = value
			refreshSettings()
		}

	var uiStateManager: UiStateManager? = null
	
	init {
		layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
		setBackgroundColor(ResourcesCompat.getColor(resources, R.color.optionsBackground, null))
		setupViews()
	}

	private fun setupViews() {
		binding.apply {
			Util.getFont(context.getString(R.string.expressway_extra_bold_typeface), context.assets)?.let {
				extraBoldTypeface = it
				optionsTitle.typeface = it
			}
			Util.getFont(context.getString(R.string.expressway_semi_bold_typeface), context.assets)?.let {
				semiBoldTypeface = it
				optionsFooterText.typeface = it
			}

			closeButton.setOnClickListener { uiStateManager?.fireAction(GameOptionAction.Close()) }
			backButton.setOnClickListener { uiStateManager?.fireAction(GameOptionAction.Back()) }

			// A null or empty hash falls back to the environment UID, so the text is never left
			// blank because the hash is missing.
			val udidHash = NativeGamesConfig.getUdidHash(context)
			optionsUidText.text = if (udidHash.isNullOrEmpty()) FelisCore.environmentInfo.uid else udidHash
			// Tapping the footer toggles the UID between VISIBLE and GONE, so GONE removes its
			// space from the layout while it is hidden.
			optionsFooterText.setOnClickListener {
				optionsUidText.apply {
					visibility = if (this.visibility == View.VISIBLE) View.GONE else View.VISIBLE
				}
			}
			// Copying on long click is only set up when the build type is 1 or lower. The copied
			// value is always the environment UID, even when the text shows the hash.
			if (AppConfig.o7BuildType <= 1) {
				optionsUidText.setOnLongClickListener {
					Toast
						.makeText(context, "UID Copied to clipboard", Toast.LENGTH_LONG)
						.show()
					val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
					val clip = ClipData.newPlainText("Outfit7 UID", FelisCore.environmentInfo.uid)
					clipboard.setPrimaryClip(clip)
					true
				}
			}

			// Consumes clicks while loading is shown
			progressLayout.setOnClickListener { }
		}

		// Layout preview skips these calls, because they read application settings and resources
		// that are not available there.
		if (!isInEditMode) {
			onDeactivate()

			if (!TalkingFriendsApplication.getSettings().isChina) {
				setOptionsFooterText()
			}
		}
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		adjustInsets()
	}

	/**
	 * Each URLSpan in the footer text is swapped for a ClickableSpan, and LinkMovementMethod is
	 * needed for the TextView to route taps to those spans.
	 */
	private fun setOptionsFooterText() {
		val text = context.getText(R.string.info_o7link)
		val strBuilder = SpannableStringBuilder(text)
		val urls = strBuilder.getSpans(0, text.length, URLSpan::class.java)

		for (span in urls) {
			replaceUrlSpansWithCustomClickableSpans(strBuilder, span)
		}

		binding.optionsFooterText.apply {
			setText(strBuilder)
			movementMethod = LinkMovementMethod.getInstance()
		}
	}

	private fun replaceUrlSpansWithCustomClickableSpans(strBuilder: SpannableStringBuilder,
														span: URLSpan) {
		// The new span gets the same start, end and flags as the URLSpan it replaces, and the old
		// span is removed afterwards, so each range keeps one click handler.
		val start = strBuilder.getSpanStart(span)
		val end = strBuilder.getSpanEnd(span)
		val flags = strBuilder.getSpanFlags(span)

		strBuilder.setSpan(object : ClickableSpan() {
			override fun onClick(widget: View) {
				// The URL only opens when the device is online. Otherwise the no-connection dialog
				// is shown, and this cast assumes the view's context is a MainProxy.
				if (Util.isOnline(context)) {
					IntentUtils.openUrlInBrowser(context, Uri.parse(span.url))
				} else {
					(context as MainProxy).checkAndOpenDialog(CommonDialogs.NO_INTERNET_CONNECTION_VIEW)
				}
			}
		}, start, end, flags)

		strBuilder.removeSpan(span)
	}

	private fun refreshSettings() {
		gameOptionsAdapter.submitList(settings)
	}

	/**
	 * Top padding is the safe-area top plus the banner height only when the banner is on top. For
	 * example, a top of 50 and a 150 px top banner give 200. A bottom banner leaves the header at
	 * 50 and sets the footer padding to the footer dimension plus 150.
	 */
	fun onBannerHeightChange(bannerHeightInPx: Int, bannerLocation: BannerLocation = BannerLocation.TOP) {
		val topPadding = (DisplayObstructionsHelper.getSafeArea().top).let { top ->
			if (bannerLocation == BannerLocation.TOP) top + bannerHeightInPx
			else top
		}
		binding.optionsHeader.setTopPadding(topPadding)

		if (bannerLocation == BannerLocation.BOTTOM) {
			val extraPadding = resources.getDimensionPixelSize(R.dimen.optionsFooterBottomPadding)
			binding.optionsFooter.setBottomPadding(extraPadding + bannerHeightInPx)
		}
	}

	/**
	 * The larger side inset is added to both sides. For example, left 80 and right 0 add 80 to the
	 * start and end margins of the buttons and the content.
	 */
	fun adjustInsets() {
		val horizontalSafeArea = (DisplayObstructionsHelper.getSafeArea().let {
			if (it.left > it.right) it.left else it.right
		})

		binding.backButton.apply {
			layoutParams = (layoutParams as LayoutParams).also { lp ->
				lp.marginStart = marginStart + horizontalSafeArea
			}
		}

		binding.closeButton.apply {
			layoutParams = (layoutParams as LayoutParams).also { lp ->
				lp.marginEnd = marginEnd + horizontalSafeArea
			}
		}


		binding.optionsContentContainer.apply {
			layoutParams = (layoutParams as LayoutParams).also {
				it.marginStart = marginStart + horizontalSafeArea
				it.marginEnd = marginEnd + horizontalSafeArea
			}
		}
	}

	/**
	 * Any web view is stopped and destroyed first, so the web content and the menu content are
	 * never both held after this call.
	 */
	fun showOptions(options: List<GameOption>, centerOptionIndex: Int? = null) {
		destroyWebViewContent()

		// The observer is added before the list is submitted and removes itself on the first
		// insertion it sees, so the list is centered once, after its rows exist.
		if (centerOptionIndex != null && centerOptionIndex >= 0) {
			gameOptionsAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
				override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
					gameOptionsAdapter.unregisterAdapterDataObserver(this)
					centerOnOption(centerOptionIndex)
				}
			})
		}

		if (menuContentBinding == null) {
			menuContentBinding = ViewOptionsMenuContentBinding.inflate(this.getLayoutInflater()).apply {
				// Remove old views and add this binding root view
				binding.optionsContentContainer.removeAllViews()
				binding.optionsContentContainer.addView(root)

				optionsList.adapter = gameOptionsAdapter
				itemDecoration?.let {
					optionsList.addItemDecoration(it)
				}
			}
		}

		// Assigning the list here submits it to the adapter through the settings setter.
		settings = options
	}

	/**
	 * The web binding and its client are created only on first use. While that binding exists,
	 * later calls reuse it and ignore disableHardwareAcceleration.
	 */
	fun showWebPage(title: String?, url: String, disableHardwareAcceleration: Boolean) {
		if (webViewContentBinding == null) {
			webViewContentBinding = ViewOptionsWebviewContentBinding.inflate(this.getLayoutInflater()).apply {
				// Remove old views and add this binding root view
				binding.optionsContentContainer.removeAllViews()
				binding.optionsContentContainer.addView(root)
			}
			setupWebView(disableHardwareAcceleration)
		}

		// The menu reference is dropped because its view was removed from the container, so a
		// later showOptions inflates a fresh menu.
		menuContentBinding?.also { menuContentBinding = null }

		webViewContentBinding?.apply {
			optionsWebViewTitle.apply {
				// A null or empty title hides the title view, so it takes no space above the page.
				visibility = if (title.isNullOrEmpty()) GONE else VISIBLE
				text = title
			}

			optionsWebView.loadUrl(url)
		}
	}

	private fun setupWebView(disableHardwareAcceleration: Boolean) {
		webViewContentBinding?.apply {
			extraBoldTypeface?.also { optionsWebViewTitle.typeface = it }
			optionsWebView.apply {
				setBackgroundColor(ResourcesCompat.getColor(resources, R.color.transparent, null))

				if (disableHardwareAcceleration) {
					setLayerType(View.LAYER_TYPE_SOFTWARE, null)
				}

				isLongClickable = true
				setOnLongClickListener { true }

				webChromeClient = WebChromeClient()
				// The progress indicator shows when a page starts and hides when it finishes or a
				// load error is reported.
				webViewClient = object : WebViewClient() {
					override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
						optionsWebViewProgress.visibility = VISIBLE
					}

					override fun onPageFinished(view: WebView?, url: String?) {
						optionsWebViewProgress.visibility = GONE
					}

					override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
						optionsWebViewProgress.visibility = GONE
					}

					override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
						// Non-web links and links marked for the browser are opened outside the web view
						if (!url.startsWith(HTTP_PREFIX) && !url.startsWith(HTTPS_PREFIX) || url.contains(WEB_PARAM_O7_BROWSER_TRUE)) {
							if (Util.isOnline(context)) {
								// If no activity accepts the intent, the error is logged and the
								// web view tries to load the URL itself.
								try {
									context.startActivity(IntentUtils.buildBrowserIntent(url))
								} catch (e: Exception) {
									Logger.error(TAG, url, e)
									view.loadUrl(url)
								}
							} else {
								(TalkingFriendsApplication.getMainActivity())
									.checkAndOpenDialog(CommonDialogs.NO_INTERNET_CONNECTION_VIEW)
							}
						} else {
							view.loadUrl(url)
						}

						// Returning true always stops the web view's default handling, and any
						// in-view load has already been started by loadUrl above.
						return true
					}
				}

				settings.javaScriptEnabled = true
				settings.setPluginState(WebSettings.PluginState.ON)
			}

		}
	}

	/**
	 * After the web view is destroyed the binding is cleared, so the next showWebPage inflates and
	 * sets up a new web view.
	 */
	private fun destroyWebViewContent() {
		webViewContentBinding?.also { binding ->
			binding.optionsWebView.stopLoading()
			binding.optionsWebView.destroy()
			webViewContentBinding = null
		}
	}

	fun setTitle(titleResId: Int) {
		binding.optionsTitle.setText(titleResId)
	}

	fun setTitle(title: String) {
		binding.optionsTitle.text = title
	}

	/**
	 * The row is placed so its top sits at half of (list height minus row height). For example, a
	 * 1000 px list and 200 px rows give an offset of 400, which centers the row.
	 */
	open fun centerOnOption(optionIndex: Int) {
		menuContentBinding?.optionsList?.apply {
			val linearLayoutManager = layoutManager as LinearLayoutManager
			// The height of the first fully visible row stands in for the row height. Before any
			// row is laid out, a height of 0 is used.
			val positionForIndex = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
			val heightChild = linearLayoutManager.findViewByPosition(positionForIndex)?.measuredHeight ?: 0
			val heightParent = measuredHeight

			linearLayoutManager.scrollToPositionWithOffset(
				optionIndex,
				((heightParent - heightChild) / 2f).toInt()
			)
		}
	}

	fun getCloseButton(): View = binding.closeButton

	val isBackButtonVisible: Boolean
			get() {
				return binding.backButton.visibility == VISIBLE
			}

	/**
	 * INVISIBLE keeps the button's space in the header so the layout does not shift, and disabling
	 * it stops clicks while it is hidden.
	 */
	fun setBackButtonVisible(value: Boolean) {
		binding.apply {
			backButton.visibility = if (!value) INVISIBLE else VISIBLE
			backButton.isEnabled = value
		}
	}

	private fun onDeactivate() {
	}

	fun showLoading() {
		binding.progressLayout.visibility = VISIBLE
	}

	fun hideLoading() {
		binding.progressLayout.visibility = GONE
	}

	companion object {

		const val TAG = "GameOptionsView"

		const val HTTPS_PREFIX = "https://"
		const val HTTP_PREFIX = "http://"
		/**
		 * A URL containing this text is always opened outside the web view, even when it is http
		 * or https.
		 */
		const val WEB_PARAM_O7_BROWSER_TRUE = "o7browser=true"
	}
}
