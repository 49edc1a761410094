/*
 * Locks and restores the requested orientation of a host activity for MRAID content. The
 * constructor registers an orientation broadcast receiver that reports to the given listener, and
 * cleanup unregisters it. setOrientationProperties stores an allow flag and a forced orientation,
 * and applyOrientation then does one of three things: it restores the saved orientation, pins the
 * current screen orientation, or locks to the forced one. The first lock saves the activity's
 * requested orientation in originalActivityOrientation, and unApplyOrientation writes it back and
 * clears it, so repeated locks keep the value from before the first one.
 */
package com.ixtenix.inventory.renderer.plugins.impl.mraid.view.orientation;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.Surface;

import com.ixtenix.inventory.renderer.plugins.impl.mraid.constants.Orientation;
import com.ixtenix.inventory.renderer.plugins.impl.mraid.error.MraidException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrientationManager {

	private static final Logger log = LoggerFactory.getLogger("O7InvRen");

	/**
	 * With these defaults (change allowed, no forced orientation), applyOrientation called before
	 * setOrientationProperties only restores.
	 */
	private boolean isOrientationChangeAllowed = true;
	private Orientation forceOrientation = Orientation.NONE;

	/**
	 * Null means no lock is in effect; it is filled by the first lockOrientation after a restore.
	 */
	private Integer originalActivityOrientation;
	/**
	 * App-level switch; when false, isForceOrientationAllowed returns false, so every
	 * lockOrientation call throws.
	 */
	private boolean isOrientationChangeAllowedFromApp;
	private MraidOrientationBroadcastReceiver mraidOrientationBroadcastReceiver;

	public OrientationManager(Context context, boolean isOrientationChangeAllowedFromApp, MraidOrientationChangedListener mraidOrientationChangedListener) {
		this.isOrientationChangeAllowedFromApp = isOrientationChangeAllowedFromApp;
		mraidOrientationBroadcastReceiver = new MraidOrientationBroadcastReceiver(mraidOrientationChangedListener);
		mraidOrientationBroadcastReceiver.register(context);
	}

	public void setOrientationProperties(final boolean isOrientationChangeAllowed, final Orientation forceOrientation) {
		this.isOrientationChangeAllowed = isOrientationChangeAllowed;
		this.forceOrientation = forceOrientation;
	}

	public void applyOrientation(Activity activity) throws MraidException {
		if (forceOrientation == Orientation.NONE) {
			if (isOrientationChangeAllowed) {
				// un-apply orientation
				unApplyOrientation(activity);
			} else {
				// apply current orientation
				if (activity != null) {
					// Example: a landscape configuration at rotation 270 yields reverse landscape,
					// so the lock keeps the screen as it currently appears.
					final int screenOrientation = getScreenOrientation(activity);
					lockOrientation(activity, screenOrientation);
				} else {
					throw new MraidException("Activity null while applying orientation.");
				}
			}
		} else {
			// The forced orientation's value is passed on as an ActivityInfo screen orientation
			// constant.
			lockOrientation(activity, forceOrientation.orientation);
		}
	}

	public void unApplyOrientation(final Activity activity) {
		if (activity != null && originalActivityOrientation != null) {
			activity.setRequestedOrientation(originalActivityOrientation);
		}
		// Cleared even when the activity is null, so the next lock records a fresh original.
		originalActivityOrientation = null;
	}

	private void lockOrientation(Activity activity, int orientation) throws MraidException {
		// The check uses the stored forceOrientation, not the orientation argument; on the
		// lock-current path it is NONE, so only the app flag decides.
		if (activity != null && isForceOrientationAllowed(activity, forceOrientation)) {
			// Only the first lock records the original, so a second lock cannot overwrite it with
			// an already locked value.
			if (originalActivityOrientation == null) {
				originalActivityOrientation = activity.getRequestedOrientation();
			}
			activity.setRequestedOrientation(orientation);
		} else {
			throw new MraidException("Can't lock orientation to " + forceOrientation.name());
		}
	}

	public boolean isForceOrientationAllowed(final Activity activity, final Orientation forceOrientation) {
		if (!isOrientationChangeAllowedFromApp) {
			return false; // orientation changes not allowed from app
		} else if (forceOrientation == Orientation.NONE) {
			return true; // orientation change no active
		} else if (activity == null) {
			return false; // activity is null
		}

		final ActivityInfo activityInfo;
		try {
			// Reads the manifest entry for the activity's own class, with no extra flags.
			activityInfo = activity.getPackageManager().getActivityInfo(new ComponentName(activity, activity.getClass()), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false; // activity not found
		}

		// Example: a manifest fixed to landscape with a forced portrait returns false.
		if (activityInfo.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
			// specific orientation required in manifest, compare orientation
			return (activityInfo.screenOrientation == forceOrientation.orientation);
		} else {
			// orientation unspecified in manifest (user device orientation)
			// the activity must handle both orientation and screen size config changes itself
			boolean hasOrientationConfigChange = (activityInfo.configChanges & ActivityInfo.CONFIG_ORIENTATION) != 0;
			boolean hasSizeConfigChange = (activityInfo.configChanges & ActivityInfo.CONFIG_SCREEN_SIZE) != 0;
			// Both bits are needed; either alone returns false.
			return (hasOrientationConfigChange && hasSizeConfigChange);
		}
	}

	private int getScreenOrientation(Activity activity) {
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		int baseOrientation = activity.getResources().getConfiguration().orientation;
		return getScreenOrientationFromRotationAndOrientation(rotation, baseOrientation);
	}

	private int getScreenOrientationFromRotationAndOrientation(int rotation, int baseOrientation) {
		int orientation;
		// Rotation is read relative to the base configuration; for example, portrait at rotation
		// 90 maps to reverse portrait.
		if (Configuration.ORIENTATION_LANDSCAPE == baseOrientation) {
			orientation = ((Surface.ROTATION_0 == rotation || Surface.ROTATION_90 == rotation)
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
				ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		} else if (Configuration.ORIENTATION_PORTRAIT == baseOrientation) {
			orientation = ((Surface.ROTATION_0 == rotation || Surface.ROTATION_270 == rotation)
				? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
				ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
		} else {
			log.debug("Unknown screen orientation. Defaulting to portrait.");
			orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		}
		return orientation;
	}

	public void cleanup() {
		// Unregisters the receiver registered in the constructor; call once when the manager is
		// done.
		mraidOrientationBroadcastReceiver.unregister();
	}
}
