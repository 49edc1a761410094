/*
 * Base screen for activities that supply a layout id and three setup hooks, plus helpers that hide
 * or restore the system bars. onCreate sets the layout and then calls initView, initData and
 * initEvent in that order.
 */
package com.quanorix.android.game.core.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of zero or below skips the layout and all three hooks.
        if (getLayResId() > 0) {
            setContentView(getLayResId());
            initView();
            initData();
            initEvent();
        }
    }

    /**
     * 隐藏状态栏和虚拟按键
     */
    protected void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // Hides the status and navigation bars and lays content out behind them; sticky
            // immersive lets a swipe show the bars briefly.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 显示
     */
    protected void showBottomUIMenu() {
        if (Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.VISIBLE);
        } else {
            View decorView = getWindow().getDecorView();
            // Replaces the whole flag set, so leaving out the hide flags brings the bars back
            // while the layout stays full screen.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public abstract int getLayResId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

}
