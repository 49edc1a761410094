/*
 * A preference row holding a search field and a clear button, which reports every text change to
 * one optional listener as a String. Binding makes the row itself non-clickable, puts the summary
 * into the field as its hint, and wires both widgets; the field from the latest bind is kept so
 * the button can clear it.
 */
package com.ixtenix.inventory.navidad.settings.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.ixtenix.inventory.navidad.debug.R;

public class O7EditTextSearchPreference extends Preference {

    /**
     * Holds the text field from the most recent bind; null until the first bind.
     */
    private EditText editTextView;
    private OnSearchTextChangeListener onSearchTextChangeListener;

    public O7EditTextSearchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    public O7EditTextSearchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public O7EditTextSearchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public O7EditTextSearchPreference(Context context) {
        super(context);
        setup();
    }

    private void setup() {
        setLayoutResource(R.layout.o7_edittext_search_preference);
    }

    public void setOnSearchTextChangeListener(OnSearchTextChangeListener onSearchTextChangeListener) {
        this.onSearchTextChangeListener = onSearchTextChangeListener;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // disable clicking for the whole preference
        holder.itemView.setClickable(false);

        editTextView = (EditText) holder.findViewById(R.id.editTextView);
        editTextView.setHint(getSummary());
        editTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The listener is read at change time, so one set after binding still receives
                // later edits; with none set, changes are dropped.
                if (onSearchTextChangeListener != null) {
                    onSearchTextChangeListener.onTextChanged(editable.toString());
                }
            }
        });

        Button button = (Button) holder.findViewById(R.id.button1);
        // Clearing passes null, which the field shows as empty text; that change goes through the
        // watcher, so the listener gets an empty string.
        button.setOnClickListener(view -> {
            if (editTextView != null) {
                editTextView.setText(null);
            }
        });

    }

    /**
     * Receives the whole current text after each change, not the changed part.
     */
    public interface OnSearchTextChangeListener {
        void onTextChanged(String newText);
    }
}
