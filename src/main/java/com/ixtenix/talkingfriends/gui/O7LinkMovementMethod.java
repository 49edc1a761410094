/*
 * Handles taps on links in a TextView. A press selects the link under the finger, and a release
 * opens it through the main activity, with studio web links rewritten to an in-app info scheme.
 * Touches that miss a link clear the selection and fall through to the standard link handling.
 */
package com.ixtenix.talkingfriends.gui;

import android.net.Uri;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ixtenix.funnetworks.util.ActionUtils;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

public class O7LinkMovementMethod extends LinkMovementMethod {

    private static O7LinkMovementMethod sInstance;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Turns view coordinates into layout coordinates by removing padding and adding
            // scroll, so the right line and character offset are found.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // When several spans overlap at the touched offset, only the first one is used.
            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    String url = link[0].getURL();

                    // Use internal url for the company home page link.
                    if (url.equals("http://studio.example/") || url.equals("https://studio.example/")) {
                        url = "https://studio.example/copyright";
                    }

                    ActionUtils.openByUri(
                            TalkingFriendsApplication.getMainActivity(),
                            Uri.parse(
                                    url.replace(
                                            "http://studio.example/",
                                            "o7talkingapp://info/"
                                    ).replace(
                                            "https://studio.example/",
                                            "o7talkingapp://info/"
                                    )
                            )
                    );
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(
                            buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0])
                    );
                }
                // Both press and release on a link are consumed here, so the parent class never
                // sees them.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Created on the first call and reused after that.
     */
    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new O7LinkMovementMethod();
        }
        return sInstance;
    }
}
