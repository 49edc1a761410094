/*
 * Builds the privacy-agreement dialog view and wires it to event reporting and a host callback.
 * The constructor inflates the layout and turns the closing sentence into five clickable document
 * links, each opening a web page through a named activity in the host package. setAgreementContent
 * should run before the user answers, because it sets the body text, the version passed with every
 * event and the old-user flag that picks the title and the event codes. privacyAgreementView hands
 * out the root view, and userAcceptClick attaches the Listener to the accept and refuse buttons.
 */
package com.bradedex.demand.agreement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradedex.demand.agreement.event.ReportEventSdk;
import com.bradedex.demand.agreement.util.AgreementUtils;
import com.bradedex.demand.agreement.util.Logger;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;
import com.bradedex.privacy.agreement.R;

public final class PrivacyAgreementView {

    /**
     * One constant per clickable title, in the order the titles appear in the details sentence;
     * openAgreementDetails maps each to a page address.
     */
    private enum Agreement {agreement, privacy, children, permissions, parties}

    protected final String TAG = PrivacyAgreementView.class.getName();

    private TextView agreement_title_tv;
    private TextView jk_agreement_details;
    private TextView jk_agreement_content;
    private Button jk_agreement_accept;
    private Button jk_agreement_refused_to;

    private View adRootView;
    private String jk_agreement_details_string;
    private String agreementContentStr = "";
    /**
     * Version string sent with every requestEvent call; it stays "1" unless setAgreementContent
     * receives a non-empty version.
     */
    private String agreementVersionStr = "1";
    private boolean isOldUser;
    /**
     * Link text colour applied by each ForegroundColorSpan in agreementDetails.
     */
    private String colorTxtBg = "#3278FE";

    /**
     * The views must be looked up before agreementDetails runs, since it writes into
     * jk_agreement_details.
     */
    public PrivacyAgreementView(Activity activity) {
        agreementContentStr = activity.getResources().getString(R.string.agreement_content);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        adRootView = layoutInflater.inflate(R.layout.jk_agreement_layout, null);
        jk_agreement_details_string = "当您点击同意，即表示你已阅读并接受协议及政策内容，您可以阅读完整版";
        agreement_title_tv = adRootView.findViewById(R.id.agreement_title_tv);
        jk_agreement_details = adRootView.findViewById(R.id.jk_agreement_details);
        jk_agreement_content = adRootView.findViewById(R.id.jk_agreement_content);
        jk_agreement_accept = adRootView.findViewById(R.id.jk_agreement_accept);
        jk_agreement_refused_to = adRootView.findViewById(R.id.jk_agreement_refused_to);
        agreementDetails();
    }

    //协议详情设置
    private void agreementDetails() {
        // Character lengths of the five bracketed titles appended below, in order; 《用户协议》 is 6
        // characters and 《儿童隐私保护声明》 is 10. Changing a title's text without changing its count here
        // shifts every later span.
        int[] jk_agreement_count = new int[]{6, 6, 10, 8, 9};
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // Span offsets start after the 33-character prefix, so the ranges are 33–39, 39–45, 45–55,
        // 55–63 and 63–72; the trailing space at 72 is left unstyled.
        spannableString.append(jk_agreement_details_string + "《用户协议》《隐私政策》《儿童隐私保护声明》《应用权限说明》《第三方共享清单》 ");
        //STRING具体页面详情协议
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.e(TAG, "agreement");
                openAgreementDetails(Agreement.agreement);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, jk_agreement_details_string.length(), jk_agreement_details_string.length() + jk_agreement_count[0], Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(colorTxtBg)), jk_agreement_details_string.length(), jk_agreement_details_string.length() + jk_agreement_count[0], Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.e(TAG, "privacy");
                openAgreementDetails(Agreement.privacy);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, jk_agreement_details_string.length() + jk_agreement_count[0], jk_agreement_details_string.length() + jk_agreement_count[0] + jk_agreement_count[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(colorTxtBg)), jk_agreement_details_string.length() + jk_agreement_count[0], jk_agreement_details_string.length() + jk_agreement_count[0] + jk_agreement_count[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.e(TAG, "children");
                openAgreementDetails(Agreement.children);
            }

            // Unlike the first two spans, this one and the two after it keep the base drawing
            // state from super and then turn the underline off.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, jk_agreement_details_string.length() + jk_agreement_count[0] + jk_agreement_count[1], jk_agreement_details_string.length() + jk_agreement_count[0] + jk_agreement_count[1] + jk_agreement_count[2], Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(colorTxtBg)), jk_agreement_details_string.length() + jk_agreement_count[0] + jk_agreement_count[1], jk_agreement_details_string.length() + jk_agreement_count[0] + jk_agreement_count[1] + jk_agreement_count[2], Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.e(TAG, "permissions");
                openAgreementDetails(Agreement.permissions);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, jk_agreement_details_string.length() + jk_agreement_count[0] + jk_agreement_count[1] + jk_agreement_count[2], jk_agreement_details_string.length() + jk_agreement_count[0] + jk_agreement_count[1] + jk_agreement_count[2] + jk_agreement_count[3], Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(colorTxtBg)), jk_agreement_details_string.length() + jk_agreement_count[0] + jk_agreement_count[1] + jk_agreement_count[2], jk_agreement_details_string.length() + jk_agreement_count[0] + jk_agreement_count[1] + jk_agreement_count[2] + jk_agreement_count[3], Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        //协议详情文字变颜色，调用 setMovementMethod 后才可点击
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.e(TAG, "parties");
                openAgreementDetails(Agreement.parties);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, jk_agreement_details_string.length() + jk_agreement_count[0] + jk_agreement_count[1] + jk_agreement_count[2] + jk_agreement_count[3], jk_agreement_details_string.length() + jk_agreement_count[0] + jk_agreement_count[1] + jk_agreement_count[2] + jk_agreement_count[3] + jk_agreement_count[4], Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(colorTxtBg)), jk_agreement_details_string.length() + jk_agreement_count[0] + jk_agreement_count[1] + jk_agreement_count[2] + jk_agreement_count[3], jk_agreement_details_string.length() + jk_agreement_count[0] + jk_agreement_count[1] + jk_agreement_count[2] + jk_agreement_count[3] + jk_agreement_count[4], Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans draw but never receive taps.
        jk_agreement_details.setMovementMethod(LinkMovementMethod.getInstance());
        jk_agreement_details.setText(spannableString);
    }

    private void openAgreementDetails(Agreement agreement) {
        // Raises a shared flag in Constant before the web page is launched, then reports event "6"
        // with the current version.
        Constant.isOpenWebView = true;
        AgreementUtils.requestEvent("6", agreementVersionStr);
        Intent intent = new Intent();
        switch (agreement) {
            case agreement: {
                intent.putExtra("WebViewUrl", "https://docs-cdn.example/eula.html");
                break;
            }
            case privacy: {
                intent.putExtra("WebViewUrl", "https://docs-cdn.example/privacy.html");
                break;
            }
            case children: {
                intent.putExtra("WebViewUrl", "https://docs-cdn.example/childrenPrivacy.html");
                break;
            }
            case permissions: {
                // Only the permissions page address depends on runtime values, the app id and
                // platform id from PrivacyAgreementToolSupport.
                intent.putExtra("WebViewUrl", String.format("https://docs-cdn.example/doc/%s/%s/permission_description.html", PrivacyAgreementToolSupport.init().getAppid(), PrivacyAgreementToolSupport.init().getPlatformId()));
                break;
            }

            case parties: {
                intent.putExtra("WebViewUrl", "https://docs-cdn.example/information_shared_with_3rd_parties.html");
                break;
            }
            default:
                break;
        }
        // The launch uses the activity held by PrivacyAgreement, not the one passed to the
        // constructor, and names the target class as a string in that activity's package.
        Activity activity = ((PrivacyAgreement) PrivacyAgreement.init()).getActivity();
        intent.setClassName(activity.getPackageName(), "com.bradedex.demand.TheLawWebview");
        activity.startActivity(intent);
    }

    public void userAcceptClick(Listener mListener) {
        //点击同意，开发者根据isOldUser传递判断同意分支
        jk_agreement_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting hides the whole dialog before reporting, so the view disappears even
                // if the listener takes time.
                adRootView.setVisibility(View.GONE);
                // isOldUser is false until setAgreementContent runs, so without that call every
                // answer is reported with the new-user code.
                if (!isOldUser) {
                    AgreementUtils.requestEvent("1", agreementVersionStr);
                } else {
                    AgreementUtils.requestEvent("4", agreementVersionStr);
                }
                ReportEventSdk.getAgreementReport().agreeAgreement();
                mListener.accept(isOldUser);
            }
        });
        //点击拒绝，开发者根据isOldUser传递判断拒绝分支
        final long[] clickTime = {System.currentTimeMillis()};
        // clickTime starts at the moment userAcceptClick is called, so a refusal within 1500 ms of
        // wiring is ignored as well; with wiring at t, taps at t+1000 and t+2500 are dropped and a
        // tap at t+2000 goes through.
        jk_agreement_refused_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - clickTime[0] > 1500) {
                    clickTime[0] = System.currentTimeMillis();
                } else {
                    return;
                }
                if (!isOldUser) {
                    AgreementUtils.requestEvent("2", agreementVersionStr);
                } else {
                    AgreementUtils.requestEvent("5", agreementVersionStr);
                }
                // Refusal reports both the refusal and gameOver before the host listener is told,
                // and unlike accepting it leaves the view visible.
                ReportEventSdk.getAgreementReport().refusedToAgreement();
                ReportEventSdk.getAgreementReport().gameOver();
                mListener.refusedTo(isOldUser);
            }
        });
    }

    /**
     * Each call reports a show event again, so the host should call it once per display.
     */
    public View privacyAgreementView() {
        ReportEventSdk.getAgreementReport().showAgreementView();
        AgreementUtils.requestEvent("0", agreementVersionStr);
        return adRootView;
    }

    public interface Listener {
        void accept(boolean oldUser);

        void refusedTo(boolean oldUser);
    }

    public void setAgreementContent(Activity activity, String agreementContent, String version) {
        Log.e(TAG, "setAgreementContent-->");
        // The body is reset to the resource text on every call, so an empty agreementContent
        // restores the default rather than keeping earlier custom text.
        agreementContentStr = activity.getResources().getString(R.string.agreement_content);
        // Non-empty content is wrapped in a left-aligned paragraph before Html.fromHtml renders
        // it.
        if (!TextUtils.isEmpty(agreementContent)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("<p style=\"text-align: left;\">");
            stringBuilder.append(agreementContent);
            stringBuilder.append("</p>");
            Logger.e(TAG, "agreementContentStr::");
            agreementContentStr = stringBuilder.toString();
        }

        if (!TextUtils.isEmpty(version)) {
            agreementVersionStr = version;
        }
        // Read here once and reused by the button listeners and the title choice below.
        isOldUser = ((PrivacyAgreement) PrivacyAgreement.init()).isOldUser();

        if (activity != null) {
            // Text changes are posted to the UI thread so this method may be called from a
            // background thread.
            activity.runOnUiThread(() -> {
                Log.e(TAG, "agreementContentStr:" + agreementContentStr);
                jk_agreement_content.setText(Html.fromHtml(agreementContentStr));

                // The new-user title is set first and replaced only for old users, so each call
                // leaves exactly one of the two titles.
                agreement_title_tv.setText(R.string.agreement_title_new);
                if (isOldUser) {
                    agreement_title_tv.setText(R.string.agreement_title);
                }
            });
        }
    }
}
