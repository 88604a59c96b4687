package com.ZalreTec.PIPPhotoCamera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes, captures, transforms and saves bitmaps. Files go to the app's folder in Pictures.
 */
public class BitmapLoader {
    private static BitmapLoader instance;

    public static BitmapLoader getInstance() {
        if (instance == null)
            instance = new BitmapLoader();
        return instance;
    }

    /**
     * Draws the view into a new bitmap of its size, or returns null while it has no size.
     */
    public Bitmap captureView(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0)
            return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A new file in Pictures/PIPPhotoCamera, or in its sub-folder when folder is given. Without a
     * name the file is named by the time, numbered on when that name is taken.
     */
    public File createFile(String name, String folder, String ext) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "PIPPhotoCamera");
        if (folder != null)
            dir = new File(dir, folder);
        dir.mkdirs();
        String base = name != null ? name : "IMG_" + System.currentTimeMillis();
        File file = new File(dir, base + ext);
        for (int i = 1; name == null && file.exists(); i++)
            file = new File(dir, base + "_" + i + ext);
        return file;
    }

    /**
     * Saves as a new JPEG in the app's Pictures folder and returns its path, or null on failure.
     */
    public String saveBitmap(Bitmap bitmap, String name) {
        return save(bitmap, createFile(name, null, ".jpg").getPath());
    }

    public String save(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void addToGallery(Context context, String path) {
        if (path != null)
            MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
    }

    /**
     * Decodes the file subsampled by a power of two, as far as both sides stay at least width
     * and height. Returns null when the file can't be decoded.
     */
    public Bitmap loadScaledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
            sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inMutable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes off the main thread; the listener gets the bitmap (or null) on the main thread.
     */
    public AsyncTask<Void, Void, Bitmap> loadBitmapAsync(final ItemActionListener listener, final String path,
                                                        final int width, final int height) {
        return new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return loadScaledBitmap(path, width, height);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                listener.onItemSelected(bitmap, 0);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public Bitmap rotate(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A new bitmap of base's size: base with top drawn centred over it.
     */
    public Bitmap overlay(Bitmap base, Bitmap top) {
        Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, 0, 0, null);
        canvas.drawBitmap(top, (base.getWidth() - top.getWidth()) / 2f,
                (base.getHeight() - top.getHeight()) / 2f, null);
        return result;
    }
}
