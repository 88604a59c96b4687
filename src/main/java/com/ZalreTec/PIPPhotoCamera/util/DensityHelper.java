/*
 * A lazily created singleton with two jobs: converting and reading screen measures, and sharing a
 * saved JPEG. Sharing builds one ACTION_SEND intent around a FileProvider content URI with a read
 * grant. share wraps that intent in a system chooser. shareTo pins the intent to one package after
 * checking that the package is installed. The per-app methods only supply that package and a
 * display name. When the package is missing, or no activity takes the intent, a long Snackbar is
 * shown on the given view instead.
 */
package com.ZalreTec.PIPPhotoCamera.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.ZalreTec.PIPPhotoCamera.R;

import java.io.File;

/**
 * Screen measures, and sharing of a saved image to the chooser or to one app.
 */
public class DensityHelper {
    private static DensityHelper instance;

    public static DensityHelper getInstance() {
        if (instance == null)
            instance = new DensityHelper();
        return instance;
    }

    /**
     * Scales by the display density and rounds to the nearest pixel. For example, 10 dp at density
     * 2.0 gives 20 px, and 3 dp at density 1.5 gives 4.5, which rounds to 5 px.
     */
    public int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Fills a fresh DisplayMetrics from the activity's default display.
     */
    public DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * An ACTION_SEND of the image, readable through the app's FileProvider.
     */
    private Intent buildShareIntent(Activity activity, String path) {
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", and the file must lie under one of its configured roots. Otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public void share(Activity activity, String path, View view) {
        // The chooser's title comes from the share_via string resource.
        activity.startActivity(Intent.createChooser(buildShareIntent(activity, path),
                activity.getString(R.string.share_via)));
    }

    /**
     * Sends the image to the given app, or tells on view that the app is not installed.
     */
    private void shareTo(Activity activity, String path, View view, String packageName, String appName) {
        try {
            // getPackageInfo throws NameNotFoundException when the app is not installed, which
            // skips straight to the Snackbar before any intent is built.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            Intent intent = buildShareIntent(activity, path);
            intent.setPackage(packageName);
            // startActivity can still throw ActivityNotFoundException if the installed app accepts
            // no image send. The same catch handles that case.
            activity.startActivity(intent);
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            // The app's display name is formatted into the app_not_installed message.
            Snackbar.make(view, activity.getString(R.string.app_not_installed, appName),
                    Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Each of these wrappers supplies a fixed package name and the name shown in the not-installed
     * message.
     */
    public void shareInstagram(Activity activity, String path, View view) {
        shareTo(activity, path, view, "com.instagram.android", "Instagram");
    }

    public void shareWhatsapp(Activity activity, String path, View view) {
        shareTo(activity, path, view, "com.whatsapp", "WhatsApp");
    }

    public void shareFacebook(Activity activity, String path, View view) {
        shareTo(activity, path, view, "com.facebook.katana", "Facebook");
    }

    public void shareTwitter(Activity activity, String path, View view) {
        shareTo(activity, path, view, "com.twitter.android", "Twitter");
    }
}
