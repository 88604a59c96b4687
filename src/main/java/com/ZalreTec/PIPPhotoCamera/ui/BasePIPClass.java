/*
 * Base fragment for picture-in-picture screens that shows a horizontal strip of frame templates,
 * sizes the frame to the screen and saves it, with an interstitial ad after saving. onCreate loads
 * the ad, reads "SELECTED_IMAGES" and gets the singletons, and onViewCreated then sets the title
 * and the strip's layout manager. Subclasses pass templates to setFrames, handle picks in
 * onFrameSelected and call saveCollage, and onDestroy releases selectedFrame. Unlike the collage
 * bases, it sets no up button and does not hide the Done action in onDestroyView.
 */
package com.ZalreTec.PIPPhotoCamera.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ZalreTec.PIPPhotoCamera.R;
import com.ZalreTec.PIPPhotoCamera.base.BaseActivity;
import com.ZalreTec.PIPPhotoCamera.adapter.LayoutDefAdapter;
import com.ZalreTec.PIPPhotoCamera.frames.CollageTemplate;
import com.ZalreTec.PIPPhotoCamera.util.BitmapLoader;
import com.ZalreTec.PIPPhotoCamera.util.ClickCallback;
import com.ZalreTec.PIPPhotoCamera.util.DensityHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class BasePIPClass extends Fragment {

    @BindView(R.id.frame)
    protected FrameLayout frameLayout;
    @BindView(R.id.progressBar)
    AVLoadingIndicatorView progressBar;
    @BindView(R.id.rvFrames)
    protected RecyclerView rvFrames;
    protected CollageTemplate selectedFrame;
    protected ArrayList<String> selectedImages;
    private LayoutDefAdapter frameAdapter;
    protected Point screenSize;
    protected DensityHelper screenHelper;
    protected DisplayMetrics displayMetrics;
    protected BitmapLoader exporter;
    protected FrameLayout collageFrame;

    // Largest size with the content's aspect ratio that fits into desiredSize.
    public Point fitSize(Point contentDims, Point desiredSize) {
        // Example: content of 300x400 gives a ratio of 0.75. Fitting it into 1080x1920, the
        // width-bound height of 1440 fits, so the result is 1080x1440. Fitting it into 1080x1200,
        // 1440 does not fit, so the height is 1200 and the width 900.
        float ratioC = (float) contentDims.x / contentDims.y;

        float fitH = (float) desiredSize.x / ratioC;
        float fitW = desiredSize.x;

        if (fitH > desiredSize.y) {
            fitH = desiredSize.y;
            fitW = desiredSize.y * ratioC;
        }
        return new Point((int) fitW, (int) fitH);
    }

    protected ViewGroup.LayoutParams resizeFrame(CollageTemplate frame) {
        // The subclass must set screenSize before this runs. Only the template's aspect ratio is
        // kept.
        Point resizedDimens = fitSize(new Point(frame.width, frame.height), screenSize);

        ViewGroup.LayoutParams ll = frameLayout.getLayoutParams();
        ll.width = resizedDimens.x;
        ll.height = resizedDimens.y;
        frameLayout.setLayoutParams(ll);
        return ll;
    }

    protected void onFrameSelected(CollageTemplate frame, boolean proActive) {
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        super.onViewCreated(root, savedInstanceState);
        displayMetrics = screenHelper.getDisplayMetrics(getActivity());
        if (rvFrames != null)
            rvFrames.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    protected void setFrames(ArrayList<CollageTemplate> framelist) {
        setFrames(framelist, 0);
    }

    protected void setFrames(ArrayList<CollageTemplate> framelist, int defaultIndex) {
        // The adapter is rebuilt only on the first call or for a different list object. Selection
        // is set through selectedPosition rather than an item flag, and only when rebuilding, so
        // defaultIndex has no effect when the same list is passed again. Clicks forward only the
        // item, without its position.
        if (frameAdapter == null || framelist != frameAdapter.items) {
            frameAdapter = new LayoutDefAdapter(getActivity(), framelist, new ClickCallback() {
                @Override
                public void onClick(Object item) {
                    onFrameSelected((CollageTemplate) item, false);
                }
            });
            frameAdapter.selectedPosition = defaultIndex;
        }
        // Reattaching is skipped when this adapter is already set.
        if (rvFrames.getAdapter() != frameAdapter)
            rvFrames.setAdapter(frameAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.add_idntra));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        if (getArguments() != null && getArguments().containsKey("SELECTED_IMAGES"))
            selectedImages = getArguments().getStringArrayList("SELECTED_IMAGES");

        // onViewCreated uses screenHelper, so these must be assigned before it runs.
        screenHelper = DensityHelper.getInstance();
        exporter = BitmapLoader.getInstance();
    }

    @Override
    public void onDestroyView() {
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

    InterstitialAd interstitialAd;

    public void saveCollage() {
        // The capture happens before resizeFrame, so the saved image shows the view as it was when
        // saving began.
        Bitmap bm = exporter.captureView(frameLayout);
        resizeFrame(selectedFrame);
        // save the captured image
        String path = exporter.saveBitmap(bm, null);
        exporter.addToGallery(getActivity(), path);
        // The Done screen opens only with a non-null path. The ad appears only if the single load
        // started in onCreate has finished.
        if (path != null) {
            ((BaseActivity) getActivity()).startSubActivity(DoneFragment.class.getName(), DoneFragment.buildArgs(path));
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
}
