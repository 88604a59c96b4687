/*
 * Robolectric tests for the home screen of MainActivity. Frame tiles in the ViewPager pages and
 * the gallery button start PickPhotoActivity for a result. The tests feed a result back and
 * inspect the editor fragment that is then shown, found by its class-name tag, and its arguments.
 * The photos are real JPEGs in public directories with set modification times, so the order of the
 * picker's selection can be checked. Shadow network infos decide whether the banner shows.
 */
package com.ZalreTec.PIPPhotoCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ZalreTec.PIPPhotoCamera.frames.FrameCatalog2;
import com.ZalreTec.PIPPhotoCamera.ui.MainActivity;
import com.ZalreTec.PIPPhotoCamera.ui.PhotoGridFragCollage;
import com.ZalreTec.PIPPhotoCamera.ui.PhotoMagezineFrag;
import com.werb.pickphotoview.PickPhotoActivity;
import com.werb.pickphotoview.util.PickConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Home: frames and the gallery button through the picker to the editors; the banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Writes a 60x80 JPEG and stamps its modification time, which the newest-first test relies on;
     * the absolute path returned is what the editors receive as arguments.
     */
    private static String photo(String type, String name, long modified) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(type), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(modified);
        return file.getAbsolutePath();
    }

    /**
     * Runs one second of main-looper time so posted work and fragment transactions finish.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Editors are looked up by their class name as the fragment tag.
     */
    private static Fragment shown(MainActivity activity, Class<?> type) {
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /**
     * Switches pages without animation and idles so the page fragment exists. It is then found by
     * the pager adapter tag "android:switcher:<pager id>:<page>"; its view is a RecyclerView whose
     * item at position is clicked.
     */
    private static IntentForResult tap(MainActivity activity, int page, int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page, false);
        idle();
        RecyclerView rv = (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Idling afterwards lets the fragment transaction started by the result take effect before the
     * assertions.
     */
    private static void pickResult(MainActivity activity, IntentForResult pick, int code, Intent data) {
        shadowOf(activity).receiveResult(pick.intent, code, data);
        idle();
    }

    /**
     * The picker returns its selection as a string list under INTENT_IMG_LIST_SELECT.
     */
    private static Intent picked(String... paths) {
        return new Intent().putStringArrayListExtra(PickConfig.INTENT_IMG_LIST_SELECT,
                new ArrayList<>(Arrays.asList(paths)));
    }

    @Test
    public void frameTapPicksOnePhotoThenOpensPipEditorWithThatFrame() throws Exception {
        String path = photo(Environment.DIRECTORY_PICTURES, "a.jpg", 1000000L);
        MainActivity activity = start();
        // Item 1 on page 2 asks the picker for exactly one photo.
        IntentForResult pick = tap(activity, 2, 1);
        assertEquals(PickPhotoActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1, pick.intent.getIntExtra(PickConfig.EXTRA_PICK_SIZE, 0));

        pickResult(activity, pick, Activity.RESULT_OK, picked(path));
        Bundle args = shown(activity, PhotoMagezineFrag.class).getArguments();
        assertEquals(Arrays.asList(path), args.getStringArrayList("SELECTED_IMAGES"));
        // The frame id passed on is the template at group 2, index 1 of the catalogue, matching
        // the page and position tapped.
        assertEquals(FrameCatalog2.getInstance().selectFrameVariant(activity, 1).groups.get(2).templates.get(1).id,
                args.getInt("LAYOUT_DEFN_ID"));
    }

    @Test
    public void galleryPickOfTwoPhotosOpensCollageEditorNewestFirst() throws Exception {
        String older = photo(Environment.DIRECTORY_PICTURES, "old.jpg", 1000000L);
        String newer = photo(Environment.DIRECTORY_DCIM, "new.jpg", 2000000L);
        MainActivity activity = start();
        activity.findViewById(R.id.btnGallery).performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery button allows up to four photos.
        assertEquals(4, pick.intent.getIntExtra(PickConfig.EXTRA_PICK_SIZE, 0));

        // Drives the real picker: child 1 of its root is the photo grid, where two items are
        // chosen, and clicking child 0 returns the selection.
        PickPhotoActivity picker = Robolectric.buildActivity(PickPhotoActivity.class, pick.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) root.getChildAt(1)).performItemClick(null, 0, 0);
        ((GridView) root.getChildAt(1)).performItemClick(null, 1, 1);
        root.getChildAt(0).performClick();

        pickResult(activity, pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The collage editor receives the newer file first, although the older one was written
        // first.
        assertEquals(Arrays.asList(newer, older),
                shown(activity, PhotoGridFragCollage.class).getArguments().getStringArrayList("SELECTED_IMAGES"));
    }

    @Test
    public void cancelledFramePickChangesNothingAndIsForgotten() throws Exception {
        String path = photo(Environment.DIRECTORY_PICTURES, "a.jpg", 1000000L);
        MainActivity activity = start();
        // A cancelled pick adds no back-stack entry and leaves the home view visible.
        pickResult(activity, tap(activity, 0, 0), Activity.RESULT_CANCELED, null);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home).getVisibility());

        // The gallery's one-photo pick then opens the PIP editor on its default frame.
        activity.findViewById(R.id.btnGallery).performClick();
        pickResult(activity, shadowOf(activity).getNextStartedActivityForResult(), Activity.RESULT_OK, picked(path));
        // No LAYOUT_DEFN_ID is passed, so the frame chosen before the cancelled pick was not kept.
        assertFalse(shown(activity, PhotoMagezineFrag.class).getArguments().containsKey("LAYOUT_DEFN_ID"));
    }

    /**
     * Replaces the shadow connection state for one network type with a connected or disconnected
     * entry.
     */
    private static void network(int type, boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, on,
                on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void bannerShowsOnlyWithNetworkAndNeverOnCamera() {
        // Both networks are off before start, so the banner starts hidden.
        network(ConnectivityManager.TYPE_MOBILE, false);
        network(ConnectivityManager.TYPE_WIFI, false);
        MainActivity activity = start();
        View banner = activity.findViewById(R.id.adView);
        assertEquals(View.GONE, banner.getVisibility());

        // Turning wifi on does not show the banner while the camera screen is open; it appears
        // only after back returns to home.
        network(ConnectivityManager.TYPE_WIFI, true);
        activity.findViewById(R.id.btnCamera).performClick();
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        activity.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
