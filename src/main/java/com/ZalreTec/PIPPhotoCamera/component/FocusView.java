package com.ZalreTec.PIPPhotoCamera.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ZalreTec.PIPPhotoCamera.frames.CollageCell;

/**
 * Marks the camera frame of the next shot: the preview outside it is dimmed and it gets a white
 * outline. Camera frames are given as fractions of the preview's width and height.
 */
public class FocusView extends View {
    private CollageCell frame;
    private final Paint dimPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x80000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
    }

    public void setFrame(CollageCell frame) {
        this.frame = frame;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame == null)
            return;
        RectF rect = new RectF(frame.x * getWidth(), frame.y * getHeight(),
                (frame.x + frame.width) * getWidth(), (frame.y + frame.height) * getHeight());
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(rect, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(rect, linePaint);
    }
}
