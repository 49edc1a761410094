/*
 * A text button sized by its background drawable, with a font loaded from assets and an optional
 * icon drawn on the left. onMeasure caps the width at the smaller of the background's intrinsic
 * width and the parent's size, and caps the height at the background's intrinsic height, both as
 * AT_MOST. The two init methods set the text, font and icon, fitting the icon into the
 * background's padding area.
 */
package com.ixtenix.talkingfriends.gui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixtenix.talkingfriends.R;
import com.ixtenix.util.Util;

public class O7ImageButton extends TextView {

    public O7ImageButton(Context pContext) {
        super(pContext);
    }

    public O7ImageButton(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public O7ImageButton(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            // Sample long text for the layout editor, so the look of long text within the capped
            // size can be previewed.
            setText("A very long string not for single line button");
        }
    }

    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {

        // Needs a background set, because both specs read its intrinsic size. Example: a
        // background 200 px wide and a parent offering 150 gives at most 150.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(
                        Math.min(
                                getBackground().getIntrinsicWidth(),
                                MeasureSpec.getSize(pWidthMeasureSpec)
                        ),
                        MeasureSpec.AT_MOST
                ),
                MeasureSpec.makeMeasureSpec(
                        getBackground().getIntrinsicHeight(),
                        MeasureSpec.AT_MOST
                )
        );

    }

    public void init(int pText, int pIcon) {
        // Ids of zero or below are skipped, so the text or the icon can be left out by passing 0.
        if (pText > 0) {
            setText(pText);
        }

        Typeface font = Util.getFont(
                getContext().getString(R.string.expressway_semi_bold_typeface),
                getContext().getAssets()
        );

        if (font != null) {
            setTypeface(font);
        }

        if (pIcon > 0) {
            Drawable icon = getResources().getDrawable(pIcon);

            // The bounds must be set here, because setCompoundDrawables uses the drawable's own
            // bounds.
            icon.setBounds(
                    com.ixtenix.funnetworks.util.Util.getIconRectBasedOnBackgroundPadding(getBackground())
            );

            setCompoundDrawables(icon, null, null, null);
        }
    }

    @SuppressWarnings("ResourceType")
    public void init(CharSequence pText, Drawable pIcon) {
        setText(pText);

        Typeface font = Util.getFont(
                getContext().getString(R.string.expressway_semi_bold_typeface),
                getContext().getAssets()
        );

        if (font != null) {
            setTypeface(font);
        }

        pIcon.setBounds(
                com.ixtenix.funnetworks.util.Util.getIconRectBasedOnBackgroundPadding(getBackground())
        );

        setCompoundDrawables(pIcon, null, null, null);
    }

}
