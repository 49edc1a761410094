/*
 * Preference that stores a time of day as epoch milliseconds and edits it in a dialog holding a
 * TimePicker. A Calendar starts at today 19:00:00, is replaced with the persisted or XML default
 * value in onSetInitialValue, copied into the picker when the dialog binds, and updated from the
 * picker's hour and minute when the user confirms. The summary is always the calendar formatted
 * with the device's time format. An optional OnDialogClosedInterface is told each time the dialog
 * closes.
 */
package com.ixtenix.talkingfriends;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimePreference extends DialogPreference {

    public interface OnDialogClosedInterface {
        void onDialogClosed(boolean positiveResult);
    }

    //default hour of the day
    private static final int DEFAULT_HOUR_OF_THE_DAY = 19;
    /**
     * Only hour and minute change after the initial value is set, so the stored date part stays as
     * it was loaded.
     */
    private final Calendar calendar;
    private TimePicker picker = null;

    /**
     * Returns today at 19:00:00 in the default time zone. Milliseconds are not reset and keep the
     * current clock value.
     */
    public static Calendar getDefaultTime() {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, DEFAULT_HOUR_OF_THE_DAY);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    public TimePreference(Context ctxt) {
        this(ctxt, null);
    }

    public TimePreference(Context ctxt, AttributeSet attrs) {
        this(ctxt, attrs, 0);
    }

    public TimePreference(Context ctxt, AttributeSet attrs, int defStyle) {
        super(ctxt, attrs, defStyle);
        setPositiveButtonText(R.string.ok);
        setNegativeButtonText(R.string.cancel);

        calendar = new GregorianCalendar();
        calendar.setTimeInMillis(getDefaultTime().getTimeInMillis());
    }

    @Override
    protected View onCreateDialogView() {
        picker = new TimePicker(getContext());
        // Follows the device's 12/24-hour setting.
        picker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
        return (picker);
    }

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);
        // The picker exists here because onCreateDialogView runs before the dialog view is bound.
        picker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        picker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    private OnDialogClosedInterface onDialogClosedInterface;

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult) {
            picker.clearFocus();
            // Only hour and minute are taken from the picker, so the persisted millis keep the
            // calendar's existing date.
            calendar.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour());
            calendar.set(Calendar.MINUTE, picker.getCurrentMinute());
            setSummary(getSummary());
            // Persists only if the change listener accepts the new value. notifyChanged then
            // refreshes the displayed summary.
            if (callChangeListener(calendar.getTimeInMillis())) {
                persistLong(calendar.getTimeInMillis());
                notifyChanged();
            }
        }

        // Called after any persistence, for both confirm and cancel.
        if (onDialogClosedInterface != null) {
            onDialogClosedInterface.onDialogClosed(positiveResult);
        }

    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // An XML default comes back as a String and is parsed to the Long that onSetInitialValue
        // expects.
        String value = a.getString(index);
        return value == null ? null : Long.valueOf(value.trim());
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        if (restoreValue) {
            if (defaultValue == null) {
                // When there is no default, the fallback is 19:00 today.
                calendar.setTimeInMillis(getPersistedLong(getDefaultTime().getTimeInMillis()));
            } else {
                calendar.setTimeInMillis(getPersistedLong((Long) defaultValue));
            }

        } else {
            if (defaultValue == null) {
                calendar.setTimeInMillis(getDefaultTime().getTimeInMillis());
            } else {
                // The cast expects a Long, which onGetDefaultValue supplies when the default comes
                // from XML.
                calendar.setTimeInMillis((Long) defaultValue);
            }

        }
        setSummary(getSummary());
    }

    @Override
    public CharSequence getSummary() {
        // Guards the window before the constructor assigns calendar, when getSummary could
        // otherwise throw.
        if (calendar == null) {
            return null;
        }
        return DateFormat.getTimeFormat(getContext()).format(new Date(
                calendar.getTimeInMillis()));
    }

    public void setOnDialogClosed(
            OnDialogClosedInterface onDialogClosedInterface) {
        this.onDialogClosedInterface = onDialogClosedInterface;
    }
}
