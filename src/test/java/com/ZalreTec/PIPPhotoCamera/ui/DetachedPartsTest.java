/*
 * Builds each adapter against one started AppCompatActivity whose content view is a RecyclerView,
 * forces a layout at a fixed 1000 by 2000 pixels so that rows exist, then reads the bound row
 * views and clicks them. All taps land in one ClickCallback that appends whatever the adapter
 * passes to reported, so tests check reported by index in tap order. Call row before any view
 * lookup. tap lays the list out again before clicking, so a change made through a public field
 * plus notifyDataSetChanged is bound before it is checked. The last test calls BaseCollageFragment
 * helpers on a fragment that is never attached, and fills its fields by hand.
 */
package com.ZalreTec.PIPPhotoCamera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalreTec.PIPPhotoCamera.R;
import com.ZalreTec.PIPPhotoCamera.adapter.DrawAdapter;
import com.ZalreTec.PIPPhotoCamera.adapter.FilterAdapter2;
import com.ZalreTec.PIPPhotoCamera.adapter.FontListAdapter;
import com.ZalreTec.PIPPhotoCamera.filter.FilterPresets;
import com.ZalreTec.PIPPhotoCamera.frames.CollageTemplate;
import com.ZalreTec.PIPPhotoCamera.model.FontAssets;
import com.ZalreTec.PIPPhotoCamera.util.ClickCallback;
import com.wang.avi.AVLoadingIndicatorView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Attaches the parts no screen uses to a RecyclerView of a started activity, as a caller would,
 * and checks their rows and what a tap reports.
 */
@RunWith(RobolectricTestRunner.class)
public class DetachedPartsTest {
    private AppCompatActivity activity;
    private RecyclerView list;
    /**
     * JUnit makes a new test instance for each test method, so each test starts with this list
     * empty, and reported.get(0) is the first item a tap passed to callback.
     */
    private final ArrayList<Object> reported = new ArrayList<>();
    private final ClickCallback callback = item -> reported.add(item);

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume until it is visible, so the
        // list set as content view below sits in a window and can be measured and laid out.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    /**
     * Sets the adapter only when it differs, so repeated calls keep the same adapter and the row
     * views it already bound. A measure and layout pass at exactly 1000 by 2000 then makes the
     * layout manager create and bind the rows that fit. findViewByPosition gives the view at
     * position, or null when that position was not laid out.
     */
    private View row(RecyclerView.Adapter adapter, int position) {
        if (list.getAdapter() != adapter)
            list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private void tap(RecyclerView.Adapter adapter, int position) {
        // Goes through row, so the list is laid out again and any pending notifyDataSetChanged is
        // bound before the click. A position that was not laid out gives null here and a
        // NullPointerException.
        row(adapter, position).performClick();
        // lets the debounced row click listeners take the next tap
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int color(int res) {
        return ContextCompat.getColor(activity, res);
    }

    @Test
    public void fontListNamesRowsInTheirTypefaceAndMovesHighlightOnTap() {
        // Duplicating the first path makes the font list two rows long, as the count check below
        // expects. The finally block removes index 1 so the static list is restored for later
        // tests, even when an assertion fails.
        String path = FontAssets.paths.get(0);
        FontAssets.paths.add(path);
        try {
            FontListAdapter adapter = new FontListAdapter(activity, callback);
            TextView first = row(adapter, 0).findViewById(R.id.txt);
            assertEquals(2, list.getChildCount());
            assertEquals("HelveticaNeueLTStd-Lt", first.getText().toString());
            assertNotSame(Typeface.DEFAULT, first.getTypeface());
            // Before any tap the first row carries colorAccent and the others themeColor.
            assertEquals(color(R.color.colorAccent), first.getCurrentTextColor());
            TextView second = row(adapter, 1).findViewById(R.id.txt);
            assertEquals(color(R.color.themeColor), second.getCurrentTextColor());

            tap(adapter, 1);
            // Both rows hold the same path, so this check cannot tell which row reported. The
            // colour checks on first and second, read before the tap, do that, and they expect the
            // highlight to move on those same view objects.
            assertEquals(path, reported.get(0));
            assertEquals(color(R.color.themeColor), first.getCurrentTextColor());
            assertEquals(color(R.color.colorAccent), second.getCurrentTextColor());
        } finally {
            FontAssets.paths.remove(1);
        }
    }

    @Test
    public void drawAdapterShowsSquareFramesThroughGlideAndReportsTheId() throws Exception {
        DrawAdapter adapter = new DrawAdapter(activity, callback);
        // Two ids give two rows. The public fields are set before the first row call, so the first
        // bind already uses them.
        adapter.drawableIds = new int[]{R.drawable.filter_thumb, R.drawable.bg1};
        adapter.centerCrop = true;
        View frame = row(adapter, 1);
        assertEquals(2, list.getChildCount());
        // 80 dp in pixels; at density 1.5 this would be round(120.0), which is 120.
        int side = Math.round(80 * activity.getResources().getDisplayMetrics().density);
        assertEquals(side, frame.getWidth());
        assertEquals(side, frame.getHeight());
        ImageView image = frame.findViewById(R.id.image_view_image_select);
        assertEquals(ImageView.ScaleType.CENTER_CROP, image.getScaleType());
        // Centre crop is expected with no padding and fit centre with 10 px padding, as checked
        // after the switch below.
        assertEquals(0, image.getPaddingLeft());
        // The image arrives asynchronously. Each round sleeps 20 ms of real time for background
        // work and advances the paused main looper 20 ms so that posted results run. After 250
        // rounds, about 5 s, the non-null check fails instead of hanging.
        for (int i = 0; i < 250 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertNotNull(image.getDrawable());

        adapter.centerCrop = false;
        // Without this the laid-out row keeps its old binding. row then lays the list out again
        // and rebinds it with centerCrop false.
        adapter.notifyDataSetChanged();
        image = row(adapter, 1).findViewById(R.id.image_view_image_select);
        assertEquals(ImageView.ScaleType.FIT_CENTER, image.getScaleType());
        assertEquals(10, image.getPaddingLeft());
        tap(adapter, 1);
        assertEquals(R.drawable.bg1, reported.get(0));
    }

    @Test
    public void filterAdapter2ReportsTheFilterButNotWhileLoadingOrOnTheSelectedRow() {
        AVLoadingIndicatorView loading = new AVLoadingIndicatorView(activity);
        // A hidden loading view is the idle state. Making it visible at the end is what blocks the
        // tap on row 2.
        loading.setVisibility(View.GONE);
        FilterAdapter2 adapter = new FilterAdapter2(activity, loading, FilterPresets.FILTERS, callback);
        // Replaces the vertical manager from setUp before the first row call. Rows 0 to 2 must fit
        // inside the 1000 px width for row to find them.
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        View first = row(adapter, 0);
        assertEquals("Original", ((TextView) first.findViewById(R.id.filter_thumb_name)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.filter_thumb_image)).getDrawable());
        // Selection shows as a background on filter_thumb_selected: row 0 starts selected and the
        // others have none.
        assertNotNull(first.findViewById(R.id.filter_thumb_selected).getBackground());
        assertNull(row(adapter, 1).findViewById(R.id.filter_thumb_selected).getBackground());

        tap(adapter, 1);
        assertEquals(1, reported.size());
        // The check uses assertSame, so the reported item must be the very preset object from
        // FILTERS.
        assertSame(FilterPresets.FILTERS[1], reported.get(0));
        assertNotNull(row(adapter, 1).findViewById(R.id.filter_thumb_selected).getBackground());
        assertNull(row(adapter, 0).findViewById(R.id.filter_thumb_selected).getBackground());
        // A second tap on the now selected row reports nothing until allowReselect is set.
        tap(adapter, 1);
        assertEquals(1, reported.size());
        adapter.allowReselect = true;
        tap(adapter, 1);
        assertEquals(2, reported.size());
        loading.setVisibility(View.VISIBLE);
        tap(adapter, 2);
        assertEquals(2, reported.size());
    }

    @Test
    public void collageBaseCropsToContentAndSizesItsFrameByTheTemplate() {
        // A new ARGB_8888 bitmap starts fully transparent, and the red 4 by 4 block spans x 2 to 5
        // and y 3 to 6.
        Bitmap bmp = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        for (int x = 2; x <= 5; x++)
            for (int y = 3; y <= 6; y++)
                bmp.setPixel(x, y, Color.RED);
        Bitmap cropped = BaseCollageFragment.cropToContent(bmp);
        assertEquals(4, cropped.getWidth());
        assertEquals(4, cropped.getHeight());
        // Crop pixel (3,3) maps back to source pixel (5,6), the last red pixel, so a crop shifted
        // or cut short by one would not find red there.
        assertEquals(Color.RED, cropped.getPixel(3, 3));

        // The fragment is never attached. frameLayout gets layout params because resizeFrame is
        // expected to set and return that same object, as the last check shows.
        BaseCollageFragment fragment = new BaseCollageFragment();
        fragment.frameLayout = new FrameLayout(activity);
        fragment.frameLayout.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        fragment.screenSize = new Point(1000, 1000);
        // Width fills the 1000 px screen and height keeps the template's 400 by 300 shape: 1000 ×
        // 300 / 400 = 750.
        ViewGroup.LayoutParams params = fragment.resizeFrame(new CollageTemplate(1, 400, 300));
        assertEquals(1000, params.width);
        assertEquals(750, params.height);
        assertSame(fragment.frameLayout.getLayoutParams(), params);
    }
}
