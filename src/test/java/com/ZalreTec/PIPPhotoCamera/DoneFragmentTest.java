/*
 * Robolectric tests for DoneFragment inside SubActivity. start writes a small JPEG under the
 * public Pictures directory and opens the activity with DoneFragment's class name as its action
 * and the arguments from buildArgs. Each test then clicks buttons and reads the intent the click
 * started. start must run first, because it sets the file that the share checks compare against.
 */
package com.ZalreTec.PIPPhotoCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalreTec.PIPPhotoCamera.ui.DoneFragment;
import com.ZalreTec.PIPPhotoCamera.ui.MainActivity;
import com.ZalreTec.PIPPhotoCamera.ui.SubActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Done screen in SubActivity: the saved image, its path, sharing, back and home. */
@RunWith(RobolectricTestRunner.class)
public class DoneFragmentTest {

    /**
     * Set by start and read by assertSendsImage to compare byte counts.
     */
    private File file;

    private SubActivity start() throws Exception {
        // The share checks expect this file to come out through the app's FileProvider authority
        // as a content URI.
        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PIPPhotoCamera/IMG_1.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(DoneFragment.class.getName()).putExtras(DoneFragment.buildArgs(file.getPath()));
        return Robolectric.buildActivity(SubActivity.class, intent).setup().get();
    }

    /**
     * Runs one second of main-looper time so delayed work posted by the click runs, then returns
     * the next started activity, or null if none started.
     */
    private static Intent tap(SubActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Any share must be a JPEG ACTION_SEND with read permission granted on its stream URI, and
     * reading that URI must yield exactly the file's length in bytes.
     */
    private void assertSendsImage(SubActivity activity, Intent send) throws Exception {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.ZalreTec.PIPPhotoCamera.fileprovider", uri.getScheme() + "://" + uri.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertEquals(file.length(), in.readAllBytes().length);
        }
    }

    @Test
    public void showsSavedImageAndSharesItThroughChooser() throws Exception {
        SubActivity activity = start();
        // The path passed to buildArgs is shown unchanged.
        assertEquals(file.getPath(), ((TextView) activity.findViewById(R.id.tvPath)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.imageView)).getDrawable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        // The generic share goes through a chooser, and the send intent it wraps is in
        // EXTRA_INTENT.
        Intent chooser = tap(activity, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertSendsImage(activity, (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT));

        // Home starts MainActivity with CLEAR_TOP; back only finishes this activity.
        Intent home = tap(activity, R.id.fabHome);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        tap(activity, R.id.fabBack);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachAppGetsTheImageOrTheUserIsToldItIsMissing() throws Exception {
        SubActivity activity = start();
        // Parallel arrays: the button, the app name shown in the snackbar, and the package it
        // targets.
        int[] buttons = {R.id.shareInsta, R.id.sharewhatsapp, R.id.shareFacebook, R.id.shareTwitter};
        String[] names = {"Instagram", "WhatsApp", "Facebook", "Twitter"};
        String[] packages = {"com.instagram.android", "com.whatsapp", "com.facebook.katana", "com.twitter.android"};
        for (int i = 0; i < buttons.length; i++) {
            // While the package is absent, no activity starts and the snackbar names the missing
            // app.
            assertNull(tap(activity, buttons[i]));
            TextView message = activity.findViewById(R.id.snackbar_text);
            assertEquals(names[i] + " is not installed", message.getText().toString());

            PackageInfo info = new PackageInfo();
            info.packageName = packages[i];
            // After the package is registered with the shadow package manager, the same button
            // sends the image directly to that package.
            shadowOf(activity.getPackageManager()).installPackage(info);
            Intent send = tap(activity, buttons[i]);
            assertEquals(packages[i], send.getPackage());
            assertSendsImage(activity, send);
        }
    }
}
