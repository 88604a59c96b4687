package com.ZalreTec.PIPPhotoCamera.component;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image view of a photo cell: the photo fills the cell, cropped at the centre.
 */
public class CellImageView extends ImageView {

    public CellImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
