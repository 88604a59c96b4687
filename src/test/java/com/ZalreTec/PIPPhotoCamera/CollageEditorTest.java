/*
 * Robolectric tests that write coloured 400x300 JPEGs into the public Pictures folder, open the
 * collage editor on them through MainActivity.openMainFragment, and use it only through clicks,
 * seek bars, the done menu item, back presses and a faked picker result. Photos are decoded off
 * the main thread, so settle mixes real sleeps with looper idling. Checks read cell positions,
 * margins and corner radii, the frame's background drawable, and pixels of the decoded images and
 * of the saved JPEG. Because JPEG compression shifts colours slightly, colour checks use
 * thresholds or tolerances.
 */
package com.ZalreTec.PIPPhotoCamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.ZalreTec.PIPPhotoCamera.component.CellFrame;
import com.ZalreTec.PIPPhotoCamera.ui.*;
import com.werb.pickphotoview.util.PickConfig;

import java.io.*;
import java.time.Duration;
import java.util.ArrayList;

import butterknife.ButterKnife;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The collage editor opened from MainActivity with photos, used through its views. */
@RunWith(RobolectricTestRunner.class)
public class CollageEditorTest {
    MainActivity main;
    View root;
    /**
     * Filled by open in the order the photos are written, so index 0 is red and index 1 is green.
     */
    ArrayList<String> paths = new ArrayList<>();

    /** Opens the editor with n 400x300 photos: red, then green. */
    void open(int n) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < n; i++) {
            Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            b.eraseColor(i == 0 ? Color.RED : Color.GREEN);
            File f = new File(dir, "p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(f.getPath());
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The editor is found below by its class name used as tag.
        main.openMainFragment(paths, 3);
        settle();
        root = main.getSupportFragmentManager().findFragmentByTag(PhotoGridFragCollage.class.getName()).getView();
    }

    /** Lets the background decodes finish. */
    static void settle() throws InterruptedException {
        // Background decodes need real time to run, and their results need the main looper idled
        // before they reach the views. Ten rounds of 50 ms sleep plus 500 ms idle cover both.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    void tap(int id) {
        tap(view(id));
    }

    View view(int id) {
        return root.findViewById(id);
    }

    View row(int list, int i) {
        return ((RecyclerView) view(list)).getChildAt(i);
    }

    /** frame > collage > cell holder > CellFrame > image. */
    CellFrame cell(int i) {
        return (CellFrame) ((ViewGroup) ((ViewGroup) ((ViewGroup) view(R.id.frame)).getChildAt(0)).getChildAt(i)).getChildAt(0);
    }

    ImageView image(int i) {
        return (ImageView) cell(i).getChildAt(0);
    }

    static int centre(Drawable d) {
        // Works only for bitmap-backed drawables; any other kind fails the cast.
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static int margin(View v) {
        // Assumes the cell sits in a FrameLayout.
        return ((FrameLayout.LayoutParams) v.getLayoutParams()).topMargin;
    }

    int color(int id) {
        return main.getResources().getColor(id);
    }

    int vis(int id) {
        return view(id).getVisibility();
    }

    Drawable bg() {
        return view(R.id.frame).getBackground();
    }

    @Test
    public void photosOpenInCellsAndTheStyledCollageIsSavedAsJpeg() throws Exception {
        open(2);
        int w = view(R.id.frame).getLayoutParams().width;
        View right = (View) cell(1).getParent();
        assertEquals(w / 2f, right.getX(), 1);
        assertEquals(w / 2f, right.getLayoutParams().width, 1);

        tap(R.id.background);
        tap(row(R.id.colors, 3));
        assertEquals(color(R.color.color3), ((ColorDrawable) bg()).getColor());
        tap(R.id.effects);
        ((SeekBar) view(R.id.sbBorderMargin)).setProgress(10);
        assertEquals(10, margin(cell(1)));
        settle();

        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        Intent done = shadowOf(main).getNextStartedActivity();
        assertEquals(DoneFragment.class.getName(), done.getAction());
        Bitmap saved = BitmapFactory.decodeFile(done.getStringExtra("frameLayout"));
        assertEquals(w, saved.getWidth());
        int h = saved.getHeight() / 2;
        assertTrue(Color.red(saved.getPixel(w / 4, h)) > 200);
        // x = 4 falls inside the 10 px border, so it shows the background colour. The 8-level
        // tolerance absorbs JPEG drift.
        assertEquals(Color.blue(color(R.color.color3)), Color.blue(saved.getPixel(4, h)), 8);
    }

    @Test
    public void tappedCellSwapsAndReplacesItsPhoto() throws Exception {
        open(2);
        tap(image(0));
        assertEquals(VISIBLE, vis(R.id.bottomBarEditImage));
        tap(R.id.bSwap);
        tap(image(1));
        assertTrue(Color.green(centre(image(0).getDrawable())) > 200);
        assertTrue(Color.red(centre(image(1).getDrawable())) > 200);
        tap(R.id.bGallery);
        // -1 is Activity.RESULT_OK, and the list holds only the second, green path.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, -1, new Intent()
                .putStringArrayListExtra(PickConfig.INTENT_IMG_LIST_SELECT, new ArrayList<>(paths.subList(1, 2))));
        settle();
        assertTrue(Color.green(centre(image(1).getDrawable())) > 200);

        tap(image(1));
        assertEquals(GONE, vis(R.id.bottomBarEditImage));
        tap(image(0));
        tap(((ViewGroup) view(R.id.frame)).getChildAt(0));
        assertEquals(VISIBLE, vis(R.id.contBottomBar));
    }

    @Test
    public void backClosesEditBarThenTheOnePanelThenLeaves() throws Exception {
        open(2);
        tap(image(0));
        main.onBackPressed();
        assertEquals(GONE, vis(R.id.bottomBarEditImage));
        tap(R.id.effects);
        tap(R.id.styles);
        assertEquals(GONE, vis(R.id.sbCont));
        main.onBackPressed();
        assertEquals(GONE, vis(R.id.layoutlayout));
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void swatchZeroIsThePhotoAndPatternsAreTintedByTheColour() throws Exception {
        open(2);
        tap(R.id.background);
        tap(row(R.id.rvBgs, 2));
        assertEquals(color(R.color.color1), ((BitmapDrawable) bg()).getBitmap().getPixel(1, 1));

        tap(row(R.id.colors, 0));
        Drawable blurred = bg();
        assertEquals(((View) cell(0).getParent()).getWidth(), blurred.getIntrinsicWidth());
        assertTrue(Color.red(centre(blurred)) > 200);
        assertEquals(VISIBLE, vis(R.id.view1));
        assertFalse(view(R.id.rvBgs).isEnabled());
        tap(row(R.id.rvBgs, 3));
        assertSame(blurred, bg());

        tap(row(R.id.colors, 5));
        assertEquals(GONE, vis(R.id.view1));
        assertTrue(view(R.id.rvBgs).isEnabled());
        assertEquals(color(R.color.color5), ((BitmapDrawable) bg()).getBitmap().getPixel(1, 1));
        tap(row(R.id.rvBgs, 0));
        assertEquals(color(R.color.color5), ((ColorDrawable) bg()).getColor());
    }

    @Test
    public void bordersFollowTheBarsAndTheLayoutsListSwitchesTemplate() throws Exception {
        open(2);
        SeekBar radius = (SeekBar) view(R.id.sbBorderRadius);
        TextView counter = (TextView) view(R.id.textlayoutnumber);
        tap(R.id.styles);
        tap(row(R.id.rvFrames, 2));
        assertEquals("3/3", counter.getText().toString());
        assertNotNull(row(R.id.rvFrames, 2).findViewById(R.id.image_view_image_select).getBackground());
        assertFalse(radius.isEnabled());
        ((SeekBar) view(R.id.sbBorderMargin)).setProgress(7);
        assertEquals(7, margin(cell(1)));
        assertEquals(0, margin(cell(2)));

        tap(row(R.id.rvFrames, 0));
        assertEquals("1/3", counter.getText().toString());
        assertTrue(radius.isEnabled());
        assertEquals(7, margin(cell(0)));
        radius.setProgress(20);
        assertEquals(20, cell(0).cornerRadius);
        assertEquals(20, cell(1).cornerRadius);
    }

    @Test
    public void unbindDetachesEveryClickOfTheEditor() throws Exception {
        open(2);
        ButterKnife.bind(main.getSupportFragmentManager().findFragmentByTag(PhotoGridFragCollage.class.getName()), root)
                .unbind();
        for (int id : new int[]{R.id.styles, R.id.effects, R.id.background, R.id.bSwap, R.id.cross, R.id.bCloseColorSB,
                R.id.bClose, R.id.bGallery, R.id.bEdit, R.id.crossbackground, R.id.crossborder})
            assertFalse(view(id).hasOnClickListeners());
    }
}
