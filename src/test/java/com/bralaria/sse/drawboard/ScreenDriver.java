package com.bralaria.sse.drawboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.bralaria.sse.view.PaintView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/**
 * Drives the drawing screen as a user does: clicks on the buttons that are shown, touches on the
 * canvas and the knob, keys, sensor events and gallery entries.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenDriver {
    static final int BLACK = Color.BLACK;
    static final int NONE = Color.TRANSPARENT;

    FullscreenActivity activity;
    Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    SensorManager sensors;
    long sensorTime = 5_000_000_000L;

    @Before
    public void launch() {
        // AsyncTasks do their background work at once; their results still go through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(gyroscope);
        shadowOf(sensors).addSensor(accelerometer);
        activity = start();
    }

    FullscreenActivity start() {
        FullscreenActivity a = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        idle();
        return a;
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    PaintView paintView() {
        return (PaintView) ((ViewGroup) activity.findViewById(R.id.paintview)).getChildAt(0);
    }

    int pixel(int x, int y) {
        return paintView().getmBitmap().getPixel(x, y);
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** A click on a button the user can see. */
    void click(int id) {
        View v = view(id);
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), v.isShown());
        v.performClick();
        idle();
    }

    /** Draws the screen, as the device does after an invalidate. */
    void render() {
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger on the screen: down at the first point, through the others, up at the last. */
    void drag(float... xy) {
        View screen = activity.getWindow().getDecorView();
        touch(screen, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(screen, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(screen, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
        idle();
    }

    void tap(float x, float y) {
        drag(x, y);
    }

    /** A horizontal freehand stroke from (x1, y) to (x2, y). */
    void stroke(float x1, float x2, float y) {
        float[] xy = new float[22];
        for (int i = 0; i <= 10; i++) {
            xy[2 * i] = x1 + (x2 - x1) * i / 10;
            xy[2 * i + 1] = y;
        }
        drag(xy);
    }

    /** Turns the knob along its right half, one move a step, clockwise or not. */
    void turnKnob(int steps, boolean clockwise) {
        View knob = view(R.id.img_cpa);
        assertTrue(knob.isShown());
        for (int i = 0; i <= steps; i++) {
            double a = Math.toRadians(clockwise ? -80 + 160.0 * i / steps : 80 - 160.0 * i / steps);
            touch(knob, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    (float) (75 + 60 * Math.cos(a)), (float) (75 + 60 * Math.sin(a)));
        }
        touch(knob, MotionEvent.ACTION_UP, 75, 75);
        idle();
    }

    /** Gyroscope readings 20 ms apart, turning about the device's y axis. */
    void tilt(int events, float rate) {
        for (int i = 0; i < events; i++) {
            sensorTime += 20_000_000L;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(gyroscope).setValues(new float[]{0, rate, 0}).setTimestamp(sensorTime).build(), gyroscope);
        }
        idle();
    }

    /** Presses an item, tilts the phone and releases, as the move and copy operations want. */
    void pressTiltRelease(float x, float y) {
        View screen = activity.getWindow().getDecorView();
        touch(screen, MotionEvent.ACTION_DOWN, x, y);
        tilt(8, 1f);
        touch(screen, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    void operation(int button) {
        click(R.id.imgbtn_ctrl_up);
        click(R.id.imgbtn_tpub);
        click(button);
    }

    void shape(int button) {
        click(R.id.imgbtn_ctrl_up);
        click(R.id.imgbtn_tsb);
        click(button);
    }

    void key(int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    void openFilePanel() {
        if (view(R.id.imgbtn_ctrl_up).isShown()) {
            click(R.id.imgbtn_ctrl_up);
        }
        click(R.id.imgbtn_bb);
        assertTrue(view(R.id.gal_file).isShown());
    }

    /** Clicks the gallery entry that is shown for an action: 0 hand, 1 load, 2 new, 3 save, 4 guide. */
    void galleryEntry(int entry) {
        Gallery gallery = view(R.id.gal_file);
        for (int i = 0; i < gallery.getChildCount(); i++) {
            int position = gallery.getFirstVisiblePosition() + i;
            if (position % 5 == entry) {
                gallery.performItemClick(gallery.getChildAt(i), position, position);
                idle();
                return;
            }
        }
        throw new AssertionError("gallery entry " + entry + " not shown");
    }

}
