/*
 * Receives AVI render progress, quit, error and completion events with the resulting data.
 */
package com.ixtenix.video.avi;

public interface AviCreatorListener {

	void onProgressUpdate(final double progress);

	void onProgressInit(double d);

	void onQuit();

	void onError(final Throwable e);

	void onComplete(AviData av);

}
