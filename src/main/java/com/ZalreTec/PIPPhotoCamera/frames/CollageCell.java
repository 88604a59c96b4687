package com.ZalreTec.PIPPhotoCamera.frames;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * One cell of a template, in the template's units: its place, how it is drawn, and the photo it
 * shows while the template is on screen.
 */
public class CollageCell {
    public Float x, y, width, height;
    /**
     * A background cell covers the whole frame behind the photo cells.
     */
    public boolean isBackground;
    /**
     * A blurred cell shows its photo blurred, cut by its mask.
     */
    public boolean blurred;
    /**
     * Drawable id of the shape mask the cell's frame is cut to, or null for a rectangle.
     */
    public Integer shape;
    /**
     * Drawable id of the mask a blurred cell's photo is cut to, or null for none.
     */
    public Integer mask;
    /**
     * Drawable id of the shot number shown for a camera frame.
     */
    public int numberIcon;
    public Point size;
    public Bitmap bitmap, original, filtered;
    public boolean edited;
    public String imageUri;
    public ImageView imageView;
    public int targetWidth, targetHeight;
    public AsyncTask<Void, Void, Bitmap> loadTask;

    public CollageCell(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Bitmap loadMask(Resources resources) {
        return BitmapFactory.decodeResource(resources, mask);
    }

    public void setImage(String imageUri, ImageView imageView) {
        this.imageUri = imageUri;
        this.imageView = imageView;
    }
}
