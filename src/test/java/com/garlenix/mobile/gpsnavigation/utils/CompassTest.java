/*
 * Feeds Compass accelerometer and magnetic-field events through Robolectric's shadow sensor
 * manager. After each event it checks the heading read back from the arrow view's rotation. The
 * events cover a lone magnetic reading, a full pair, an all-zero acceleration and a reversed
 * field.
 */
package com.garlenix.mobile.gpsnavigation.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {
    /** The dial turns back by the heading once both readings are in; an unusable reading keeps it. */
    @Test
    public void turnsOnlyOnUsableReadingsOfBothSensors() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sm).addSensor(acc);
        shadowOf(sm).addSensor(mag);
        Compass compass = new Compass(app);
        compass.arrowView = new ImageView(app);
        compass.start();
        // Expected headings: 0 with only a magnetic reading, 270 once gravity arrives, still 270
        // after the zero acceleration and after the reversed field, then 90 when usable gravity
        // comes back.
        Sensor[] from = {mag, acc, acc, mag, acc};
        float[][] values = {{22, 0, -40}, {0, 0, 9.8f}, {0, 0, 0}, {-22, 0, -40}, {0, 0, 9.8f}};
        float[] heading = {0, 270, 270, 270, 90};
        for (int i = 0; i < 5; i++) {
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(from[i], values[i]).build());
            // The arrow is expected to turn back by the heading, so 360 minus its rotation, modulo
            // 360, gives the heading: a rotation of 90 or -270 both read as 270.
            assertEquals(heading[i], (360 - compass.arrowView.getRotation()) % 360, 0.1f);
        }
    }
}
