package com.galmelia.helper;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Detects a shake of the device with the accelerometer. A movement is a reading well above
 * gravity; several movements within a short window make a shake. The listener hears when the
 * shake starts and, once the device is still again, that it is done.
 */
public class ShakeDetector implements SensorEventListener {
    /** Acceleration, in multiples of gravity, that counts as a movement. */
    private static final float MOVE_THRESHOLD_G = 2.0f;
    /** Readings this close to the last movement belong to the same movement. */
    private static final long MOVE_SLOP_MS = 150;
    /** Movements needed within SHAKE_WINDOW_MS to count as a shake. */
    private static final int SHAKE_MOVES = 3;
    private static final long SHAKE_WINDOW_MS = 1000;
    /** Time without movement after which a shake is done. */
    private static final long SHAKE_END_MS = 500;

    public interface ShakeListener {
        /**
         * Shaking has started.
         */
        void onShakeSensorReset();

        /**
         * The shake is done: the device has been still for a moment after shaking.
         */
        void onShakeDetected();
    }

    private final ShakeListener listener;
    private SensorManager sensorManager;

    private long windowStart;
    private long lastMoveTime;
    private int moveCount;
    private boolean shaking;

    public ShakeDetector(ShakeListener listener) {
        this.listener = listener;
    }

    /**
     * Starts listening to the accelerometer. Does nothing while already registered, or when there
     * is no manager or no accelerometer.
     */
    public void register(SensorManager manager) {
        if (sensorManager != null || manager == null) {
            return;
        }
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            return;
        }
        reset();
        sensorManager = manager;
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float g = (float) Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        long now = SystemClock.elapsedRealtime();

        if (g > MOVE_THRESHOLD_G) {
            if (moveCount > 0 && now - lastMoveTime < MOVE_SLOP_MS) {
                return;
            }
            if (moveCount == 0 || now - windowStart > SHAKE_WINDOW_MS) {
                windowStart = now;
                moveCount = 0;
            }
            lastMoveTime = now;
            moveCount++;
            if (!shaking && moveCount >= SHAKE_MOVES) {
                shaking = true;
                listener.onShakeSensorReset();
            }
        } else if (shaking && now - lastMoveTime > SHAKE_END_MS) {
            reset();
            listener.onShakeDetected();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void reset() {
        moveCount = 0;
        shaking = false;
    }
}
