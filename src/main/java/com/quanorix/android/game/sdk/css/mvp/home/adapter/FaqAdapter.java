/*
 * Binds FAQ question rows in a RecyclerView as an accordion in which at most one answer is open,
 * tracked by its adapter position in opened. Tapping a question changes opened and rebinds the
 * affected rows; convert then expands or collapses each row, animates its arrow and sets how many
 * lines its question shows. An expanded row gets a fresh WebView that renders the answer HTML and
 * reports image taps and video plays to JKMediaControllerActivity through a JavaScript bridge. It
 * also gets an evaluation line that either offers useful and useless links calling the registered
 * listener or shows the saved evaluation.
 */
package com.quanorix.android.game.sdk.css.mvp.home.adapter;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quanorix.android.game.core.widget.pullrecyclerview.BaseRecyclerAdapter;
import com.quanorix.android.game.core.widget.pullrecyclerview.BaseViewHolder;
import com.quanorix.android.game.sdk.css.R;
import com.quanorix.android.game.sdk.css.network.bean.FaqBean;
import com.quanorix.android.game.sdk.css.network.parameter.FaqEvaluateParameter;
import com.quanorix.android.game.sdk.css.ui.JKMediaControllerActivity;
import com.quanorix.android.game.sdk.css.utils.JKCssLog;

import java.util.List;

public class FaqAdapter extends BaseRecyclerAdapter<FaqBean> {

    private onClickEvaluateListener mListener;
    /**
     * Prepended to every answer so the text is small and grey, and images and videos scale to the
     * WebView width while keeping their aspect ratio.
     */
    private static final String CSS_STYLE = "<style>* {font-size:12px;line-height:18px;color:#A0A0A0;} img{width:100%;height:auto} video{width:100%;height:auto}</style>";
    private String mEvaluationUsefullText = mContext.getResources().getString(R.string.jk_css_string_faq_evaluation_useful);
    private String mEvaluationUselessText = mContext.getResources().getString(R.string.jk_css_string_faq_evaluation_useless);
    private String mEvaluationSelectUseFullText = mContext.getResources().getString(R.string.jk_css_string_select_useful);
    private String mEvaluationSelectUselessText = mContext.getResources().getString(R.string.jk_css_string_select_useless);
    /**
     * Joins both labels with four spaces; setTvEvaluate relies on that gap when it places the
     * second clickable span.
     */
    private String mEvaluationText = String.format("%s    %s", mEvaluationUsefullText, mEvaluationUselessText);
    /**
     * Adapter position of the expanded item, or -1 when none is open.
     */
    private int opened = -1;

    public FaqAdapter(Context context, int layoutId, List<FaqBean> dataList) {
        super(context, layoutId, dataList);
    }

    public void addOnClickEvaluateListener(onClickEvaluateListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, FaqBean data) {
        LinearLayout llQuestion = holder.itemView.findViewById(R.id.jk_css_ll_question);
        TextView questionView = holder.itemView.findViewById(R.id.jk_css_tv_faq_question);
        questionView.setText(data.getQuestion());
        ImageView iconArrow = holder.itemView.findViewById(R.id.jk_css_iv_down_arrow);
        // Rebinding the open row creates a new WebView each time and replays the 0 to 180 arrow
        // animation.
        if (holder.getBindingAdapterPosition() == opened) {
            showAnswer(true, holder, data);
            rotationExpandIcon(iconArrow, 0, 180);
            updateQuestionTv(questionView, true);
        } else {
            showAnswer(false, holder, data);
            // While any item is open, every other bound item plays the collapse rotation and shows
            // its question on one line. When nothing is open, only a view still showing the
            // expanded arrow does this.
            if (opened != -1 || iconArrow.getRotation() != 0) {
                rotationExpandIcon(iconArrow, 180, 0);
                updateQuestionTv(questionView, false);
            }
        }
        llQuestion.setOnClickListener(v -> {
            // Tapping the open row closes it; tapping another row opens it and rebinds both the
            // old and the new row, so only one stays expanded. Example: with opened at 2, a tap on
            // row 5 sets opened to 5 and rebinds rows 2 and 5.
            if (opened == holder.getBindingAdapterPosition()) {
                opened = -1;
                notifyItemChanged(holder.getBindingAdapterPosition());
            } else {
                int oldOpened = opened;
                opened = holder.getBindingAdapterPosition();
                notifyItemChanged(oldOpened);
                notifyItemChanged(opened);
            }
        });
    }

    /**
     * Expanding rebuilds the answer view from scratch: any previous WebView in the frame is
     * removed before the new one is added, and the evaluation line is refreshed from the bean.
     */
    private void showAnswer(boolean isShow, BaseViewHolder holder, FaqBean data) {
        JKCssLog.debug_e("answer:" + data.getAnswer());
        LinearLayout answerView = holder.itemView.findViewById(R.id.jk_css_ll_answer);
        FrameLayout answerWv = holder.itemView.findViewById(R.id.jk_cs_fl_faq_answer);
        if (isShow) {
            String faqAnswer = CSS_STYLE + data.getAnswer();
            WebView webView = createWebView(answerView);
            webView.loadDataWithBaseURL(null, faqAnswer, "text/html", "UTF-8", null);
            answerWv.removeAllViews();
            answerWv.addView(webView);
            answerView.setVisibility(View.VISIBLE);
            TextView tvEvaluate = holder.itemView.findViewById(R.id.jk_cs_tv_evaluate);
            setTvEvaluate(tvEvaluate, holder.getBindingAdapterPosition(), data, data.getEvaluation());
        } else {
            answerView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("AddJavascriptInterface")
    private WebView createWebView(LinearLayout lParent) {
        WebView webView = new WebView(mContext);
        // Colour 0 is fully transparent, so the row's own background shows behind the answer.
        webView.setBackgroundColor(0);

        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //支持JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //关闭缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //不支持缩放
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setNeedInitialFocus(true);
        /* 支持通过JS打开新窗口 */
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        /* 自动加载图片 */
        settings.setLoadsImagesAutomatically(true);
        /* 调试webview */
        WebView.setWebContentsDebuggingEnabled((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        /* click image*/
        webView.addJavascriptInterface(new MyJavascriptInterface(mContext), "injectedObject");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each load, every img gets a click handler that passes its src to
                // imageClick. Every video passes the src of its first source element to videoClick
                // when it starts to play, then pauses itself once playing, so playback moves to
                // the media activity.
                view.loadUrl("javascript:(function(){"
                        + "var objImages = document.getElementsByTagName('img');"
                        + "for(var i=0;i<objImages.length;i++){"
                        + "objImages[i].onclick=function(){"
                        + "window.injectedObject.imageClick(this.getAttribute('src'));"
                        + "}"
                        + "}"
                        + "var objVideos = document.getElementsByTagName('video');"
                        + "for(var i=0;i<objVideos.length;i++){"
                        + "function video_play() {"
                        + "window.injectedObject.videoClick(this.getElementsByTagName('source')[0].src);"
                        + "}"
                        + "function video_playing() {"
                        + "this.pause()"
                        + "}"
                        + "objVideos[i].addEventListener('play', video_play);"
                        + "objVideos[i].addEventListener('playing', video_playing);"
                        + "}"
                        + "}"
                        + ")()");
            }
        });
        return webView;
    }

    /**
     * The spans capture pos and data and pass them to the listener when a link is tapped. The
     * adapter does not change the shown text itself; it switches to the selected-evaluation text
     * only when a later bind finds data.getEvaluation() non-empty.
     */
    private void setTvEvaluate(TextView tvEvaluate, int pos, FaqBean data, String evaluation) {
        SpannableStringBuilder answerEvaluation = new SpannableStringBuilder();
        if (TextUtils.isEmpty(evaluation)) {
            answerEvaluation.append(mEvaluationText);
            ClickableSpan useFullClickSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (mListener != null) {
                        mListener.onClickUseFull(pos, data);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(true);
                }
            };
            answerEvaluation.setSpan(useFullClickSpan, 0, mEvaluationUsefullText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ClickableSpan uselessClickSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (mListener != null) {
                        mListener.onClickUseless(pos, data);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(true);
                }
            };
            // The second link starts after the useful label and the four spaces from
            // mEvaluationText. Example: with 2-character labels the text is 8 characters long, the
            // links cover 0 to 2 and 6 to 8, and the spaces between them are not clickable.
            answerEvaluation.setSpan(uselessClickSpan, mEvaluationUsefullText.length() + 4, mEvaluationText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // A blue colour span covers the whole evaluation text, spaces included.
            answerEvaluation.setSpan(new ForegroundColorSpan(Color.parseColor("#487BED")), 0, mEvaluationText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            // The stored value is matched against the lower-case name of the USEFUL enum constant;
            // any other non-empty value shows the useless text.
            if (FaqEvaluateParameter.Evaluation.USEFUL.toString().toLowerCase().equals(evaluation)) {
                answerEvaluation.append(mEvaluationSelectUseFullText);
                answerEvaluation.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), 0, mEvaluationSelectUseFullText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }else {
                answerEvaluation.append(mEvaluationSelectUselessText);
                answerEvaluation.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), 0, mEvaluationSelectUselessText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links
        // would not respond.
        tvEvaluate.setMovementMethod(LinkMovementMethod.getInstance());
        tvEvaluate.setText(answerEvaluation);
    }


    /**
     * Expanded questions show every line; collapsed ones show one line with an ellipsis at the
     * end.
     */
    private void updateQuestionTv(TextView questionView, boolean isExpanded) {
        if (isExpanded) {
            questionView.setMaxLines(Integer.MAX_VALUE);
            questionView.setEllipsize(null);
        } else {
            questionView.setMaxLines(1);
            questionView.setEllipsize(TextUtils.TruncateAt.END);
        }

    }

    /**
     * Animates the arrow's rotation from one angle to another over 500 ms, slowing toward the end;
     * 0 is the collapsed arrow and 180 the expanded one.
     */
    private void rotationExpandIcon(ImageView container, float from, float to) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            container.setRotation((float) valueAnimator1.getAnimatedValue());
        });
        valueAnimator.start();
    }


    /**
     * Methods marked JavascriptInterface can be called from the page's script; each one opens
     * JKMediaControllerActivity with the url and a media type name in a Bundle.
     */
    private class MyJavascriptInterface {
        public MyJavascriptInterface(Context context) {
        }

        @JavascriptInterface
        public void imageClick(String imgUrl) { // js callback
            Bundle bundle = new Bundle();
            bundle.putString("url", imgUrl);
            bundle.putString("type", JKMediaControllerActivity.MediaType.IMG.toString());
            JKMediaControllerActivity.startActivity(mContext, bundle);
        }

        @JavascriptInterface
        public void videoClick(String videoUrl) {
            JKCssLog.debug_e("video:" + videoUrl);
            Bundle bundle = new Bundle();
            bundle.putString("url", videoUrl);
            bundle.putString("type", JKMediaControllerActivity.MediaType.VIDEO.toString());
            JKMediaControllerActivity.startActivity(mContext, bundle);
        }
    }

    /**
     * Receives evaluation link taps with the row's adapter position and its FaqBean.
     */
    public interface onClickEvaluateListener {
        void onClickUseFull(int pos, FaqBean faqBean);

        void onClickUseless(int pos, FaqBean faqBean);
    }
}
