/*
 * Combines the latest accelerometer and magnetic-field readings into a heading and turns a dial
 * view by it. start registers for both sensors and stop unregisters. Each event overwrites its own
 * vector, and once both kinds have arrived every event recomputes the matrix, the azimuth and the
 * dial's rotation. arrowView may stay null, and then only azimuth is kept.
 */
package com.garlenix.mobile.gpsnavigation.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.ImageView;

/**
 * Works out the heading from the accelerometer and the magnetic field and turns arrowView (the
 * compass dial) so that its north points north.
 */
public class Compass implements SensorEventListener {

    public ImageView arrowView;

    private final SensorManager sensorManager;
    private final Sensor gravitySensor;
    private final Sensor magneticSensor;
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    /**
     * These stay false until the first reading of each kind arrives, so no matrix is built from an
     * unfilled vector.
     */
    private boolean hasGravity = false;
    private boolean hasGeomagnetic = false;
    /**
     * Heading in degrees clockwise from magnetic north, 0 to 360.
     */
    private float azimuth;

    public Compass(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    /**
     * A device without one of the sensors gets no heading, but no crash either.
     */
    public void start() {
        if (gravitySensor != null) {
            sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_GAME);
        }
        if (magneticSensor != null) {
            sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravity, 0, 3);
            hasGravity = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            hasGeomagnetic = true;
        }
        float[] rotation = new float[9];
        // getRotationMatrix returns false when the two vectors give no usable matrix, for example
        // in free fall; the dial then keeps its last angle.
        if (hasGravity && hasGeomagnetic && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            // getOrientation gives -180 to 180 degrees; adding 360 and taking the remainder maps
            // -30 to 330 and leaves 90 at 90.
            azimuth = ((float) Math.toDegrees(orientation[0]) + 360) % 360;
            if (arrowView != null) {
                // The rotation is negative so the dial turns against the device and its north mark
                // stays on north.
                arrowView.setRotation(-azimuth);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
