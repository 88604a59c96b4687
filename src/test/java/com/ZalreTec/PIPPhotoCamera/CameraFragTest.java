/*
 * Robolectric tests that open MainActivity, press the home camera button and then drive CameraFrag
 * only through its views, touch events and the activity lifecycle. The main looper is advanced by
 * hand, so every action is followed by a fixed idle period. Results are read from icon resource
 * ids, view visibility, the files written to Pictures/PIPPhotoCamera/.Temp, rendered pixels of the
 * frame overlay, filter intensities, shared preferences, and the "SELECTED_IMAGES" argument of the
 * editor fragment opened once the shots are complete. Fragments are looked up by their class name
 * used as tag.
 */
package com.ZalreTec.PIPPhotoCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ZalreTec.PIPPhotoCamera.filter.FilterPresets;
import com.ZalreTec.PIPPhotoCamera.ui.CameraFrag;
import com.ZalreTec.PIPPhotoCamera.ui.MainActivity;
import com.ZalreTec.PIPPhotoCamera.ui.PhotoGridFragCollage;
import com.ZalreTec.PIPPhotoCamera.ui.PhotoMagezineFrag;
import com.werb.pickphotoview.util.PickConfig;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The camera screen as MainActivity shows it from the home's camera button, on the stand-in camera.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraFragTest {
    /**
     * Kept so the countdown test can pause and resume the activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View root;

    /**
     * Runs every main-looper task due within the given span, delayed ones included. This is how
     * animations and timers advance.
     */
    private void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * setup runs create, start and resume. The 500 ms idle lets the fragment transaction and its
     * animations finish before root is read.
     */
    private void openCamera() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.btnCamera).performClick();
        idle(500);
        root = fragment(CameraFrag.class).getView();
    }

    private Fragment fragment(Class<?> c) {
        // Returns null when no fragment with that tag is attached, which the tests use to check
        // that an editor has not opened yet.
        return activity.getSupportFragmentManager().findFragmentByTag(c.getName());
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        // 500 ms covers the press animations that delay click handling.
        idle(500);
    }

    /** Touches at (x, y) from (x0, y0) then lifts, on the capture button or the preview. */
    private void touch(View v, float x0, float y0, float x, float y) {
        // All three events share the same down time and are stamped 0, 20 and 40 ms later. DOWN
        // lands at (x0, y0) while MOVE and UP land at (x, y). For example, swipe(-200) presses at
        // (160, 250) and lifts at (-40, 250).
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], i == 0 ? x0 : x, i == 0 ? y0 : y, 0);
            v.dispatchTouchEvent(e);
            // Events are returned to the pool once the view has handled them.
            e.recycle();
        }
    }

    private void capture() {
        // A press and release on the capture button itself, rather than a click, with no movement
        // between them.
        touch(root.findViewById(R.id.ivCapture), 5, 5, 5, 5);
        idle(500);
    }

    private void swipe(float dx) {
        touch(root, 160, 250, 160 + dx, 250);
        idle(500);
    }

    private int icon(int id) {
        ImageView v = root.findViewById(id);
        // Returns the resource id the drawable was inflated from, or 0 when the view has no
        // drawable, so icons can be compared by id.
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private int shown(int id) {
        return root.findViewById(id).getVisibility();
    }

    private void pickLayout(int position) {
        click(R.id.ivFrames);
        ((RecyclerView) root.findViewById(R.id.rvFrames)).getChildAt(position).findViewById(R.id.frame).performClick();
        idle(500);
        click(R.id.ivCloseFrames);
    }

    private String[] shots() {
        // A missing folder counts as zero shots. Sorting by path makes the order the same on every
        // run.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "PIPPhotoCamera/.Temp").listFiles();
        String[] paths = new String[files == null ? 0 : files.length];
        for (int i = 0; i < paths.length; i++)
            paths[i] = files[i].getPath();
        Arrays.sort(paths);
        return paths;
    }

    /** Whether the frame overlay dims the preview at this fraction of its height. */
    private boolean dimmed(float y) {
        // Renders the overlay into a bitmap and samples the centre column. A pixel that is not
        // fully transparent (not 0) means the overlay dims the preview there.
        View v = root.findViewById(R.id.focusViewFrame);
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() / 2, (int) (y * v.getHeight())) != 0;
    }

    private ArrayList<String> editorPhotos(Class<?> editor) {
        // The camera hands its shots to the editor through this argument list.
        return fragment(editor).getArguments().getStringArrayList("SELECTED_IMAGES");
    }

    @Test
    public void twoShotLayoutCapturesIntoCollageEditor() {
        openCamera();
        pickLayout(1);
        assertEquals(R.drawable.sticker_collage, icon(R.id.ivFrames));
        assertEquals(R.drawable.num1, icon(R.id.ivFrameNumber));
        assertTrue(!dimmed(0.3f) && dimmed(0.7f));

        capture();
        String[] first = shots();
        assertEquals(1, first.length);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(first[0], o);
        int h = root.findViewById(R.id.gradientlayout).getHeight();
        // Both sides are compared as "WxH" text so a failure shows the full size. The saved shot
        // is a square whose side is gradientlayout's height.
        assertEquals(h + "x" + h, o.outWidth + "x" + o.outHeight);
        assertEquals(R.drawable.num2, icon(R.id.ivFrameNumber));
        assertTrue(dimmed(0.3f) && !dimmed(0.7f));
        click(R.id.ivFilter);
        ((RecyclerView) root.findViewById(R.id.rvFilters)).getChildAt(2).performClick();
        idle(500);
        assertEquals(View.VISIBLE, shown(R.id.sbValue));
        click(R.id.ivCloseFilter);
        assertNull(fragment(PhotoGridFragCollage.class));

        capture();
        assertEquals(Arrays.asList(shots()), editorPhotos(PhotoGridFragCollage.class));
        assertEquals(0, icon(R.id.ivFrameNumber));
    }

    @Test
    public void pickingLayoutDropsShotsAndTouchModeTapCapturesPip() {
        openCamera();
        pickLayout(1);
        capture();
        pickLayout(0);
        assertEquals(R.drawable.sticker_pip, icon(R.id.ivFrames));
        assertEquals(R.drawable.num1, icon(R.id.ivFrameNumber));

        touch(root, 160, 250, 160, 250);
        idle(1000);
        assertEquals(1, shots().length);
        click(R.id.setting);
        assertEquals(View.VISIBLE, shown(R.id.settinglayout));
        click(R.id.touchmode);
        assertEquals(R.mipmap.touch1, icon(R.id.touchmode));
        assertTrue(activity.getSharedPreferences(activity.getPackageName(), 0).getBoolean("touchmode", false));
        touch(root, 160, 250, 160, 250);
        idle(1000);
        String[] paths = shots();
        assertEquals(Arrays.asList(paths[1]), editorPhotos(PhotoMagezineFrag.class));
        openCamera();
        assertEquals(R.mipmap.touch1, icon(R.id.touchmode));
    }

    @Test
    public void swipesWrapFiltersAndBarSetsIntensity() {
        openCamera();
        SeekBar bar = root.findViewById(R.id.sbValue);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        int last = FilterPresets.FILTERS.length - 1;
        swipe(-200);
        swipe(200);
        swipe(200);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setProgress(40);
        assertEquals(0.4f, FilterPresets.FILTERS[last].intensity, 0.001f);
        swipe(-200);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        swipe(-200);
        bar.setProgress(30);
        assertEquals(0.3f, FilterPresets.FILTERS[1].intensity, 0.001f);
        assertEquals(1f, FilterPresets.FILTERS[last].intensity, 0.001f);
    }

    @Test
    public void flashCyclesAcceptedModesOnBackCameraOnly() {
        openCamera();
        assertEquals(View.GONE, shown(R.id.ivFlash));
        click(R.id.ivSwitchCamera);
        assertEquals(View.VISIBLE, shown(R.id.ivFlash));
        String[] modes = {"auto", "on", "torch", "off", "auto"};
        int[] icons = {R.mipmap.camera_flash_auto, R.mipmap.camera_flash_on, R.mipmap.camera_flash_torch,
                R.mipmap.camera_flash_off, R.mipmap.camera_flash_auto};
        for (int i = 0; i < modes.length; i++) {
            click(R.id.ivFlash);
            assertEquals(modes[i], ShadowToast.getTextOfLatestToast());
            assertEquals(icons[i], icon(R.id.ivFlash));
        }
        touch(root, 160, 250, 160, 250);
        idle(100);
        touch(root, 160, 250, 160, 250);
        idle(500);
        assertEquals(View.GONE, shown(R.id.ivFlash));
    }

    @Test
    public void timerCyclesAndCountsDownRemainingShots() {
        openCamera();
        int[] icons = {R.mipmap.timer_1, R.mipmap.timer_3, R.mipmap.timer_none, R.mipmap.timer_1};
        for (int expected : icons) {
            click(R.id.ivTimer);
            assertEquals(expected, icon(R.id.ivTimer));
        }
        pickLayout(1);
        capture();
        assertEquals(1, shots().length);
        assertEquals(View.VISIBLE, shown(R.id.progressBarForTimer));
        idle(1000);
        assertEquals(Arrays.asList(shots()), editorPhotos(PhotoGridFragCollage.class));
        assertEquals(2, shots().length);
    }

    @Test
    public void countdownGivesWayToANewTimerAndWaitsWhilePaused() {
        openCamera();
        click(R.id.ivTimer);
        pickLayout(1);
        capture();
        // The 1 s countdown has 0.5 s left when the timer becomes 3 s: only the new one runs.
        root.findViewById(R.id.ivTimer).performClick();
        // If the 1 s countdown were still running it would have fired by now, so a count of one
        // shows it was replaced.
        idle(1000);
        assertEquals(1, shots().length);
        controller.pause();
        idle(4000);
        assertEquals(1, shots().length);
        controller.resume();
        // Only 1 s of the 3 s had passed before the pause. No shot 2.5 s after resuming means the
        // countdown does not just continue from 2 s; the shot arrives within the following second.
        idle(2500);
        assertEquals(1, shots().length);
        idle(1000);
        assertEquals(Arrays.asList(shots()), editorPhotos(PhotoGridFragCollage.class));
    }

    @Test
    public void backClosesPanelsThenLeavesCamera() {
        openCamera();
        click(R.id.ivGallery);
        assertEquals(4, shadowOf(activity).getNextStartedActivityForResult().intent
                .getIntExtra(PickConfig.EXTRA_PICK_SIZE, 0));
        click(R.id.ivFilter);
        assertEquals(View.VISIBLE, shown(R.id.contFilter));
        activity.onBackPressed();
        idle(500);
        assertEquals(View.GONE, shown(R.id.contFilter));
        assertEquals(View.VISIBLE, shown(R.id.contCapture));
        click(R.id.ivFrames);
        click(R.id.ivCloseFrames);
        assertEquals(View.GONE, shown(R.id.contFrames));
        click(R.id.ivFilter);
        click(R.id.ivCloseFilter);
        assertEquals(View.VISIBLE, shown(R.id.contCapture));
        click(R.id.ivBack);
        assertNull(fragment(CameraFrag.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home).getVisibility());
    }
}
