/*
 * Shows the privacy agreement as a full-screen screen. On create it asks the PrivacyAgreement
 * singleton to fill a PrivacyAgreementView with content, uses that view as its content, and wires
 * up the accept and refuse handling. It consumes the Back key. On resume and on configuration
 * change it resizes the dialog views for portrait or landscape. It reapplies full-screen mode both
 * to itself and to the host activity held by the singleton. Flags in Constant decide when
 * full-screen is applied and whether a tip is shown when the screen stops.
 */
package com.bradedex.demand.agreement;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bradedex.demand.agreement.util.AgreementUtils;
import com.bradedex.privacy.agreement.R;

// <ul>
//     <li>文件描述：用户协议展示主界面Activity</li>
// </ul>

public final class PrivacyAgreementActivity extends Activity {
    private final static String TAG = PrivacyAgreementActivity.class.getName();
    // <ul>
    //     <li>变量名称：mPrivacyAgreementView</li>
    //     <li>变量描述：隐私协议View类</li>
    // </ul>
    private PrivacyAgreementView mPrivacyAgreementView;
    // <ul>
    //     <li>主要作用：标题名称</li>
    // </ul>
    private TextView agreementTitleTv;
    // <ul>
    //     <li>变量名称：agreementIv</li>
    //     <li>变量描述：用户协议View 即：隐私协议View</li>
    // </ul>
    private ImageView agreementIv;
    // <ul>
    //     <li>变量名称：agreementRe</li>
    //     <li>变量描述：整体的布局</li>
    // </ul>
    private RelativeLayout agreementRe;
    // <ul>
    //     <li>变量名称：agreementScroll</li>
    //     <li>变量描述：主要作用：拖拽隐私协议内容</li>
    // </ul>
    private ScrollView agreementScroll;
    // <ul>
    //     <li>变量名称：jkAgreementDetails</li>
    //     <li>变量描述：隐私协议展示</li>
    // </ul>
    private TextView jkAgreementDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared when the screen is created; PrivacyAgreementImp.showView sets it to true right
        // after calling startActivity.
        Constant.SHOW_AGREEMENT = false;
        super.onCreate(savedInstanceState);
        //加载自定义XML文件
        mPrivacyAgreementView = new PrivacyAgreementView(this);
        ((PrivacyAgreement) PrivacyAgreement.init()).setAgreementContent(this, mPrivacyAgreementView);
        // Also called in onResume and onConfigurationChanged; the latter uses the returned metrics
        // to override the configuration's densityDpi.
        AgreementUtils.getDisplayMetrics(this);

        Log.e(TAG, "onCreate");
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏显示，去掉状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //加载自定义XML文件
        View privacyAgreementView = ((PrivacyAgreement) PrivacyAgreement.init()).getPrivacyAgreementView(mPrivacyAgreementView);
        // If the singleton hands back a view that is still attached to a parent, it is detached
        // first, because setContentView throws IllegalStateException for a view that already has a
        // parent; if it is null, no content view is set here.
        if (privacyAgreementView != null) {
            if (privacyAgreementView.getParent() instanceof ViewGroup) {
                ((ViewGroup) privacyAgreementView.getParent()).removeView(privacyAgreementView);
            }
            setContentView(privacyAgreementView);
        }

        // These IDs are looked up in the content view set above, and setUiHeightAndWidth uses all
        // five without a null check, so that view must contain them.
        agreementRe = findViewById(R.id.agreement_re);
        agreementScroll = findViewById(R.id.agreement_scroll);
        agreementIv = findViewById(R.id.agreement_iv);
        agreementTitleTv = findViewById(R.id.agreement_title_tv);
        jkAgreementDetails = findViewById(R.id.jk_agreement_details);
        ((PrivacyAgreement) PrivacyAgreement.init()).setAcceptAgreement(this, mPrivacyAgreementView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the screen is not closed by it; every other key goes to
        // the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        // Passing false means full-screen is applied here only when INIT_DIALOG or
        // isFinishPrivacyAgreement is already set; the focus-driven case comes through
        // onWindowFocusChanged.
        showFullScreen(false);
        AgreementUtils.getDisplayMetrics(this);
        setOrientationUi();
    }

    private void setOrientationUi() {
        int rlWidth;
        int rlHeight;
        int scrollHeight;
        // Picks the portrait or the landscape dimension resources for the dialog width, dialog
        // height and scroll height; getDimension returns pixels as a float, which the cast
        // truncates.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e(TAG, "竖屏======");
            rlWidth = (int) getResources().getDimension(R.dimen.agreement_width);
            rlHeight = (int) getResources().getDimension(R.dimen.agreement_height);
            scrollHeight = (int) getResources().getDimension(R.dimen.agreement_scroll_height);
        } else {
            rlWidth = (int) getResources().getDimension(R.dimen.agreement_width_land);
            rlHeight = (int) getResources().getDimension(R.dimen.agreement_height_land);
            scrollHeight = (int) getResources().getDimension(R.dimen.agreement_scroll_height_land);
            Log.e(TAG, "横屏======");
        }
        setUiHeightAndWidth(rlWidth, rlHeight, scrollHeight);
    }

    /**
     * Builds new layout params for each view instead of editing the existing ones, so the rules
     * added here replace any rules the views had from XML.
     */
    private void setUiHeightAndWidth(int rlWidth, int rlHeight, int scrollHeight) {
        RelativeLayout.LayoutParams agreementReParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, rlHeight);
        // -1 is the value of RelativeLayout.TRUE, which a verb rule such as CENTER_IN_PARENT needs
        // in order to take effect.
        agreementReParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        agreementRe.setLayoutParams(agreementReParams);
        RelativeLayout.LayoutParams agreementIvParams = new RelativeLayout.LayoutParams(rlWidth, rlHeight);
        agreementIvParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        agreementIv.setLayoutParams(agreementIvParams);
        // The title is 45 dp tall and has no vertical rule, so it sits at the top of agreementRe.
        RelativeLayout.LayoutParams agreementTitleParams = new RelativeLayout.LayoutParams(rlWidth, dpToPx(45));
        agreementTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        agreementTitleTv.setLayoutParams(agreementTitleParams);


        RelativeLayout.LayoutParams scrollContentParams = new RelativeLayout.LayoutParams(rlWidth, scrollHeight);
        scrollContentParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        // The scroll view's start edge is aligned with the background image, so the text region
        // lines up with the dialog image.
        scrollContentParams.addRule(RelativeLayout.ALIGN_START, R.id.agreement_iv);
        // The scroll view has no BELOW rule, so this margin is measured from the container top; 46
        // dp puts it just under the 45 dp title.
        scrollContentParams.topMargin = dpToPx(46);
        // The 13 dp horizontal padding keeps text off the image edges and matches the padding on
        // jkAgreementDetails below.
        agreementScroll.setPadding(dpToPx(13), 0, dpToPx(13), 0);
        agreementScroll.setLayoutParams(scrollContentParams);

        RelativeLayout.LayoutParams scrollContentTextParams = new RelativeLayout.LayoutParams(rlWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scrollContentTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        // The ABOVE rule refers to a sibling by id, so it places this text above
        // jk_agreement_refused_to only if that view is in the same RelativeLayout.
        scrollContentTextParams.addRule(RelativeLayout.ABOVE, R.id.jk_agreement_refused_to);
        scrollContentTextParams.addRule(RelativeLayout.ALIGN_START, R.id.agreement_iv);
        scrollContentTextParams.bottomMargin = dpToPx(20);
        jkAgreementDetails.setPadding(dpToPx(13), 0, dpToPx(13), 0);
        jkAgreementDetails.setLayoutParams(scrollContentTextParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy-------->");
        // Dropping the reference lets the view be collected once the screen is gone; the singleton
        // still holds whatever it stored through setAgreementContent.
        if (mPrivacyAgreementView != null) {
            mPrivacyAgreementView = null;
        }
    }

    /**
     * dp和pixel转换
     * @param dpValue dp
     * @return  返回值
     */
    private int dpToPx(int dpValue) {
        // Reads the display metrics fresh on each call; adding 0.5 before the int cast rounds to
        // the nearest pixel, e.g. 45 dp at density 2.75 gives 123.75 + 0.5 = 124.25, so 124 px.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return (int) (dpValue * dm.density + 0.5f);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.e(TAG, "onConfigurationChanged--->orientation：：" + newConfig.orientation + "：newConfig.densityDpi:" + newConfig.densityDpi);
        // The configuration's densityDpi is replaced with the one from AgreementUtils and pushed
        // into Resources before super runs, so the dimension lookups in setOrientationUi use that
        // density.
        DisplayMetrics displayMetrics =    AgreementUtils.getDisplayMetrics(this);
        newConfig.densityDpi = displayMetrics.densityDpi;
        getResources().updateConfiguration(newConfig, displayMetrics);
        Log.e(TAG, "onConfigurationChanged--->newConfig.densityDpi:" + newConfig.densityDpi);
        super.onConfigurationChanged(newConfig);
        // Sizes are recomputed for the new orientation because this path does not go through
        // onResume.
        setOrientationUi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause----------->");
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop----------->");
        // After accept or refuse reaches finishActivity or refusedTo, isFinishPrivacyAgreement is
        // true and the tip is skipped; isOpenWebView being set also suppresses it.
        if (!Constant.isFinishPrivacyAgreement && !Constant.isOpenWebView) {
            AgreementUtils.TipShow();
        }
        showFullScreen(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.e(TAG, "hasFocus:" + hasFocus);
        // Gaining focus is enough to reapply full-screen, even if neither Constant flag is set.
        showFullScreen(hasFocus);
    }

    private void showFullScreen(boolean hasFocus) {
        // Needs API 19 or above, plus either window focus or one of the two flags; when this holds
        // it applies to this screen and to the host activity stored in the PrivacyAgreement
        // singleton.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (hasFocus || Constant.INIT_DIALOG || Constant.isFinishPrivacyAgreement)) {//Build.VERSION.SDK_INT >= 19  android 4.4
            AgreementUtils.setFullScreen(this);
            AgreementUtils.setFullScreen(((PrivacyAgreement) PrivacyAgreement.init()).getActivity());
        }
    }
}
