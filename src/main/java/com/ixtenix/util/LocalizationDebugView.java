/*
 * Builds a column of tappable locale codes over a parent layout and, when one is tapped, stores
 * that code in the app's private shared preferences under LOCALIZATION_KEY, starts the supplied
 * restart intent and finishes the current activity. The static mainProxy field holds the proxy
 * from the latest call, and each tap listener captures its own locale string and the restart
 * intent.
 */
package com.ixtenix.util;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.talkingfriends.MainProxy;

import java.util.LinkedList;

public class LocalizationDebugView {

    private static MainProxy mainProxy;

    /**
     * The order of this array sets each entry's colour: even indexes are red and odd ones blue, so
     * "en" is red, "ar" blue, "de" red, and so on.
     */
    private final static String[] locales = {"en", "ar", "de", "es", "fr", "it", "ja", "ko", "pt", "ru", "zh"};
    private final static LinkedList<String> texts = new LinkedList<>();
    private static TextView tv;

    public static final String LOCALIZATION_KEY = "localizationTestStringKey";


    private LocalizationDebugView() {
    }

    public static void showMultiLineDebugText(MainProxy mainProxy, final RelativeLayout parentLayout, Intent restart) {
        LocalizationDebugView.mainProxy = mainProxy;

        // setup layout
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // A 160 px top margin starts the column below the top of the parent.
        layoutParams.setMargins(0, 160, 0, 0);

        // add the locale list
        LinearLayout linearLayout = new LinearLayout(mainProxy);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Right horizontal gravity pushes each wrap-content entry to the right edge of the
        // full-width column.
        linearLayout.setHorizontalGravity(Gravity.RIGHT);

        LinearLayout.LayoutParams tLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < locales.length; i++) {
            String item = locales[i];
            TextView tv = new TextView(mainProxy);
            tv.setLayoutParams(tLayoutParams);
            tv.setTextSize(20);
            if (i % 2 == 0) {
                tv.setTextColor(Color.RED);
            } else {
                tv.setTextColor(Color.BLUE);
            }
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setBackgroundColor(Color.argb(51, 0, 0, 0));
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv.setText(item);
            tv.setHeight(50);

            // The preference is applied before the restart intent is started and the current
            // activity finished; apply() updates the in-memory preferences at once and writes to
            // disk in the background.
            tv.setOnClickListener(v -> {
                mainProxy.getSharedPreferences(mainProxy.getPreferencesName(), MainProxy.MODE_PRIVATE)
                        .edit()
                        .putString(LOCALIZATION_KEY, item)
                        .apply();

                mainProxy.startActivity(restart);
                mainProxy.finish();
            });

            linearLayout.addView(tv);
        }

        // Inserting at childCount - 1 places the column just below the current last child, so that
        // child stays drawn on top; with an empty parent the index is -1, which ViewGroup treats
        // as appending.
        parentLayout.addView(linearLayout, parentLayout.getChildCount() - 1);
    }
}
