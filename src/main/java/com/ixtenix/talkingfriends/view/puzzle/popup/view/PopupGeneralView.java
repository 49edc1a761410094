/*
 * Popup with a text and an optional yes/no button row, built on PopupView. After inflation it
 * finds its child views by id and wires the two buttons to listener fields. Each button reads its
 * listener field when clicked, so listeners can be set or replaced at any time. destroyView drops
 * the listeners and detaches the button click handlers.
 */
package com.ixtenix.talkingfriends.view.puzzle.popup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixtenix.talkingfriends.view.puzzle.R;

public class PopupGeneralView extends PopupView {

    private boolean showYesNoButton = false;

    private OnButtonYesPressed onButtonYesPressed;
    private OnButtonNoPressed onButtonNoPressed;

    private View buttonsLayout;
    private TextView buttonYes;
    private TextView buttonNo;

    public PopupGeneralView(Context context) {
        super(context);
    }

    public PopupGeneralView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupGeneralView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // This fills the inherited popupText that showView and setPopupText use. It must be found
        // here, or those calls throw NullPointerException.
        popupText = (TextView) findViewById(R.id.popupGeneralText);
        buttonsLayout = findViewById(R.id.popupGeneralYesNoLayout);
        buttonYes = (TextView) findViewById(R.id.popupGeneralButtonYes);
        buttonNo = (TextView) findViewById(R.id.popupGeneralButtonNo);

        // init runs after the lookups because it attaches handlers to buttonYes and buttonNo.
        // super.init also makes a tap on the whole view fire the close action.
        init();
    }

    @Override
    protected void init() {
        super.init();

        // The listener is checked on each click, so with no listener set the button does nothing.
        buttonYes.setOnClickListener(v -> {
            if (onButtonYesPressed != null) {
                onButtonYesPressed.onButtonYesPressed();
            }
        });

        buttonNo.setOnClickListener(v -> {
            if (onButtonNoPressed != null) {
                onButtonNoPressed.onButtonNoPressed();
            }
        });
    }

    /**
     * After this the yes/no buttons do nothing until init runs again. The whole-view close tap set
     * by PopupView.init stays attached.
     */
    public void destroyView() {
        onButtonYesPressed = null;
        onButtonNoPressed = null;
        buttonYes.setOnClickListener(null);
        buttonNo.setOnClickListener(null);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button row takes no layout space.
     */
    public void setShowYesNoButtons(boolean showYesNoButton) {
        this.showYesNoButton = showYesNoButton;

        if (showYesNoButton) {
            buttonsLayout.setVisibility(VISIBLE);
        } else {
            buttonsLayout.setVisibility(GONE);
        }
    }

    public OnButtonYesPressed getOnButtonYesPressed() {
        return onButtonYesPressed;
    }

    public void setOnButtonYesPressed(OnButtonYesPressed onButtonYesPressed) {
        this.onButtonYesPressed = onButtonYesPressed;
    }

    public OnButtonNoPressed getOnButtonNoPressed() {
        return onButtonNoPressed;
    }

    public void setOnButtonNoPressed(OnButtonNoPressed onButtonNoPressed) {
        this.onButtonNoPressed = onButtonNoPressed;
    }

    /**
     * 
     * on yes button press listener interface.
     *
     */
    public interface OnButtonYesPressed {

        void onButtonYesPressed();

    }

    /**
     * 
     * on no button press listener interface.
     *
     */
    public interface OnButtonNoPressed {

        void onButtonNoPressed();

    }

}
