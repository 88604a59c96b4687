package com.ZalreTec.PIPPhotoCamera.frames;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * A collage, PIP or camera layout: its size in template units, its photo cells, the camera frames
 * of its shots, and the art drawn over it.
 */
public class CollageTemplate {
    public int id;
    public int width, height;
    public ArrayList<CollageCell> cells = new ArrayList<>();
    /**
     * Camera layouts: one frame per shot, as fractions of the preview.
     */
    public ArrayList<CollageCell> frames = new ArrayList<>();
    public int photoCount;
    /**
     * 1 opens the PIP editor, any other value the collage editor.
     */
    public int layoutType;
    /**
     * Drawable id, as decimal text, of the sticker shown for a camera layout.
     */
    public String sticker;
    public boolean selected;
    /**
     * Asset path of the art drawn over the frame, or null for none.
     */
    public String foregroundAsset;

    public CollageTemplate(int id, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }

    /**
     * Shows the template's art, or else a sketch of its cells (or camera frames), size pixels
     * wide.
     */
    public void loadThumb(ImageView imageView, Context context, int size) {
        Bitmap thumb = Bitmap.createBitmap(size, Math.max(1, size * height / width), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumb);
        Drawable art = loadForeground(context.getResources());
        if (art != null) {
            art.setBounds(0, 0, thumb.getWidth(), thumb.getHeight());
            art.draw(canvas);
        } else {
            canvas.drawColor(Color.LTGRAY);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.DKGRAY);
            float scale = (float) size / width;
            for (CollageCell cell : cells.isEmpty() ? frames : cells) {
                if (cell.isBackground)
                    continue;
                RectF rect = new RectF(cell.x * scale + 2, cell.y * scale + 2,
                        (cell.x + cell.width) * scale - 2, (cell.y + cell.height) * scale - 2);
                if (cell.shape != null)
                    canvas.drawOval(rect, paint);
                else
                    canvas.drawRect(rect, paint);
            }
        }
        imageView.setImageBitmap(thumb);
    }

    public Drawable loadForeground(Resources resources) {
        if (foregroundAsset == null)
            return null;
        try (InputStream in = resources.getAssets().open(foregroundAsset)) {
            return new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Sizes the layout to the largest rectangle of the template's aspect that fits into size.
     */
    public void applyLayout(FrameLayout layout, Point size) {
        float scale = Math.min((float) size.x / width, (float) size.y / height);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.width = (int) (width * scale);
        params.height = (int) (height * scale);
        layout.setLayoutParams(params);
    }

    /**
     * Stops pending loads and frees the cells' bitmaps; they are decoded again on next use.
     */
    public void release() {
        for (CollageCell cell : cells) {
            if (cell.loadTask != null)
                cell.loadTask.cancel(true);
            cell.loadTask = null;
            cell.bitmap = null;
            cell.original = null;
            cell.filtered = null;
        }
    }
}
