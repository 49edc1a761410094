/*
 * Creates one TextView per data item and places them left to right, moving to a new row when the
 * next one would pass the padded width. Taps go through onLabelTapped, which first tells the click
 * listener and then changes the selection according to mSelectType. Every select or deselect
 * passes through setLabelSelected, which keeps the views' selected state, the mSelected positions
 * and the change listener in step. onMeasure and onLayout use the same wrapping rule, so the
 * measured height matches where the labels are placed.
 */
package com.quanorix.android.game.sdk.css.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanorix.android.game.sdk.css.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Text labels laid out in wrapping rows, each selectable by a tap. SINGLE allows at most one
 * selected label (a second tap clears it), SINGLE_IRREVOCABLY keeps exactly one selected (the
 * first is selected when labels are set), MULTI allows any number, NONE no selection.
 */
public class LabelsView extends ViewGroup {

    public enum SelectType {
        NONE, SINGLE, SINGLE_IRREVOCABLY, MULTI
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    private SelectType mSelectType = SelectType.NONE;
    private final List<Object> mLabelData = new ArrayList<>();
    /**
     * Holds child positions as Integer objects in the order they were selected. It never holds the
     * same position twice, because each path only selects a label that is not yet selected.
     */
    private final List<Integer> mSelected = new ArrayList<>();
    private OnLabelClickListener mClickListener;
    private OnLabelSelectChangeListener mSelectChangeListener;
    /**
     * This is both the gap between labels and rows and the base unit of the label padding.
     */
    private final int mSpace;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, for example 16 px at a density of 2.
        mSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setSelectType(SelectType selectType) {
        mSelectType = selectType;
        // Any old selection is dropped first, and each dropped label fires a change event. With
        // SINGLE_IRREVOCABLY, the first label is then selected.
        clearAllSelect();
        ensureIrrevocableSelection();
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mClickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        mSelectChangeListener = listener;
    }

    public void setLabels(List<String> labels) {
        setLabels(labels, (label, position, data) -> data);
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        // The old selection is cleared directly, without change events, because its views are
        // removed here.
        removeAllViews();
        mLabelData.clear();
        mSelected.clear();
        for (int i = 0; i < labels.size(); i++) {
            T data = labels.get(i);
            TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setPadding(mSpace * 2, mSpace, mSpace * 2, mSpace);
            label.setBackgroundResource(R.drawable.jk_css_selector_label_bg);
            label.setText(provider.getLabelText(label, i, data));
            // Each click handler captures its own index, so it stays tied to its label as long as
            // the label set is not replaced.
            final int position = i;
            label.setOnClickListener(v -> onLabelTapped(position));
            mLabelData.add(data);
            addView(label);
        }
        // With SINGLE_IRREVOCABLY and at least one label, label 0 starts selected, and this fires
        // one change event.
        ensureIrrevocableSelection();
    }

    /** Positions of the selected labels, in selection order. */
    public List<Integer> getSelectLabels() {
        // A copy, so callers cannot change the internal selection.
        return new ArrayList<>(mSelected);
    }

    public void clearAllSelect() {
        // The loop runs over a copy because setLabelSelected removes entries from mSelected as it
        // goes.
        for (Integer position : new ArrayList<>(mSelected)) {
            setLabelSelected(position, false);
        }
    }

    private void ensureIrrevocableSelection() {
        // Does nothing for an empty view, so SINGLE_IRREVOCABLY keeps exactly one selection only
        // once labels exist.
        if (mSelectType == SelectType.SINGLE_IRREVOCABLY && mSelected.isEmpty() && getChildCount() > 0) {
            setLabelSelected(0, true);
        }
    }

    private void onLabelTapped(int position) {
        TextView label = (TextView) getChildAt(position);
        // The click is reported before the selection changes, even for NONE.
        if (mClickListener != null) {
            mClickListener.onLabelClick(label, mLabelData.get(position), position);
        }
        boolean selected = mSelected.contains(position);
        switch (mSelectType) {
            case SINGLE:
                if (selected) {
                    setLabelSelected(position, false);
                } else {
                    clearAllSelect();
                    setLabelSelected(position, true);
                }
                break;
            case SINGLE_IRREVOCABLY:
                // A tap on the label that is already selected does nothing here, so the one
                // selection can never be cleared by tapping.
                if (!selected) {
                    clearAllSelect();
                    setLabelSelected(position, true);
                }
                break;
            case MULTI:
                setLabelSelected(position, !selected);
                break;
            default:
                break;
        }
    }

    private void setLabelSelected(int position, boolean select) {
        TextView label = (TextView) getChildAt(position);
        label.setSelected(select);
        if (select) {
            mSelected.add(position);
        } else {
            // Integer.valueOf makes this remove the matching value; remove(int) would remove by
            // list index instead.
            mSelected.remove(Integer.valueOf(position));
        }
        if (mSelectChangeListener != null) {
            mSelectChangeListener.onLabelSelectChange(label, mLabelData.get(position), select, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, rows never wrap and all labels go in one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test means a label wider than the row still goes on a row by itself
            // instead of leaving an empty row before it.
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight + mSpace;
                x = 0;
                rowHeight = 0;
            }
            x += w + mSpace;
            // The trailing gap is not counted. For example, with a 300 px limit, a 16 px gap and
            // widths 100, 120 and 90: x goes 116, then 252, then 342 > 300 wraps the third label,
            // giving a widest row of 236.
            widest = Math.max(widest, x - mSpace);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is all finished rows with their gaps, plus the last row's height and the
        // vertical padding. resolveSize then fits both sizes to the parent's limits.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        int width = widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the width actually given to the view, which may differ from the limit used while
        // measuring.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // This is the same wrap rule as onMeasure, so labels land where their heights were
            // counted.
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight + mSpace;
                x = 0;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + mSpace;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
