package com.ixtenix.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.io.File;
import java.io.InputStream;

/**
 * Derives display ratios and scaling matrices for animation frames from an image size and the
 * current screen, against a fixed 320x480 reference frame.
 */
public class ImageMetrics {

	private final static String TAG = ImageMetrics.class.getName();

	public int origWidth, origHeight;	//	Image original height & width (in pixels)
	public int imgWidth, imgHeight;	//	Image original height & width (in pixels)

	public final float scaleFactor;			//	user scale factor
	public float staticRatio;			//	ratio for unscaled display
	public float imgRatio;			//	displayed image ratio
	public float centredScaledRatio;	//	ratio for centred image
	public float scaledRatio;			//	ratio for scaled image
	public float fixedRatio;			//	fixed height:480 or width: 320 ratio
	public float origVsFixedRatio;	//	original vs fixed height:480 or width: 320 ratio

	public final int fixedWidth = 320;
	public final int fixedHeight = 480;

	public int leftMarginDelta;		//	left margin correction
	public int topMarginDelta;		//	top margin correction

	public DisplayMetrics metrics;

	public Matrix staticScalingMatrix;	//	for displaying original images without resize
	public Matrix scalingMatrix;		//	for displaying animations
	public Matrix origScalingMatrix;		//	scalingMatrix without margin translation
	public Matrix fixedScalingMatrix;	//	for displaying animations in 480/320 height/width ratio

	public Matrix standardScalingMatrix;	//	calc

	private final String sampleImage;

	private final Activity	activity;

	public ImageMetrics(Activity activity, String sampleImage, float scaleFactor) {
		this.activity		= activity;
		this.sampleImage	= sampleImage;
		this.scaleFactor	= scaleFactor;
	}

	/**
	 * Reads only the header of the sample image to fill the size fields; does nothing if neither
	 * the SD marker file nor internal assets are present, and on failure leaves the sizes
	 * unchanged.
	 */
	public void calcImage() {
		File sd = TalkingFriendsApplication.getSdCardAssetsDir(activity);
		if (!new File(sd, ".sd").exists() && ! TalkingFriendsApplication.internalAssets) {
			return;
		}

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream is = Util.getAssetInputStream(
					TalkingFriendsApplication.getSdCardAssetsDir(activity), activity.getAssets(), "animations/" + sampleImage);
			try {
				BitmapFactory.decodeStream(is, null, options);
			} finally {
				is.close();
			}
			imgWidth = origWidth = options.outWidth;
			imgHeight = origHeight = options.outHeight;
		} catch (Exception e) {
			Logger.warning(TAG, "Assets not found! (not yet downloaded?)");
		}
	}

	/**
	 * Order matters: origWidth and origHeight are overwritten with 320 and 480 partway through, so
	 * everything after that point uses the fixed frame, not the input size.
	 */
	public void calcRatio(int width, int height) {
		origWidth = imgWidth = width;
		origHeight = imgHeight = height;

		metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		scaledRatio = metrics.density * scaleFactor;

		// Example: a 640 pixel wide image gives staticRatio 2.0.
		staticRatio = ((float)origWidth / fixedWidth);
		staticScalingMatrix = new Matrix();
		staticScalingMatrix.preScale(staticRatio, staticRatio);

		float imgApsectRatio = ((float) origWidth / (float) origHeight);
		float screenAspectRatio = ((float) metrics.widthPixels / (float) metrics.heightPixels);

		// center image
		if (screenAspectRatio < imgApsectRatio) {
			// Screen aspectratio is smaller than image aspectratio, image x cordinates are going to get cut
			imgRatio = ((float)metrics.heightPixels / origHeight);
			centredScaledRatio = ((float) metrics.heightPixels / origHeight);
			fixedRatio = ((float)metrics.heightPixels / fixedHeight);
			origVsFixedRatio = ((float)origHeight / fixedHeight);
			// Example: screen 1080x1920 with a 640x480 image scales by 4.0, image width 2560, so
			// leftMarginDelta is (1080 - 2560) / 2 = -740, shifting the cut evenly to both sides.
			leftMarginDelta = Math.round((metrics.widthPixels - (centredScaledRatio * origWidth)) / 2f);
		} else {
			// Screen aspectratio is bigger than image aspectratio, image y cordinates are going to get cut
			imgRatio = ((float)metrics.widthPixels / origWidth);
			centredScaledRatio = ((float) metrics.widthPixels / origWidth);
			fixedRatio = ((float)metrics.widthPixels / fixedWidth);
			origVsFixedRatio = ((float)origWidth / fixedWidth);
			topMarginDelta = Math.round((metrics.heightPixels - (centredScaledRatio * origHeight)) / 2f);
		}

		scalingMatrix = new Matrix();
		scalingMatrix.preScale(centredScaledRatio, centredScaledRatio);

		// Copied before the translation so origScalingMatrix keeps only the scale.
		origScalingMatrix = new Matrix(scalingMatrix);

		scalingMatrix.postTranslate(leftMarginDelta, topMarginDelta);

		// Fit image in 320/480 ratio
		float fixedImgApectRatio = ((float) origWidth / (float) origHeight);
		// leftMarginDelta or topMarginDelta set above is not reset here, so the fixed matrix can
		// carry a margin left over from the image pass.
		origWidth = 320;
		origHeight = 480;

		if (screenAspectRatio < fixedImgApectRatio) {
			centredScaledRatio = ((float) metrics.heightPixels / origHeight);
			leftMarginDelta = Math.round((metrics.widthPixels - (centredScaledRatio * origWidth)) / 2f);
		} else {
			centredScaledRatio = ((float) metrics.widthPixels / origWidth);
			topMarginDelta = Math.round((metrics.heightPixels - (centredScaledRatio * origHeight)) / 2f);
		}

		// Image matrix set
		fixedScalingMatrix = new Matrix();
		fixedScalingMatrix.preScale(centredScaledRatio, centredScaledRatio);
		fixedScalingMatrix.postTranslate(leftMarginDelta, topMarginDelta);

		// Image matrix set
		float fixRatioH = ((float)imgHeight / (float)origHeight);
		// Maps the 320x480 frame onto the real image size; the two axes can scale differently.
		float fixRatioW = ((float)imgWidth / (float)origWidth);
		standardScalingMatrix = new Matrix();
		standardScalingMatrix.preScale(fixRatioW, fixRatioH);
	}
}
