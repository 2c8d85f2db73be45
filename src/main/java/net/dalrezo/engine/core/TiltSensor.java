package net.dalrezo.engine.core;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * The tilt of the y axis read from the accelerometer, in -1 to 1 across a range of degrees.
 */
public class TiltSensor implements SensorEventListener {

	private float min = -90;
	private float max = 90;
	private float tilt;

	public void setRange(int min, int max) {
		this.min = min;
		this.max = max;
	}

	public float getTilt() {
		return tilt;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] v = event.values;
		double angle = Math.toDegrees(Math.atan2(v[1], Math.hypot(v[0], v[2])));
		tilt = MathUtil.clamp((float) (2 * (angle - min) / (max - min) - 1), -1f, 1f);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
