/*
 * Base fragment for collage screens that sets the action bar title and up button, reads the chosen
 * image paths from its arguments, and trims transparent margins from bitmaps. onCreate fills
 * selectedImages from the "SELECTED_IMAGES" argument and takes the DensityHelper and BitmapLoader
 * singletons. onViewCreated, which the fragment lifecycle runs afterwards, then uses the helper to
 * fill displayMetrics. Subclasses override onFrameSelected and call resizeFrame once they have set
 * screenSize. Teardown hides the Done action when the view goes and releases selectedFrame when
 * the fragment is destroyed.
 */
package com.ZalreTec.PIPPhotoCamera.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ZalreTec.PIPPhotoCamera.R;
import com.ZalreTec.PIPPhotoCamera.base.BaseActivity;
import com.ZalreTec.PIPPhotoCamera.frames.CollageTemplate;
import com.ZalreTec.PIPPhotoCamera.util.BitmapLoader;
import com.ZalreTec.PIPPhotoCamera.util.DensityHelper;

import java.util.ArrayList;

public class BaseCollageFragment extends Fragment {

    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.frame)
    protected FrameLayout frameLayoutCollage;
    protected CollageTemplate selectedFrame;
    protected ArrayList<String> selectedImages;
    protected Point screenSize;
    protected DensityHelper screenHelper;
    protected DisplayMetrics displayMetrics;
    protected BitmapLoader exporter;
    protected FrameLayout collageFrame;

    /**
     * Leaves the sizing to the template's applyLayout on frameLayout and screenSize, then returns
     * frameLayout's current layout params, so the caller gets whatever that call set. A subclass
     * must set screenSize before calling this.
     */
    protected ViewGroup.LayoutParams resizeFrame(CollageTemplate frame) {
        frame.applyLayout(frameLayout, screenSize);
        return frameLayout.getLayoutParams();
    }

    /**
     * Empty hook that subclasses override to react when a frame template is picked.
     */
    protected void onFrameSelected(CollageTemplate frame, boolean proActive) {
    }

    // Crops away the fully transparent borders of the bitmap.
    public static Bitmap cropToContent(Bitmap bmp) {

        int pixel;
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        int cropLeftWidth = 0;
        int cropRightWidth = 0;
        int cropTopHeight = 0;
        int cropBottomHeight = 0;
        boolean isdone = false;

        // Scans columns from left to right. Within a column, any pixel not exactly equal to
        // Color.TRANSPARENT counts as content, so an alpha-zero pixel with colour bits set is
        // kept. isdone ends the outer loop at the first hit, and break ends the inner one.
        for (int i = 0; i < bmpWidth && !isdone; i++) {
            for (int j = 0; j < bmpHeight; j++) {
                pixel = bmp.getPixel(i, j);
                if (pixel != Color.TRANSPARENT) {
                    cropLeftWidth = i;
                    isdone = true;
                    break;
                }
            }
        }
        isdone = false;
        // The same scan from the right edge, so cropRightWidth is the last column that holds
        // content.
        for (int i = bmpWidth - 1; i >= 0 && !isdone; i--) {
            for (int j = 0; j < bmpHeight; j++) {
                pixel = bmp.getPixel(i, j);
                if (pixel != Color.TRANSPARENT) {
                    isdone = true;
                    cropRightWidth = i;
                    break;
                }
            }
        }
        isdone = false;
        // Rows scanned top to bottom here, and bottom to top below, give the first and last
        // content rows.
        for (int i = 0; i < bmpHeight && !isdone; i++) {
            for (int j = 0; j < bmpWidth; j++) {
                pixel = bmp.getPixel(j, i);
                if (pixel != Color.TRANSPARENT) {
                    cropTopHeight = i;
                    isdone = true;
                    break;
                }
            }
        }
        isdone = false;
        for (int i = bmpHeight - 1; i >= 0 && !isdone; i--) {
            for (int j = 0; j < bmpWidth; j++) {
                pixel = bmp.getPixel(j, i);
                if (pixel != Color.TRANSPARENT) {
                    cropBottomHeight = i;
                    isdone = true;
                    break;
                }
            }
        }

        // The bounds are inclusive, hence the +1: content in columns 3..6 and rows 2..8 gives x 3,
        // y 2, width 4 and height 7. If no pixel counts as content, all four bounds stay 0 and the
        // result is the single top-left pixel.
        bmp = Bitmap.createBitmap(bmp, cropLeftWidth, cropTopHeight, cropRightWidth - cropLeftWidth + 1, cropBottomHeight - cropTopHeight + 1);
        return bmp;

    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        super.onViewCreated(root, savedInstanceState);
        // screenHelper is assigned in onCreate(), so this relies on onCreate() having run first.
        displayMetrics = screenHelper.getDisplayMetrics(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("SELECTED_IMAGES"))
            selectedImages = getArguments().getStringArrayList("SELECTED_IMAGES");

        screenHelper = DensityHelper.getInstance();
        exporter = BitmapLoader.getInstance();
    }

    @Override
    public void onDestroyView() {
        ((BaseActivity) getActivity()).setDoneVisible(false);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    protected void releaseResources() {
        if (selectedFrame != null)
            selectedFrame.release();
    }
}
