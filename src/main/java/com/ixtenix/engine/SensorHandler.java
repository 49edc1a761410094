/*
 * Detects shakes from accelerometer readings. The constructor registers this listener with the
 * first accelerometer at game rate, and onSensorChanged keeps at most one sample per 100 ms,
 * comparing its axis sum with the previous sample to decide whether onShake runs. unregister stops
 * the updates that the constructor started.
 */
package com.ixtenix.engine;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class SensorHandler implements SensorEventListener {

	private float                    lastX;
	private float                    lastY;
	private float                    lastZ;
	private float                    currentX;
	private float                    currentY;
	private float                    currentZ;
	private float                    currentSpeed;
	private final Activity           activity;
	private static final int         SPEED_THRESHOLD = 700;
	private long                     lastUpdate = -1L;
	private long                     currentTime = -1L;

	public SensorHandler(Activity activity) {
		this.activity = activity;
		SensorManager sensorManager = (SensorManager) activity
				.getSystemService(Context.SENSOR_SERVICE);

		List<Sensor> l = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

		// With no accelerometer reported, nothing is registered, so no events arrive and onShake
		// never runs.
		if (l.size() == 0 || l.get(0) == null) {
			return;
		}

		sensorManager.registerListener(this, l.get(0),
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			if (event.values.length < 3) {
				return;
			}

			currentTime = System.currentTimeMillis();

			// Readings within 100 ms of the last accepted one are dropped. On the first event
			// lastUpdate is -1, so the gap is large and the reading is accepted.
			if (currentTime - lastUpdate > 100) {
				currentX = event.values[0];
				currentY = event.values[1];
				currentZ = event.values[2];

				// Speed is the absolute change in the axis sum per millisecond, times 10000. For
				// example, a sum change of 10 over 125 ms gives 10 / 125 * 10000 = 800, which is
				// above the 700 threshold.
				currentSpeed = Math.abs(currentX + currentY + currentZ - lastX
						- lastY - lastZ)
						/ (currentTime - lastUpdate) * 10000;

				// The first accepted sample is compared against zeroed last values, so it only
				// seeds the baseline and never counts as a shake.
				if (lastUpdate != -1L) {
					if (currentSpeed > SPEED_THRESHOLD) {
						onShake();
					}
				}

				lastUpdate = currentTime;
				lastX = currentX;
				lastY = currentY;
				lastZ = currentZ;
			}
		}
	}

	/**
	 * Empty hook; override it to react to a detected shake.
	 */
	public void onShake() {
	}

	public void unregister() {
		((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE))
				.unregisterListener(this);
	}
}
