/*
 * Robolectric tests for the PIP editor, PhotoMagezineFrag, inside MainActivity. The editor is
 * reached either from a home frame tile through the picker result, or directly through
 * showFragment with SELECTED_IMAGES and LAYOUT_DEFN_ID arguments. The chosen template is read back
 * from the LayoutDefAdapter of rvFrames; its first cell is the foreground and its second the
 * background. Test photos carry coloured bands at known places, so the cropping, masking and blur
 * of the background can be checked by sampling pixels. One test swaps the private GPU view by
 * reflection so a filter result arrives only when the test releases it.
 */
package com.ZalreTec.PIPPhotoCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ZalreTec.PIPPhotoCamera.adapter.LayoutDefAdapter;
import com.ZalreTec.PIPPhotoCamera.component.BlurHelper;
import com.ZalreTec.PIPPhotoCamera.frames.CollageCell;
import com.ZalreTec.PIPPhotoCamera.frames.CollageTemplate;
import com.ZalreTec.PIPPhotoCamera.ui.DoneFragment;
import com.ZalreTec.PIPPhotoCamera.ui.MainActivity;
import com.ZalreTec.PIPPhotoCamera.ui.PhotoMagezineFrag;
import com.werb.pickphotoview.util.PickConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.wysaid.view.ImageGLSurfaceView;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The PIP editor (PhotoMagezineFrag): from a home frame to a saved image, then its rules.
 */
@RunWith(RobolectricTestRunner.class)
public class PipEditorTest {

    /**
     * Runs one second of main-looper time so posted work and fragment transactions finish.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** A JPEG of w x h: red across a quarter of its short side, then green and blue halves along the long side. */
    private static String photo(String name, int w, int h) throws Exception {
        // For 400x100: rows y < 25 are red, the rest green for x < 200 and blue beyond. For
        // 100x400: columns x < 25 are red, the rest green for y < 200 and blue below. Even at
        // quality 100, JPEG alters colours slightly, which is why assertColor allows a tolerance.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        boolean wide = w > h;
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                bmp.setPixel(x, y, (wide ? y < h / 4 : x < w / 4) ? Color.RED
                        : (wide ? x < w / 2 : y < h / 2) ? Color.GREEN : Color.BLUE);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getPath();
    }

    /**
     * The class name serves as both the fragment's name and its tag, so the fragment can be found
     * again after idling.
     */
    private static PhotoMagezineFrag open(MainActivity activity, String path, int frameId) {
        Bundle args = new Bundle();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        args.putStringArrayList("SELECTED_IMAGES", paths);
        args.putInt("LAYOUT_DEFN_ID", frameId);
        String tag = PhotoMagezineFrag.class.getName();
        activity.showFragment(tag, tag, args);
        idle();
        return (PhotoMagezineFrag) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static LayoutDefAdapter frames(MainActivity activity) {
        return (LayoutDefAdapter) ((RecyclerView) activity.findViewById(R.id.rvFrames)).getAdapter();
    }

    /** The template the frames list tints. */
    private static CollageTemplate selected(MainActivity activity) {
        // The template at the adapter's selectedPosition, which is the one whose thumbnail is
        // tinted.
        return frames(activity).items.get(frames(activity).selectedPosition);
    }

    /**
     * Compares every pixel of the foreground drawn over the frame's first child with the decoded
     * asset image.
     */
    private static boolean showsArt(MainActivity activity, String asset) throws Exception {
        ViewGroup frame = activity.findViewById(R.id.frame);
        Bitmap shown = ((BitmapDrawable) frame.getChildAt(0).getForeground()).getBitmap();
        try (InputStream in = activity.getAssets().open(asset)) {
            return shown.sameAs(BitmapFactory.decodeStream(in));
        }
    }

    private static ImageView thumb(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image_view_image_select);
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Index 0 is the entry with no filter; idling lets the filter's result arrive.
     */
    private static void tapFilter(MainActivity activity, int index) {
        RecyclerView filters = activity.findViewById(R.id.rvFilters);
        filters.findViewHolderForAdapterPosition(index).itemView.performClick();
        idle();
    }

    @Test
    public void homeFrameAndPhotoOpenTheEditorThatSavesTheFrame() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String path = photo("pip_job.jpg", 320, 240);
        ViewPager pager = activity.findViewById(R.id.pager);
        // Page 2, item 1 is the same tile that HomeTest checks, and its art is asset
        // 2/frame_1.png.
        pager.setCurrentItem(2, false);
        idle();
        RecyclerView page = (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":2").getView();
        page.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        shadowOf(activity).receiveResult(pick, MainActivity.RESULT_OK,
                new Intent().putStringArrayListExtra(PickConfig.INTENT_IMG_LIST_SELECT, paths));
        idle();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PhotoMagezineFrag.class.getName()));
        assertTrue(showsArt(activity, "2/frame_1.png"));
        ViewGroup frame = activity.findViewById(R.id.frame);
        // The frame keeps a 600:800 width-to-height ratio. A one-pixel rounding in width changes
        // 800*width by 800, which is why the tolerance is 800.
        assertEquals(600 * frame.getHeight(), 800 * frame.getWidth(), 800);
        assertEquals(2, ((ViewGroup) frame.getChildAt(0)).getChildCount());

        // Foreground and background filters, then the entry with no filter.
        activity.findViewById(R.id.foreground).performClick();
        idle();
        // The filter strip takes the place of the frames list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contFilters).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvFrames).getVisibility());
        tapFilter(activity, 1);
        activity.findViewById(R.id.background).performClick();
        idle();
        tapFilter(activity, 2);
        tapFilter(activity, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        // A frame from the PIP tab's list rebuilds the frame.
        activity.findViewById(R.id.bPip).performClick();
        idle();
        RecyclerView list = activity.findViewById(R.id.rvFrames);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        // Position 2 in the PIP list is template 102 with art 0/frame_2.png; only the selected
        // thumbnail carries a colour filter.
        assertEquals(102, selected(activity).id);
        assertTrue(showsArt(activity, "0/frame_2.png"));
        assertNotNull(thumb(list, 2).getColorFilter());
        assertNull(thumb(list, 0).getColorFilter());

        // Done starts SubActivity with DoneFragment's action; the frameLayout extra holds the
        // saved file's path, and the image has the frame view's pixel size.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoneFragment.class.getName(), done.getAction());
        Bitmap saved = BitmapFactory.decodeFile(done.getStringExtra("frameLayout"));
        assertEquals(frame.getWidth(), saved.getWidth());
        assertEquals(frame.getHeight(), saved.getHeight());
    }

    @Test
    public void frameIdSelectsItsFrameAndAnUnknownIdTheFirstOne() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String path = photo("pip_id.jpg", 200, 200);
        open(activity, path, 102);
        assertEquals(102, selected(activity).id);
        assertTrue(showsArt(activity, "0/frame_2.png"));
        // The unknown id 999 falls back to template 100.
        open(activity, path, 999);
        assertEquals(100, selected(activity).id);
        assertTrue(showsArt(activity, "0/frame_0.png"));
    }

    @Test
    public void backgroundCoversTheFrameOutsideTheWindow() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A wide photo is cut at its sides, a tall or square one at top and bottom, at the centre.
        for (int[] size : new int[][]{{400, 100}, {100, 400}, {200, 200}}) {
            boolean wide = size[0] > size[1];
            open(activity, photo("pip_mask.jpg", size[0], size[1]), 101);
            // The second cell is the background; its masked bitmap has exactly the cell's size.
            CollageCell bg = selected(activity).cells.get(1);
            Bitmap m = bg.bitmap;
            int w = m.getWidth(), h = m.getHeight();
            assertEquals(bg.size, new Point(w, h));
            // The short side spans the frame (red ends at its quarter), the long one is cut evenly.
            if (wide) {
                // Samples sit 4 pixels either side of each band edge and a few pixels inside the
                // borders, so JPEG and scaling blur stay within tolerance.
                assertColor(Color.RED, m, 2, h / 4 - 4);
                assertColor(Color.GREEN, m, 2, h / 4 + 4);
                assertColor(Color.GREEN, m, w / 2 - 4, h - 3);
                assertColor(Color.BLUE, m, w / 2 + 4, h - 3);
            } else {
                // For a square photo, w/2 - h/4 equals (w/2 - h/2) + h/4: the quarter mark of an
                // h-wide photo centred across the width.
                int red = size[0] == size[1] ? w / 2 - h / 4 : w / 4;
                assertColor(Color.RED, m, red - 4, 2);
                assertColor(Color.GREEN, m, red + 4, 2);
                assertColor(Color.GREEN, m, w - 3, h / 2 - 4);
                assertColor(Color.BLUE, m, w - 3, h / 2 + 4);
            }
            // The centre is fully transparent, which is the window where the foreground shows
            // through.
            assertEquals(0, Color.alpha(m.getPixel(w / 2, h / 2)));
        }
    }

    /** Each channel, alpha included, within 60 of the expected colour. */
    private static void assertColor(int expected, Bitmap b, int x, int y) {
        // Shifts 0, 8, 16 and 24 pick blue, green, red and alpha, each allowed to differ by up to
        // 60.
        for (int shift = 0; shift < 32; shift += 8)
            assertEquals(expected >>> shift & 255, b.getPixel(x, y) >>> shift & 255, 60);
    }

    @Test
    public void blurBarBlursTheBackgroundByProgressPlusOne() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        open(activity, photo("pip_blur.jpg", 300, 200), 100);
        CollageCell bg = selected(activity).cells.get(1);
        SeekBar bar = activity.findViewById(R.id.sbBlur);
        // Progress p blurs with radius p + 1: setProgress(3) gives 4 and progress 0 gives 1.
        assertTrue(shown(bg.imageView).sameAs(BlurHelper.blur(activity, bg.bitmap, bar.getProgress() + 1)));
        // Next to the window the blur fades the photo out without darkening it.
        Bitmap blurred = shown(bg.imageView);
        // Just inside the left quarter, next to the window, the pixel is partly transparent but
        // still bright green.
        int edge = blurred.getPixel(blurred.getWidth() / 4 - 2, blurred.getHeight() / 2);
        assertTrue(Color.alpha(edge) < 250);
        assertTrue(Color.green(edge) > 230);
        bar.setProgress(3);
        assertTrue(shown(bg.imageView).sameAs(BlurHelper.blur(activity, bg.bitmap, 4)));

        // After a filter, the entry with no filter restores the layer for the blur bar too.
        activity.findViewById(R.id.background).performClick();
        idle();
        tapFilter(activity, 1);
        // The filtered copy exists only while a filter is active; once it is cleared, the blur
        // works from bg.bitmap again.
        assertNotNull(bg.filtered);
        tapFilter(activity, 0);
        assertNull(bg.filtered);
        bar.setProgress(0);
        assertTrue(shown(bg.imageView).sameAs(BlurHelper.blur(activity, bg.bitmap, 1)));
    }

    @Test
    public void foregroundKeepsAShownBitmapAndTheSpinnerUntilTheFilterAnswers() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        PhotoMagezineFrag frag = open(activity, photo("pip_later.jpg", 300, 200), 100);
        // The GPU view answers later, as a real renderer on its own thread does.
        final Runnable[] answer = new Runnable[1];
        // The private ivMain is replaced with a view that stores the result request in answer[0]
        // instead of running it, so the filter answers only when the test calls run.
        Field gpu = PhotoMagezineFrag.class.getDeclaredField("ivMain");
        gpu.setAccessible(true);
        gpu.set(frag, new ImageGLSurfaceView(activity, null) {
            @Override
            public void getResultBitmap(QueryResultBitmapCallback cb) {
                answer[0] = () -> super.getResultBitmap(cb);
            }
        });
        CollageCell fg = selected(activity).cells.get(0);
        activity.findViewById(R.id.foreground).performClick();
        idle();
        tapFilter(activity, 1);
        // While the answer is pending, the old bitmap must stay unrecycled and the spinner
        // visible.
        assertFalse(shown(fg.imageView).isRecycled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        answer[0].run();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertTrue(shown(fg.imageView).sameAs(fg.bitmap));
    }
}
