/*
 * A two-state preference whose row is split into a title that takes a caller-supplied click
 * listener and a switch that alone toggles the checked state. Binding disables clicks on the whole
 * row, so the two child views handle input separately.
 */
package com.ixtenix.inventory.navidad.settings.view;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.TwoStatePreference;

import com.ixtenix.inventory.navidad.debug.R;

public class O7ClickSwitchPreference extends TwoStatePreference {

    private View.OnClickListener onClickListener;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    public O7ClickSwitchPreference(Context context) {
        super(context);
        setup();
    }

    private void setup() {
        setLayoutResource(R.layout.o7_click_preference_switch);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // disable clicking for the whole preference
        holder.itemView.setClickable(false);

        // The click listener is attached only during bind, so setOnClickListener must be called
        // before the row is bound to take effect.
        TextView textView = (TextView) holder.findViewById(R.id.textView);
        textView.setText(getTitle());
        if (onClickListener != null) {
            textView.setOnClickListener(onClickListener);
        }


        Switch compat = (Switch) holder.findViewById(R.id.switch1);
        compat.setClickable(true);
        compat.setChecked(this.isChecked());
        // The new value comes from the preference's own state, not the widget's, and is written to
        // both so they stay in step; for example, checked true becomes false on the switch and in
        // the preference.
        compat.setOnClickListener(v -> {
            boolean b = !this.isChecked();
            compat.setChecked(b);
            this.setChecked(b);
        });

    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
}
