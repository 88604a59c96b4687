/*
 * Robolectric tests for the crop screen that SubActivity shows for EditFragCrop. One test reaches
 * it from a collage cell's edit button and another opens it directly on a prepared image. The
 * static BaseActivity.pipSettings cell connects the parts: the test puts an image in it before the
 * activity is built, and the crop screen leaves its result there. The helpers click a view and
 * then run the main looper, so the assertions see any work the click posted.
 */
package com.ZalreTec.PIPPhotoCamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.ZalreTec.PIPPhotoCamera.base.BaseActivity;
import com.ZalreTec.PIPPhotoCamera.frames.CollageCell;
import com.ZalreTec.PIPPhotoCamera.ui.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/** EditFragCrop in SubActivity: the round trip from a cell, its buttons. */
@RunWith(RobolectricTestRunner.class)
public class CropTest {

    /**
     * Idling the main looper after the click runs whatever the click posted, so the next assertion
     * sees its result.
     */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 400x300 blue image, its top-left corner red. */
    static SubActivity cropScreen() {
        // The red 40x30 block marks the top-left corner, so every rotation or flip moves it to a
        // corner the tests can probe.
        Bitmap image = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(image).drawRect(0, 0, 40, 30, red);
        // This must be set before the activity is built, because the crop screen works on this
        // static cell's bitmap and its Done step writes the result back there.
        BaseActivity.pipSettings = new CollageCell(0, 0, 1, 1);
        BaseActivity.pipSettings.bitmap = image;
        return Robolectric.buildActivity(SubActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SubActivity.class).setAction(EditFragCrop.class.getName())).setup().get();
    }

    /**
     * Reads the bitmap in the preview view, not pipSettings, with image pixel coordinates; a red
     * channel above 200 counts as red.
     */
    static boolean red(Activity a, int x, int y) {
        return Color.red(((BitmapDrawable) ((ImageView) a.findViewById(R.id.mCropView)).getDrawable())
                .getBitmap().getPixel(x, y)) > 200;
    }

    @Test
    public void editedCellGetsItsSquareCropBack() throws Exception {
        // Borrows CollageEditorTest's helpers to open the collage editor, select the first cell
        // and press its edit button.
        CollageEditorTest ui = new CollageEditorTest();
        ui.open(2);
        ui.tap(ui.image(0));
        ui.tap(R.id.bEdit);
        ShadowActivity.IntentForResult edit = shadowOf(ui.main).getNextStartedActivityForResult();
        assertEquals(101, edit.requestCode);
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, edit.intent).setup().get();
        tap(sub, R.id.button1_1);
        tap(sub, R.id.buttonDone);
        // The result is handed back to the main activity by hand, because these two activities are
        // built separately and nothing else delivers it.
        shadowOf(ui.main).receiveResult(edit.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        Bitmap cell = ((BitmapDrawable) ui.image(0).getDrawable()).getBitmap();
        // A 1:1 crop of the 400x300 image keeps the short side, giving 300x300.
        assertEquals(300, cell.getWidth());
        assertEquals(300, cell.getHeight());
        assertTrue(BaseActivity.pipSettings.edited);
    }

    @Test
    public void eachModeCropsItsCentredRectangle() {
        // Each row holds a button, then the expected width and height for the 400x300 image: 3:4
        // keeps height 300 and width 300*3/4 = 225; 9:16 gives 300*9/16 = 168.75, reported as 169;
        // 16:9 keeps width 400 and height 400*9/16 = 225; 4:3 and Free keep the whole image.
        int[][] modes = {{R.id.buttonFree, 400, 300}, {R.id.button1_1, 300, 300}, {R.id.button3_4, 225, 300},
                {R.id.button4_3, 400, 300}, {R.id.button9_16, 169, 300}, {R.id.button16_9, 400, 225},
                {R.id.buttonCustom, 400, 285}};
        for (int[] mode : modes) {
            // A new screen is needed for each mode, because Done replaces pipSettings.bitmap with
            // the cropped one.
            SubActivity sub = cropScreen();
            tap(sub, mode[0]);
            sub.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
            assertEquals(mode[1], BaseActivity.pipSettings.bitmap.getWidth());
            assertEquals(mode[2], BaseActivity.pipSettings.bitmap.getHeight());
        }
    }

    @Test
    public void rotateAndFlipButtonsTurnTheImage() {
        SubActivity sub = cropScreen();
        // Rotating left turns the image into 300x400 and moves the red corner to the bottom-left,
        // near (5, 395); rotating right brings it back.
        tap(sub, R.id.buttonRotateLeft);
        assertTrue(red(sub, 5, 395));
        tap(sub, R.id.buttonRotateRight);
        assertTrue(red(sub, 5, 5));

        // A horizontal flip moves the corner to the top-right of the 400-wide image, and a second
        // flip undoes it.
        tap(sub, R.id.hflip);
        assertTrue(red(sub, 395, 5));
        tap(sub, R.id.hflip);
        assertTrue(red(sub, 5, 5));
        // Two vertical flips cancel, and a third leaves the corner at the bottom-left, near (5,
        // 295).
        tap(sub, R.id.vflip);
        tap(sub, R.id.vflip);
        assertTrue(red(sub, 5, 5));
        tap(sub, R.id.vflip);
        assertTrue(red(sub, 5, 295));
        assertNull(EditFragCrop.flipBitmap(BaseActivity.pipSettings.bitmap, 3, 1));

        // Done writes the flipped preview into pipSettings, so the red corner now sits at the
        // bottom-left of the stored bitmap.
        tap(sub, R.id.buttonDone);
        assertTrue(Color.red(BaseActivity.pipSettings.bitmap.getPixel(5, 295)) > 200);
    }
}
