/*
 * Detects shakes from accelerometer readings and calls OnShakeListener.onShake. start registers
 * the inner SensorListener at UI rate, and stop unregisters it; both do nothing without a sensor
 * service, and start also needs an accelerometer. The listener accepts at most one sample per 100
 * ms and reports at most one shake per cooldown, using the outer cooling flag.
 */
package com.wm.priberix.views.common.dialog.gate;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.priberix.gacommon.base.ThreadUtils;

public class ShakeDetector {
	private SensorManager sensorManager;
	private Sensor sensor;
	private SensorListener listener;
	private boolean cooling;

	public ShakeDetector(Context context, OnShakeListener onShakeListener) {
		listener = new SensorListener(onShakeListener);
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}

	}

	public void start() {
		if (sensorManager != null && sensor != null) {
			sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(listener);
		}
	}

	public class SensorListener implements SensorEventListener {
		public int threshold = 2000;

		private OnShakeListener callback;
		long lastTime;
		float lastX;
		float lastY;
		float lastZ;

		public SensorListener(OnShakeListener onShakeListener) {
			callback = onShakeListener;
		}

		@Override
		public void onSensorChanged(SensorEvent event) {

			long currentTime = System.currentTimeMillis();
			long duration = currentTime - lastTime;
			// Events closer than 100 ms to the last accepted one are dropped without updating any
			// state, so each delta spans at least 100 ms.
			if (duration < 100) {
				return;
			}
			lastTime = currentTime;

			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];

			float dx = x - lastX;
			float dy = y - lastY;
			float dz = z - lastZ;

			lastX = x;
			lastY = y;
			lastZ = z;

			double deltaValue = Math.sqrt(dx * dx + dy * dy + dz * dz);
			// The size of the change is divided by the elapsed milliseconds and scaled by 10000.
			// Example: a change of 30 in z over 100 ms gives 3000, which is above the threshold of
			// 2000.
			double value = deltaValue / duration * 10000;

			if (value > threshold) {
				// cooling blocks further shakes until the posted Runnable clears it after the 1000
				// delay, so one shake does not fire several times.
				if (!cooling) {
					cooling = true;
					callback.onShake();
					ThreadUtils.postOnUIThread(new Runnable() {
						@Override
						public void run() {
							cooling = false;
						}
					}, 1000);
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	}

	public interface OnShakeListener {
		void onShake();
	}
}
