/*
 * Exercises every feature of the drawing screen through ScreenDriver, which launches a fresh
 * FullscreenActivity before each test and acts only through shown buttons, canvas drags, knob
 * turns, volume keys, gallery entries and fake gyroscope or accelerometer events. Each test then
 * reads single pixels of the PaintView bitmap, where BLACK means ink from the default black pen
 * and NONE means canvas no stroke has touched. Tools are chosen by raising the knob with
 * imgbtn_ctrl_up and walking its rings, so most tests depend on that navigation. The flood fill
 * test changes the screen qualifiers and restarts the activity partway through, so its later
 * checks run on a second activity.
 */
package com.bralaria.sse.drawboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * One test for each thing the drawing screen does, driven through its own views.
 */
public class DrawingScreenTest extends ScreenDriver {

    @Test
    public void drawingScreenOpensFolded() {
        assertNotNull(paintView().getmBitmap());
        // The canvas bitmap is made at startup to the screen width, which is 320 on the test
        // device.
        assertEquals(320, paintView().getmBitmap().getWidth());
        assertTrue(view(R.id.imgbtn_ctrl_up).isShown());
        assertTrue(view(R.id.imgbtn_current).isShown());
        assertTrue(view(R.id.imgbtn_color).isShown());
        assertTrue(view(R.id.imgbtn_thickness).isShown());
        // Folded state: the up button and the quick buttons show, but the knob image does not.
        assertFalse(view(R.id.img_cpa).isShown());
        // The brush starts at thickness 3.
        assertEquals("3", ((TextView) view(R.id.txt_brush)).getText().toString());
    }

    @Test
    public void freehandStrokeIsDrawnAndClosesNearItsStart() {
        stroke(50, 250, 100);
        // The stroke runs from x 50 to 250 at y 100, so its middle is inked and a point 30 px
        // below is not.
        assertEquals(BLACK, pixel(150, 100));
        assertEquals(NONE, pixel(150, 130));
        // a small circle ends 20 px from its start: the loop is closed by a join to the start
        drag(100, 200, 140, 180, 160, 220, 140, 260, 100, 240, 90, 220);
        // The drag ends at (90,220), 20 px from its start at (100,200). On the closing join, y 205
        // is reached a quarter of the way from (100,200), at x 97.5, so the pixel at (97,205) is
        // inked only if the loop was closed.
        assertEquals(BLACK, pixel(97, 205));
    }

    @Test
    public void lineToolDrawsAStraightSegment() {
        shape(R.id.imgbtn_lb);
        // Only the ends of the drag count. The middle point (150,250) is ignored, so the segment
        // runs straight from (50,100) to (250,100).
        drag(50, 100, 150, 250, 250, 100);
        assertEquals(BLACK, pixel(150, 100));
        assertEquals(NONE, pixel(150, 200));
    }

    @Test
    public void rectangleToolDrawsTheBoxOfTheDrag() {
        shape(R.id.imgbtn_rb);
        drag(50, 100, 150, 150, 250, 200);
        assertEquals(BLACK, pixel(50, 150));
        assertEquals(BLACK, pixel(150, 200));
        // The drag spans the box from x 50 to 250 and y 100 to 200. Ink lies on its left and
        // bottom edges, and the centre stays empty because only the outline is drawn.
        assertEquals(NONE, pixel(150, 150));
    }

    @Test
    public void ovalToolDrawsAnOvalInTheBoxOfTheDrag() {
        shape(R.id.imgbtn_cb);
        drag(50, 100, 150, 150, 250, 200);
        assertEquals(BLACK, pixel(50, 150));
        assertEquals(BLACK, pixel(150, 100));
        // The oval touches its box at the middles of the sides, (50,150) and (150,100). The box
        // corner near (52,102) lies outside the oval, and the centre is not filled.
        assertEquals(NONE, pixel(52, 102));
        assertEquals(NONE, pixel(150, 150));
    }

    @Test
    public void bezierCurveNeedsFourTaps() {
        shape(R.id.imgbtn_blb);
        tap(50, 100);
        tap(250, 100);
        tap(50, 300);
        // Three taps draw nothing yet.
        assertEquals(NONE, pixel(150, 250));
        tap(250, 300);
        // The checks fit a cubic curve with ends at the first two taps and controls at the last
        // two. Its midpoint is (P0 + 3·C1 + 3·C2 + P1) / 8, which gives x (50+150+750+250)/8 = 150
        // and y (100+900+900+100)/8 = 250. The straight path between the ends, at y 100, stays
        // clear.
        assertEquals(BLACK, pixel(150, 250));
        assertEquals(NONE, pixel(150, 100));
    }

    @Test
    public void polylineEndsWithTheOkRingAndStaysOpen() {
        shape(R.id.imgbtn_zlb);
        tap(50, 100);
        tap(250, 100);
        tap(250, 250);
        // On the shape ring the back button ends the multi-tap shape.
        click(R.id.btn_ctrl_back);
        assertEquals(BLACK, pixel(150, 100));
        assertEquals(BLACK, pixel(250, 175));
        // (150,175) lies on the segment that would join (250,250) back to (50,100). A polyline has
        // no such segment, so the pixel stays clear.
        assertEquals(NONE, pixel(150, 175));
        assertTrue(paintView().canUndo());
        // The finished polyline is recorded for undo, and the view's status is back to 1.
        assertEquals(1, paintView().getStatus());
    }

    @Test
    public void polygonIsClosedOnOk() {
        shape(R.id.imgbtn_pb);
        tap(50, 100);
        tap(250, 100);
        tap(250, 250);
        // The closing edge from (250,250) to (50,100) passes through (150,175). It is missing
        // until OK.
        assertEquals(NONE, pixel(150, 175));
        click(R.id.btn_ctrl_back);
        // After OK the polygon is closed, so that closing edge is now drawn.
        assertEquals(BLACK, pixel(150, 175));
    }

    @Test
    public void eraserClearsAStroke() {
        stroke(50, 250, 100);
        click(R.id.imgbtn_ctrl_up);
        // The eraser is chosen straight from the head ring, without opening the shape ring.
        click(R.id.imgbtn_teb);
        stroke(100, 200, 100);
        assertEquals(NONE, pixel(150, 100));
        // Only the span from 100 to 200 is cleared. The left end of the first stroke remains.
        assertEquals(BLACK, pixel(60, 100));
    }

    @Test
    public void floodFillPaintsTheInsideOfAClosedShape() {
        fillInsideARectangle();
        // A screen of more than 2048 x 2048 pixels.
        RuntimeEnvironment.setQualifiers("w1440dp-h3040dp");
        // The new qualifiers apply only to an activity started after them. The field is reassigned
        // so the helpers drive the new screen.
        activity = start();
        fillInsideARectangle();
    }

    private void fillInsideARectangle() {
        shape(R.id.imgbtn_rb);
        drag(50, 100, 150, 150, 250, 200);
        click(R.id.imgbtn_ctrl_up);
        // The back button leaves the shape ring for the head ring, where the fill button shows.
        click(R.id.btn_ctrl_back);
        click(R.id.imgbtn_fill);
        tap(150, 150);
        assertEquals(BLACK, pixel(150, 150));
        assertEquals(BLACK, pixel(60, 110));
        assertEquals(NONE, pixel(150, 50));
        // The box spans 50..250 by 100..200. Points inside it, one near a corner, turn black, and
        // points above and to the left of it stay clear.
        assertEquals(NONE, pixel(30, 150));
    }

    @Test
    public void swatchSetsThePenColourAndACanvasTouchOnlyClosesTheLine() {
        click(R.id.imgbtn_color);
        assertTrue(view(R.id.line_color).isShown());
        stroke(50, 250, 300);
        assertFalse(view(R.id.line_color).isShown());
        // While the colour line shows, a canvas stroke only closes the line and leaves no ink at y
        // 300.
        assertEquals(NONE, pixel(150, 300));

        click(R.id.imgbtn_color);
        click(R.id.imgbtn_c21);
        // The expected colour is read from the swatch's own background, not from a constant.
        int red = ((ColorDrawable) view(R.id.imgbtn_c21).getBackground()).getColor();
        // Picking a swatch also closes the colour line.
        assertFalse(view(R.id.line_color).isShown());
        stroke(50, 250, 100);
        assertEquals(red, pixel(150, 100));
    }

    @Test
    public void knobSetsTheBrushThickness() {
        click(R.id.imgbtn_thickness);
        assertTrue(view(R.id.line_brush_panel).isShown());
        // Sixty steps clockwise along the right half of the knob raise the brush into the range 10
        // to 30.
        turnKnob(60, true);
        int brush = Integer.parseInt(((TextView) view(R.id.txt_brush)).getText().toString());
        assertTrue("brush " + brush, brush >= 10 && brush <= 30);
        click(R.id.btn_ctrl_fold);
        stroke(50, 250, 100);
        // Ink 4 px below the stroke's centre line shows the new width is used. A width of 10 or
        // more reaches at least 5 px each side.
        assertEquals(BLACK, pixel(150, 104));
        click(R.id.imgbtn_thickness);
        turnKnob(60, false);
        turnKnob(60, false);
        // Two full counter-clockwise turns bring the thickness down to 1, so it stops there and
        // goes no lower.
        assertEquals("1", ((TextView) view(R.id.txt_brush)).getText().toString());
    }

    @Test
    public void movingAnItemByTilting() {
        stroke(50, 150, 100);
        operation(R.id.imgbtn_umove);
        // The press falls on the stroke's right end. Eight gyroscope readings about the y axis
        // move the item.
        pressTiltRelease(150, 100);
        assertEquals(NONE, pixel(60, 100));
        // The item moves right: its start leaves x 60 and its end reaches x 170.
        assertEquals(BLACK, pixel(170, 100));
    }

    @Test
    public void rotatingAnItemWithTheKnob() {
        stroke(100, 200, 150);
        operation(R.id.imgbtn_urotate);
        // A tap on the stroke's right end selects it for the knob.
        tap(200, 150);
        turnKnob(90, true);
        click(R.id.btn_ctrl_back);
        assertEquals(BLACK, pixel(150, 115));
        // The checks fit a quarter turn about the middle (150,150). A point 35 px above the middle
        // gains ink, and one 35 px to its left loses it.
        assertEquals(NONE, pixel(115, 150));
    }

    @Test
    public void scalingAnItemWithTheKnob() {
        stroke(100, 200, 150);
        operation(R.id.imgbtn_uscale);
        tap(200, 150);
        turnKnob(100, true);
        click(R.id.btn_ctrl_back);
        assertEquals(BLACK, pixel(225, 150));
        // The stroke spans 100..200 around centre 150. Ink at 75 and 225 means it grew about its
        // middle by a factor of at least 1.5.
        assertEquals(BLACK, pixel(75, 150));
    }

    @Test
    public void copyingAnItemLeavesTheOriginal() {
        stroke(50, 150, 100);
        operation(R.id.imgbtn_ucopy);
        pressTiltRelease(150, 100);
        assertEquals(BLACK, pixel(60, 100));
        // Copying works like moving, but ink stays at the original place too.
        assertEquals(BLACK, pixel(170, 100));
    }

    @Test
    public void deletingAnItem() {
        stroke(50, 150, 100);
        stroke(50, 150, 200);
        operation(R.id.imgbtn_udelete);
        // A single tap deletes only the stroke it hits.
        tap(150, 100);
        assertEquals(NONE, pixel(100, 100));
        assertEquals(BLACK, pixel(100, 200));
    }

    @Test
    public void undoAndRedoWithTheVolumeKeys() {
        stroke(50, 250, 100);
        stroke(50, 250, 200);
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(BLACK, pixel(150, 100));
        // Each volume-down press undoes the most recent remaining stroke.
        assertEquals(NONE, pixel(150, 200));
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(NONE, pixel(150, 100));
        key(KeyEvent.KEYCODE_VOLUME_UP);
        // Volume-up redoes only the last undone stroke, so the second stroke stays gone.
        assertEquals(BLACK, pixel(150, 100));
        assertEquals(NONE, pixel(150, 200));
    }

    @Test
    public void knobZoomsTheCanvasAndAShortBackPressResetsIt() {
        click(R.id.imgbtn_ctrl_up);
        turnKnob(60, true);
        // The screen is drawn, as after an invalidate, before the scale is read.
        render();
        assertTrue(paintView().getScaleX() > 1.2f);
        View back = view(R.id.btn_ctrl_back);
        touch(back, MotionEvent.ACTION_DOWN, 5, 5);
        touch(back, MotionEvent.ACTION_UP, 5, 5);
        // A down and an up with nothing between them count as a short press.
        idle();
        render();
        // The scale is back to exactly 1.
        assertEquals(1f, paintView().getScaleX(), 0f);
    }

    @Test
    public void tiltingPansTheCanvasWhileBackIsHeld() {
        click(R.id.imgbtn_ctrl_up);
        // Back is pressed and not released, so the press still holds while tilting.
        touch(view(R.id.btn_ctrl_back), MotionEvent.ACTION_DOWN, 5, 5);
        render();
        tilt(10, 5f);
        render();
        // Ten gyroscope readings at rate 5 about the y axis shift the canvas to the right.
        assertTrue(paintView().getTranslationX() > 0);
    }

    @Test
    public void shakingAsksThenClears() {
        stroke(50, 250, 100);
        for (int i = 0; i < 2; i++) {
            sensorTime += 200_000_000L;
            // Each reading has 30 on the x axis, far above gravity's 9.8, and readings are 200 ms
            // apart. Two such readings count as a shake.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{30, 0, 0}).setTimestamp(sensorTime).build(), accelerometer);
        }
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The vibration pattern is no delay, then 500 ms.
        assertArrayEquals(new long[]{0, 500},
                shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        // The drawing stays until the dialog is confirmed.
        assertEquals(BLACK, pixel(150, 100));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // After confirming, the canvas is cleared.
        assertEquals(NONE, pixel(150, 100));
    }

    @Test
    public void newCanvasOfATypedSize() {
        openFilePanel();
        galleryEntry(2);
        ((EditText) view(R.id.edit_width)).setText("200");
        ((EditText) view(R.id.edit_height)).setText("150");
        click(R.id.imgbtn_newfile);
        // The typed size replaces the screen-sized bitmap.
        assertEquals(200, paintView().getmBitmap().getWidth());
        assertEquals(150, paintView().getmBitmap().getHeight());
        stroke(50, 150, 100);
        // Drawing still works on the smaller canvas.
        assertEquals(BLACK, pixel(100, 100));
    }

    @Test
    public void savingTheDrawingAsPng() throws Exception {
        stroke(50, 250, 100);
        openFilePanel();
        galleryEntry(3);
        EditText name = view(R.id.edit_filename);
        name.setText("sketch");
        // A file where the folder should be: nothing is saved, and the name stays.
        File dir = new File(Environment.getExternalStorageDirectory(), "DrawBorad");
        // A plain file named DrawBorad sits where the save folder goes.
        assertTrue(dir.createNewFile());
        click(R.id.imgbtn_savefile);
        assertEquals(activity.getString(R.string.savefail), ShadowToast.getTextOfLatestToast());
        // The failed save keeps the typed name, so the user can try again.
        assertEquals("sketch", name.getText().toString());
        assertTrue(dir.delete());
        openFilePanel();
        galleryEntry(3);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(name, 0);
        click(R.id.imgbtn_savefile);
        // Saving hides the soft keyboard that was shown for the name field.
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        File file = new File(Environment.getExternalStorageDirectory(), "DrawBorad/sketch.png");
        assertTrue(file.exists());
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(file)) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(BLACK, saved.getPixel(150, 100));
        // In the saved PNG, canvas that was never touched reads as white, not transparent.
        assertEquals(Color.WHITE, saved.getPixel(150, 200));
        assertEquals(activity.getString(R.string.savesuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadingAPicture() throws Exception {
        openFilePanel();
        galleryEntry(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The load entry starts a picker for a result; no file is opened directly.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = new File(activity.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        Bitmap canvas = paintView().getmBitmap();
        assertEquals(Color.RED, canvas.getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2));
        // The 40 x 40 picture lands in the middle of the canvas. The corner at (10,10) stays
        // transparent, so the picture is not stretched to fill.
        assertEquals(NONE, canvas.getPixel(10, 10));

        // A picked file that is no picture leaves the canvas as it was, and undo and redo work on.
        openFilePanel();
        galleryEntry(1);
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File text = new File(activity.getCacheDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("no picture".getBytes());
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        idle();
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        key(KeyEvent.KEYCODE_VOLUME_UP);
        // After the failed load and an undo-redo pair, the red picture is still at the centre.
        assertEquals(Color.RED, canvas.getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2));
    }

    @Test
    public void controlLayoutIsRemembered() {
        assertTrue(((RadioButton) view(R.id.rdbtn_mid)).isChecked());
        openFilePanel();
        galleryEntry(0);
        click(R.id.rdbtn_left);
        activity = start();
        // The choice is stored, so a restarted activity shows it checked.
        assertTrue(((RadioButton) view(R.id.rdbtn_left)).isChecked());
    }

    @Test
    public void guideOpensFromTheGalleryAndFromHelp() {
        openFilePanel();
        galleryEntry(4);
        assertEquals(GuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.imgbtn_help);
        assertEquals(GuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Help opens the guide and finishes the drawing screen.
        assertTrue(activity.isFinishing());

        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        TextView text = guide.get().findViewById(R.id.txt_guide);
        assertTrue(text.getText().toString().contains("undo"));
        text.performClick();
        assertEquals(FullscreenActivity.class.getName(),
                shadowOf(guide.get()).getNextStartedActivity().getComponent().getClassName());
        // A tap on the guide text returns to the drawing screen and finishes the guide.
        assertTrue(guide.get().isFinishing());
    }

    @Test
    public void backKeyAsksBeforeLeaving() {
        key(KeyEvent.KEYCODE_BACK);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The back key alone only asks; the screen keeps running.
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void knobRisesFoldsAndWalksTheRings() {
        click(R.id.imgbtn_ctrl_up);
        assertTrue(view(R.id.img_cpa).isShown());
        assertTrue(view(R.id.line_head).isShown());
        // Raising the knob hides the up button.
        assertFalse(view(R.id.imgbtn_ctrl_up).isShown());
        click(R.id.imgbtn_tsb);
        assertTrue(view(R.id.line_shape).isShown());
        assertFalse(view(R.id.line_head).isShown());
        click(R.id.btn_ctrl_back);
        assertTrue(view(R.id.line_head).isShown());
        click(R.id.imgbtn_tpub);
        assertTrue(view(R.id.line_operate).isShown());
        click(R.id.btn_ctrl_fold);
        assertFalse(view(R.id.img_cpa).isShown());
        // Folding hides the knob image and the button line together.
        assertFalse(view(R.id.line_btn).isShown());
        assertTrue(view(R.id.imgbtn_ctrl_up).isShown());
        click(R.id.imgbtn_current);
        assertTrue(view(R.id.img_cpa).isShown());
        assertTrue(view(R.id.line_operate).isShown());
        // imgbtn_current reopens the knob on the ring used last, the operate ring, and not on the
        // file line.
        assertNotEquals(View.VISIBLE, view(R.id.line_file).getVisibility());
    }
}
