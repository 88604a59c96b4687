/*
 * Clips a cell frame's children at draw time. A shaped cell draws its children into an offscreen
 * layer and keeps them only where the mask is opaque. Any other cell clips them to a rounded
 * rectangle. The accent border is drawn after either branch restores the canvas, so the mask or
 * clip never cuts it.
 */
package com.ZalreTec.PIPPhotoCamera.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;

import com.ZalreTec.PIPPhotoCamera.R;
import com.ZalreTec.PIPPhotoCamera.frames.CollageCell;

/**
 * Holds a cell's image view. A shaped cell is cut to its shape mask; any other cell gets rounded
 * corners of cornerRadius pixels. A highlighted frame draws an accent border.
 */
public class CellFrame extends FrameLayout {
    public int cornerRadius;
    private final CollageCell cell;
    private boolean highlighted;
    private Bitmap shapeMask;
    /**
     * Stroke of 6 pixels in the accent colour, set up once in the constructor and centred on the
     * edges of the frame's bounds.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * DST_IN keeps what is already in the layer only where the mask has alpha, scaled by that
     * alpha, and draws none of the mask's own colour.
     */
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Reused and reset on every draw rather than allocated each frame.
     */
    private final Path clip = new Path();

    public CellFrame(CollageCell cell, Context context) {
        super(context);
        this.cell = cell;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(6);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * Invalidating makes the next dispatchDraw add or drop the border.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        if (cell.shape != null) {
            // Decoded on the first draw and kept for every later draw.
            if (shapeMask == null)
                shapeMask = BitmapFactory.decodeResource(getResources(), cell.shape);
            // The layer holds only the children, so DST_IN cuts them alone. Without it the mask
            // would also erase whatever the parent had already drawn beneath this frame.
            int layer = canvas.saveLayer(bounds, null);
            super.dispatchDraw(canvas);
            // The whole mask is stretched to the frame's bounds, whatever the aspect of either.
            canvas.drawBitmap(shapeMask, new Rect(0, 0, shapeMask.getWidth(), shapeMask.getHeight()), bounds, maskPaint);
            canvas.restoreToCount(layer);
        } else {
            int save = canvas.save();
            clip.reset();
            // A cornerRadius of 0 gives a plain rectangle.
            clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clip);
            super.dispatchDraw(canvas);
            canvas.restoreToCount(save);
        }
        if (highlighted)
            canvas.drawRect(bounds, borderPaint);
    }
}
