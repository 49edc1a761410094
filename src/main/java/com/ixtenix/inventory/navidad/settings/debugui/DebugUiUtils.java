/*
 * Creates the small clickable text buttons used by the debug panel: centered text, wrap-content
 * size, a light gray background and equal padding on all sides.
 */
package com.ixtenix.inventory.navidad.settings.debugui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtenix.inventory.navidad.core.common.NavidadUtils;

public class DebugUiUtils {

    public static final float VIEW_PADDING_DP = 5;

    public static TextView createTextView(Context context, String text, View.OnClickListener onClickListener) {
        TextView textView = new TextView(context);
        textView.setText(text);

        // Converts 5 dp to pixels and uses that value for all four sides of the padding.
        int padding = NavidadUtils.getDpInPx(context, VIEW_PADDING_DP);
        textView.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setBackgroundColor(Color.LTGRAY);
        textView.setOnClickListener(onClickListener);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
