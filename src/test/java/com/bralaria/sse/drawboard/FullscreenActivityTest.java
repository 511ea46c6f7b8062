/*
 * Checks the fallback rules the drawing screen's features rest on: how a stored control mode is
 * read back, which typed canvas sizes are rejected in favour of the screen size, and that saving
 * without a name writes nothing.
 */
package com.bralaria.sse.drawboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The rules of the drawing screen that its features rest on.
 */
public class FullscreenActivityTest extends ScreenDriver {

    @Test
    public void unknownStoredControlModeFallsBackToTheMiddle() {
        // The string "left" is written straight into the preferences, and the test treats it as a
        // value the screen does not recognise.
        activity.getSharedPreferences("my_ctrlmode", Context.MODE_PRIVATE).edit().putString("mode", "left").commit();
        activity = start();
        assertTrue(((RadioButton) view(R.id.rdbtn_mid)).isChecked());
    }

    @Test
    public void newCanvasFallsBackToTheScreenSizeForEmptyZeroOrOver2048() {
        // The three cases are an empty width, a zero height, and a width one above 2048. Each must
        // give the screen's own 320 x 470.
        String[][] sizes = {{"", "150"}, {"200", "0"}, {"2049", "150"}};
        for (String[] size : sizes) {
            openFilePanel();
            galleryEntry(2);
            ((EditText) view(R.id.edit_width)).setText(size[0]);
            ((EditText) view(R.id.edit_height)).setText(size[1]);
            click(R.id.imgbtn_newfile);
            assertEquals(320, paintView().getmBitmap().getWidth());
            assertEquals(470, paintView().getmBitmap().getHeight());
        }
    }

    @Test
    public void savingWithoutANameOnlyShowsAToast() {
        openFilePanel();
        galleryEntry(3);
        click(R.id.imgbtn_savefile);
        assertEquals(activity.getString(R.string.nonefilename), ShadowToast.getTextOfLatestToast());
        // No file named only by the extension is created.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DrawBorad/.png").exists());
    }
}
