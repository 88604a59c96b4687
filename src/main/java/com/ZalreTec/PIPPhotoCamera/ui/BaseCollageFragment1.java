/*
 * Base fragment for collage screens with a horizontal strip of frame templates, an optional
 * five-column colour grid, and an interstitial ad shown after saving. onCreate starts loading the
 * ad, reads "SELECTED_IMAGES" from the arguments and takes the DensityHelper and BitmapLoader
 * singletons. onViewCreated, which the lifecycle runs afterwards, uses that helper and sets up
 * whichever of the two lists exist. Subclasses hand templates to setFrames, react to picks in
 * onFrameSelected, size the collage with resizeFrame from screenSize, and call saveCollage to
 * export it.
 */
package com.ZalreTec.PIPPhotoCamera.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.ZalreTec.PIPPhotoCamera.R;
import com.ZalreTec.PIPPhotoCamera.base.BaseActivity;
import com.ZalreTec.PIPPhotoCamera.adapter.LayoutDefAdapter1;
import com.ZalreTec.PIPPhotoCamera.frames.CollageTemplate;
import com.ZalreTec.PIPPhotoCamera.util.BitmapLoader;
import com.ZalreTec.PIPPhotoCamera.util.DensityHelper;
import com.ZalreTec.PIPPhotoCamera.util.ItemActionListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class BaseCollageFragment1 extends Fragment  {

    @BindView(R.id.frame)
    protected FrameLayout frameLayout;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R.id.rvFrames)
    protected RecyclerView rvFrames;
    @BindView(R.id.layoutlayout)
    protected LinearLayout layoutlayout;
    @BindView(R.id.colors)
    RecyclerView colors;
    protected CollageTemplate selectedFrame;
    protected ArrayList<String> selectedImages;
    private LayoutDefAdapter1 frameAdapter;
    protected Point screenSize;
    protected DensityHelper screenHelper;
    protected DisplayMetrics displayMetrics;
    protected BitmapLoader exporter;
    protected FrameLayout collageFrame;
    public CollageTemplate currentFrame;
    public boolean adEnabled = false;

    // Largest size with the content's aspect ratio that fits into desiredSize.
    public Point fitSize(Point contentDims, Point desiredSize) {
        // Example: content of 400x300 gives a ratio of 1.333. Fitting it into 1080x1920, the
        // width-bound height of 810 fits, so the result is 1080x810. Fitting it into 1080x600, 810
        // does not fit, so the height becomes 600 and the width 800. Results are truncated to int.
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
        // The subclass must set screenSize before this runs. The template's width and height
        // supply only the aspect ratio.
        Point resizedDimens = fitSize(new Point(frame.width, frame.height), screenSize);

        ViewGroup.LayoutParams ll = frameLayout.getLayoutParams();
        ll.width = resizedDimens.x;
        ll.height = resizedDimens.y;
        frameLayout.setLayoutParams(ll);
        return ll;
    }

    /**
     * Empty hook for subclasses, called with the picked template and its adapter position.
     */
    protected void onFrameSelected(CollageTemplate frame, int index, boolean proActive) {
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        super.onViewCreated(root, savedInstanceState);
        displayMetrics = screenHelper.getDisplayMetrics(getActivity());
        if (rvFrames != null)
            rvFrames.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (colors != null) {
            colors.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        }

    }

    protected void setFrames(ArrayList<CollageTemplate> framelist) {
        setFrames(framelist, 0);
    }

    protected void setFrames(ArrayList<CollageTemplate> framelist, int defaultIndex) {
        // A new adapter is built only on first use or when a different list object is passed, so
        // passing the same list keeps the existing adapter. The defaultIndex item is flagged
        // selected only at that point, and a negative or out-of-range index flags none.
        if (frameAdapter == null || framelist != frameAdapter.items) {
            if (defaultIndex >= 0 && framelist.size() > defaultIndex)
                framelist.get(defaultIndex).selected = true;
            frameAdapter = new LayoutDefAdapter1(getActivity(), framelist, this, new ItemActionListener() {
                @Override
                public void onItemSelected(Object item, int position) {
                    onFrameSelected((CollageTemplate) item, position, false);
                }
            });
        }
        // setAdapter is skipped when this adapter is already attached, so repeated calls leave the
        // strip as it is.
        if (rvFrames.getAdapter() != frameAdapter)
            rvFrames.setAdapter(frameAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad is requested once here, so it may be ready by the time saveCollage checks
        // isLoaded.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.add_idntra));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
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

    InterstitialAd interstitialAd;

    public void saveCollage() {
        // The view is captured before resizeFrame runs, so the saved bitmap has the size the view
        // had when saving began. resizeFrame then reapplies the fitted size for selectedFrame.
        Bitmap bm = exporter.captureView(frameLayout);
        resizeFrame(selectedFrame);
        if (bm != null) {
            // save the captured image
            String path = exporter.saveBitmap(bm, null);
            exporter.addToGallery(getActivity(), path);
            // Only a non-null path opens the Done screen with that path. The ad is shown only if
            // it finished loading; otherwise nothing is shown and no new load is started.
            if (path != null) {
                ((BaseActivity) getActivity()).startSubActivity(DoneFragment.class.getName(), DoneFragment.buildArgs(path));
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        }
    }
}
