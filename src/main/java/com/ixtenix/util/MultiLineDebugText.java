/*
 * Draws debug overlays on a RelativeLayout: one shared multi-line TextView showing the latest
 * maxCounter timestamped lines, and any number of single-line TextViews looked up by tag string.
 * Every text, colour and margin change is posted to mainProxy's UI handler, so callers may be on
 * any thread. Updates are ignored until the matching view has been created and mainProxy has been
 * set. mainProxy is set only by the first show call, and multi-line text is accepted only in the
 * application's debug mode.
 */
package com.ixtenix.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public final class MultiLineDebugText {

    private final static LinkedList<String> texts = new LinkedList<>();
    private final static HashMap<String, TextView> tvMap = new HashMap<>();
    private final static HashMap<String, String> msgMap = new HashMap<>();

    /**
     * Top margins in pixels: single-line views start at 560, the multi-line view at 160.
     */
    private static final int TOP_MARGIN_SINGLELINE_TEXT = 560;
    private static final int TOP_MARGIN_MULTILINE_TEXT = 160;
    /**
     * The multi-line view keeps two lines until showMultiLineDebugText supplies another count.
     */
    private static final int DEFAULT_MAX_COUNTER = 2;

    private static MainProxy mainProxy;
    private static TextView tView;
    private static int maxCounter = DEFAULT_MAX_COUNTER;

    private MultiLineDebugText() {
    }

    public static void showMultiLineDebugText(MainProxy mainProxy, RelativeLayout parentLayout, int maxCount) {
        // The first proxy is kept for good; later calls build their views with that earlier proxy
        // even when they pass a different one.
        if (MultiLineDebugText.mainProxy == null) {
            MultiLineDebugText.mainProxy = mainProxy;
        }

        // The new count takes effect at the next setDebugText, which removes one old line only
        // when the list size exactly equals maxCounter.
        maxCounter = maxCount;

        // setup layout
        RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, TOP_MARGIN_MULTILINE_TEXT, 0, 0);

        // add the tView
        tView = new TextView(MultiLineDebugText.mainProxy);
        tView.setLayoutParams(layoutParams);
        tView.setTextSize(14);
        tView.setTextColor(Color.RED);
        tView.setTypeface(Typeface.DEFAULT_BOLD);
        tView.setBackgroundColor(Color.argb(51, 0, 0, 0));
        tView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // Inserting at childCount - 1 keeps the parent's current last child drawn above the debug
        // text.
        parentLayout.addView(tView, parentLayout.getChildCount() - 1);
    }

    public static synchronized void setDebugText(String text) {
        // global debug mode check
        if (! TalkingFriendsApplication.isInDebugMode()) {
            return;
        }

        // get timestamp
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH-mm-ss-SSS");
        Date date = new Date(System.currentTimeMillis());

        // remove the top item if we exceeded the max counter
        if (texts.size() == maxCounter) {
            // With maxCounter 2 and lines [a, b], adding c removes a and leaves [b, c].
            texts.remove(0);
        }

        // add the new item to the bottom
        texts.add(simpleDateFormat.format(date) + "  " + text);

        // create the textview's text
        final StringBuffer sb = new StringBuffer();
        // Lines are kept even while no view exists, and they show up on the first call made after
        // a view has been created.
        if (tView != null) {
            Iterator<String> iterator = texts.iterator();
            while (iterator.hasNext()) {
                sb.append(iterator.next() + "\n");
            }
        }

        // update the textview
        if (mainProxy != null && tView != null) {
            // The finished text is captured in sb, so the posted runnable sets exactly the lines
            // built under this call's lock.
            mainProxy.getUiHandler().post(() -> MultiLineDebugText.tView.setText(sb.toString()));
        }
    }

    public static void showSingleLineDebugText(MainProxy mainProxy, final RelativeLayout parentLayout, String tag) {
        if (MultiLineDebugText.mainProxy == null) {
            MultiLineDebugText.mainProxy = mainProxy;
        }
        // setup layout
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, TOP_MARGIN_SINGLELINE_TEXT, 0, 0);

        // add the tView
        TextView tView = new TextView(MultiLineDebugText.mainProxy);
        tView.setLayoutParams(layoutParams);
        tView.setTextSize(16);
        tView.setTextColor(Color.BLACK);
        tView.setTypeface(Typeface.DEFAULT_BOLD);
        tView.setBackgroundColor(Color.argb(51, 0, 0, 0));
        tView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        parentLayout.addView(tView, parentLayout.getChildCount() - 1);
        // Registering the same tag again points it at the new view; the old view stays in its
        // layout without further updates.
        tvMap.put(tag, tView);
    }

    public static synchronized void setSingleDebugText(Object tag, String text) {
        // The tag is turned into a string so any object matches the string it was registered
        // under; the text is also stored in msgMap as the base that setSingleDebugText2 appends
        // to.
        final TextView tView = tvMap.get(tag.toString());
        if (tView != null && mainProxy != null) {
            mainProxy.getUiHandler().post(() -> tView.setText(text));
            msgMap.put(tag.toString(), text);
        }
    }

    public static synchronized void setSingleDebugText2(Object tag, String text) {
        final TextView tView = tvMap.get(tag);
        if (tView != null && mainProxy != null) {
            // The stored base is not replaced here, so repeated calls each append to the same base
            // text instead of piling up.
            String newText = msgMap.get(tag) + text;
            mainProxy.getUiHandler().post(() -> tView.setText(newText));
        }
    }

    public static synchronized void setSingleTextColor(Object tag, int color) {
        final TextView tView = tvMap.get(tag.toString());
        if (tView != null && mainProxy != null) {
            mainProxy.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    tView.setTextColor(color);
                }
            });
        }
    }

    public static synchronized void setSingleTextLayoutMargins(Object tag, int left, int top, int right, int bottom) {
        final TextView tView = tvMap.get(tag.toString());
        if (tView != null && mainProxy != null) {
            // The new params are always full width and wrap-content height, replacing any earlier
            // params on the view.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(left, top, right, bottom);
            mainProxy.getUiHandler().post(() -> tView.setLayoutParams(layoutParams));
        }
    }
}
