package com.quanorix.android.game.sdk.css.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanorix.android.game.sdk.css.R;

/**
 * Customer service screen: after the view, data and event hooks it pulls its data. A title bar in
 * the layout (jk_css_tv_title, jk_css_iv_back) shows getTitleText and calls back.
 */
public abstract class BaseActivity extends com.quanorix.android.game.core.base.BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both title bar views are optional; each is skipped when the layout lacks it.
        TextView title = findViewById(R.id.jk_css_tv_title);
        // A null title keeps the layout's own text.
        if (title != null && getTitleText() != null) {
            title.setText(getTitleText());
        }
        View backView = findViewById(R.id.jk_css_iv_back);
        if (backView != null) {
            backView.setOnClickListener(v -> back());
        }
        // pullData runs last, after the title bar is wired.
        pullData();
    }

    public abstract void back();

    protected abstract void pullData();

    public abstract String getTitleText();
}
