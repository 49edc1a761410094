/*
 * Extends the cancelable dialog callback with separate yes and no answers.
 */
package com.ixtenix.talkingfriends.gui;

import com.ixtenix.talkingfriends.gui.dialog.CancelableDialogCallback;

public interface YesNoDialogCallback extends CancelableDialogCallback {

	void onYes();
	void onNo();
}
