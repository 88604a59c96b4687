/*
 * Builds a picture-in-picture screen from a collage template, with one image view per cell, and
 * lets the user filter and blur the cells. onCreate prepares the handler and the filter list that
 * onViewCreated uses. onViewCreated picks the starting frame, then waitForLayout waits for
 * frameLayout to be measured before onFrameSelected lays out the cells. Blurred cells keep an
 * unmasked original, a masked bitmap and, once filtered, a masked filtered copy.
 * refreshItemPreview blurs whichever of the last two exists, so the blur strength can change
 * without losing work. Filters run through the GL surface view, and the result is posted back to
 * the cell's view on the UI thread. The pip, foreground and background tabs switch between
 * choosing a frame and filtering cell 0 or cell 1.
 */
package com.ZalreTec.PIPPhotoCamera.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalreTec.PIPPhotoCamera.R;
import com.ZalreTec.PIPPhotoCamera.base.BaseActivity;
import com.ZalreTec.PIPPhotoCamera.adapter.FilterAdapter;
import com.ZalreTec.PIPPhotoCamera.util.ClickCallback;
import com.ZalreTec.PIPPhotoCamera.component.BlurHelper;
import com.ZalreTec.PIPPhotoCamera.component.CellImageView;
import com.ZalreTec.PIPPhotoCamera.filter.Filter;
import com.ZalreTec.PIPPhotoCamera.filter.FilterPresets;
import com.ZalreTec.PIPPhotoCamera.frames.CollageCell;
import com.ZalreTec.PIPPhotoCamera.frames.CollageGroup;
import com.ZalreTec.PIPPhotoCamera.frames.CollageTemplate;
import com.ZalreTec.PIPPhotoCamera.frames.FrameCatalog2;

import java.util.ArrayList;

import org.wysaid.view.ImageGLSurfaceView;

public class PhotoMagezineFrag extends BasePIPClass {
    /**
     * Created in onCreate; onViewCreated uses it to delay the scroll of the frame list.
     */
    private Handler handler;
    /**
     * Frame groups chosen for the number of selected images; group 0 supplies the pip tab's list
     * and the fallback frame.
     */
    private ArrayList<CollageGroup> layoutGroups;
    /**
     * The frame that waitForLayout builds when no selectedFrame is set yet.
     */
    private CollageTemplate defaultLayout;
    @BindView(R.id.gpuImage) ImageGLSurfaceView ivMain;
    @BindView(R.id.bPip) LinearLayout bPip;
    @BindView(R.id.foreground) LinearLayout foreground;
    @BindView(R.id.background) LinearLayout background;
    @BindView(R.id.contBottomTools) View bottomTools;
    @BindView(R.id.contFilters) View contFilter;
    @BindView(R.id.contCat) View contCat;
    @BindView(R.id.rvFilters) RecyclerView rvFilters;
    /**
     * Its config drives the GL filter; it is released when the adapter reports a new choice.
     */
    private Filter currentFilter;
    private Filter[] filters;
    /**
     * Set by onClick to 0, 1 or 2 for the pip, foreground or background tab.
     */
    int layerMode;
    boolean surfaceReady = false;
    FilterAdapter filterAdapter;
    /**
     * Index into filters of the chosen entry; 0 means no filter, and several branches below depend
     * on that.
     */
    int selectedFilterIndex = 0;
    @BindView(R.id.sbBlur) SeekBar sbBlur;
    /**
     * Last blurred cell added by addItemView.
     */
    private CollageCell lastGalleryItem;
    /**
     * Last non-blurred cell added by addItemView; lastViewItem is set to the same cell.
     */
    private CollageCell lastItem;
    private CollageCell lastViewItem;
    /**
     * Index of the cell that filters apply to: 0 after a foreground tap, 1 after a background tap.
     */
    private int editTarget;

    // Scales the bitmap to cover the cell and clips it to the cell's mask shape.
    private Bitmap applyMask(CollageCell item,Bitmap source) {
        // Without a mask the source itself comes back, so callers cannot assume they got a new
        // bitmap.
        if(item.mask != null) {
            float ratio = (float)source.getWidth()/source.getHeight();
            float w,h;
            // Scales to cover the cell: a 400x200 source (ratio 2) in a 300x300 cell gets h=300
            // and w=600, and since 600 is not below 300 that size stays; the shorter-side check
            // then grows the other side whenever the first guess falls short.
            if(source.getWidth() > source.getHeight()) {
                h = item.size.y;
                w = h*ratio;
                if(w < item.size.x){
                    w = item.size.x;
                    h = w/ratio;
                }
            } else {
                w = item.size.x;
                h = w/ratio;
                if(h < item.size.y){
                    h = item.size.y;
                    w = h*ratio;
                }
            }
            // Centres the oversized image: with w=600 in a 300-wide cell, dx=(300-600)/2=-150, so
            // 150 px are cut from each side.
            float dx = (item.size.x - w)/2;
            float dy = (item.size.y - h)/2;
            // The identity check at recycle keeps the caller's source alive if the scaled call
            // hands it back unchanged.
            Bitmap bitmap = Bitmap.createScaledBitmap(source,(int)w,(int)h,true);
            Bitmap bCrop = Bitmap.createScaledBitmap(item.loadMask(getResources()),item.size.x,item.size.y,true);
            // The scaled mask is copied as mutable so that a Canvas can draw on it.
            Bitmap croppedBmp =  bCrop.copy(bCrop.getConfig(), true);
            Canvas canvas1 = new Canvas(croppedBmp);
            Paint croppingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // SRC_IN keeps the photo's pixels only where the mask has alpha, so the result takes
            // the mask's shape.
            croppingPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas1.drawBitmap(bitmap, dx, dy, croppingPaint);
            if(bitmap != source) {
                bitmap.recycle();
            }
            return croppedBmp;
        } else {
            return source;
        }
    }
    private void addItemView(final CollageCell item,
                             float xMultiplier,
                             float yMultiplier,
                             String image,
                             FrameLayout parent) {
        ImageView view;
        // Frame units are turned into pixels: a cell 500 wide with xMultiplier 0.6 gets 300 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (item.width*xMultiplier), (int) (item.height*yMultiplier));
        if(item.blurred) {
            view = new ImageView(getActivity());
            Bitmap bitmap = exporter.loadScaledBitmap(image,params.width,params.height);
            // The unmasked original is kept so that filtering can start again from it.
            item.original = bitmap;
            // size must be set before applyMask, which reads it for the scale and the mask size.
            item.size = new Point(params.width,params.height);
            item.bitmap = applyMask(item,item.original);
            item.setImage(image,view);
            // The blur is drawn right away at the seek bar's current value.
            refreshItemPreview(item, sbBlur.getProgress());
            lastGalleryItem = item;
        } else {
            view = new CellImageView(getActivity());
            // Saved for applyFilterToItem's reload; it is the whole frame's on-screen size (frame
            // width times the ratio), not the cell's.
            item.targetWidth = (int) (selectedFrame.width * xMultiplier);
            item.targetHeight = (int) (selectedFrame.height * yMultiplier);
            Bitmap bitmap = exporter.loadScaledBitmap(image,params.width,params.height);
            item.bitmap = bitmap;
            view.setImageBitmap(item.bitmap);
            item.setImage(image,view);
            lastViewItem = item;
            lastItem = item;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
        // Position is scaled by the same ratios as size, so cells keep their places in the frame.
        view.setX(item.x*xMultiplier);
        view.setY(item.y*yMultiplier);
        view.setLayoutParams(params);
        parent.addView(view);
    }

    /**
     * Blurs a copy of the filtered bitmap if there is one, otherwise of the masked bitmap, so the
     * stored bitmaps stay sharp and the blur can be redone at any strength; scale+1 means a
     * progress of 0 still passes 1.
     */
    private void refreshItemPreview(CollageCell item,int scale) {
        final Bitmap copy;
        if(item.filtered != null){
            copy = item.filtered.copy(item.filtered.getConfig(),true);
        } else {
            copy = item.bitmap.copy(item.bitmap.getConfig(),true);
        }
        Bitmap nb = BlurHelper.blur(getActivity(),copy, scale+1);
        item.imageView.setImageBitmap(nb);
    }
    /**
     * Filters one cell through the GL view; blurred cells filter their original, then mask and
     * blur it, while other cells reload and filter their full image. Index 0 skips the GL step.
     */
    private void applyFilterToItem(ImageGLSurfaceView view,final CollageCell item,int selectedIndex) {

        if(item.blurred) {
            if(selectedIndex != 0) {
                // A copy of the original is given to the GL view, so item.original stays
                // unfiltered for the next choice.
                Bitmap original = item.original.copy(item.original.getConfig(),true);
                ivMain.setImageBitmap(original);
                ivMain.setFilterWithConfig(currentFilter.getConfig());

                // The filtered result comes back through a callback; view changes are posted with
                // runOnUiThread.
                ivMain.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                    @Override
                    public void get(Bitmap nbitmap) {
                        Bitmap masked = applyMask(item,nbitmap);
                        // The filtered copy kept on the cell is separate from the bitmap handed to
                        // the blur, so later seek bar changes can blur it again.
                        item.filtered = masked.copy(masked.getConfig(),true);
                        final Bitmap blur = BlurHelper.blur(getActivity(),masked, sbBlur.getProgress()+1);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                item.imageView.setImageBitmap(blur);
                                rvFilters.smoothScrollToPosition(selectedFilterIndex);
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            } else {
                // Index 0 means no filter. The filtered copy is dropped and the already masked
                // item.bitmap is blurred directly.
                item.filtered = null;
                if(item.bitmap != null) {
                    // The blur works on a copy so that item.bitmap stays sharp.
                    Bitmap copy = item.bitmap.copy(item.bitmap.getConfig(),true);
                    final Bitmap blur = BlurHelper.blur(getActivity(),copy, sbBlur.getProgress() + 1);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            item.imageView.setImageBitmap(blur);
                            rvFilters.smoothScrollToPosition(selectedFilterIndex);
                        }
                    });
                }
            }
        } else {
            // Non-blurred cells reload from imageUri at the target size, so a new filter never
            // stacks on a previous one. The view shows the reloaded bitmap until the filter
            // answers, never the recycled one.
            if(item.bitmap != null && !item.bitmap.isRecycled()) {
                item.bitmap.recycle();
            }
            item.bitmap = exporter.loadScaledBitmap(item.imageUri,item.targetWidth,item.targetHeight);
            item.imageView.setImageBitmap(item.bitmap);
            if(selectedIndex != 0) {
                // The filter runs on the freshly loaded bitmap, and its result replaces
                // item.bitmap.
                ivMain.setImageBitmap(item.bitmap);
                ivMain.setFilterWithConfig(currentFilter.getConfig());
                ivMain.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                    @Override
                    public void get(Bitmap nbitmap) {
                        item.bitmap = nbitmap;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                item.imageView.setImageBitmap(item.bitmap);
                                rvFilters.smoothScrollToPosition(selectedFilterIndex);
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            } else {
                // Even with no filter, the reloaded bitmap is shown again and the list scrolls to
                // the chosen entry on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        item.imageView.setImageBitmap(item.bitmap);
                        rvFilters.smoothScrollToPosition(selectedFilterIndex);
                    }
                });
            }

        }

        // A filter's result hides the spinner when it arrives; the entry with no filter is done here.
        if(selectedIndex == 0) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * On each progress change, the listener redraws the blur of cell 1 only; frames with one cell
     * are skipped by the size check.
     */
    private void setupBlurSeekBar() {
        sbBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, final int scale, boolean fromUser) {
                if(selectedFrame.cells.size() > 1) {
                    refreshItemPreview(selectedFrame.cells.get(1), scale);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Finishes by selecting the pip tab and showing the bottom tools, so the screen opens on
        // frame choice.
        onClick(bPip);
        updateToolsFor(bottomTools);
    }
    private void showFrames() {
        if(rvFrames.getVisibility() != View.VISIBLE) {
            rvFrames.setVisibility(View.VISIBLE);
        }
    }

    // Builds the frame once the anchor view has been measured.
    private void waitForLayout(final View anchor) {
        // With no anchor nothing is measured, so no frame is built.
        if(anchor == null) {
            return;
        }
        ViewTreeObserver vto = anchor.getViewTreeObserver();
        // A dead observer cannot take listeners; in that case no frame is built.
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the frame is built on the first layout
                    // pass only; below Jelly Bean the older removal method is the one available.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        anchor.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // The measured size is stored before onFrameSelected, which builds the frame.
                    screenSize = new Point(anchor.getWidth(),anchor.getHeight());
                    // The default frame is built when none is chosen; a chosen frame is rebuilt
                    // with force so that it is laid out again even though it equals selectedFrame.
                    if(selectedFrame == null) {
                        onFrameSelected(defaultLayout,false);
                    } else {
                        onFrameSelected(selectedFrame,true);
                    }

                    setupBlurSeekBar();
                }
            });
        }
    }

    /**
     * Shows either the filter strip or the bottom tools and sets the action bar title; any other
     * view changes nothing. The host activity must be a MainActivity for the casts.
     */
    private void updateToolsFor(View tool){

        if (tool == contFilter) {
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.filter);
            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((BaseActivity) getActivity()).setDoneVisible(true);
            contFilter.setVisibility(View.VISIBLE);
            bottomTools.setVisibility(View.GONE);
        }else if(tool == bottomTools) {

            ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.pip);
            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((BaseActivity) getActivity()).setDoneVisible(true);

            contFilter.setVisibility(View.GONE);
            bottomTools.setVisibility(View.VISIBLE);

        }
    }


    // Applies the filter to the foreground (0) or background (1) cell.
    private void loadFilterPreview(int index) {
        progressBar.setVisibility(View.VISIBLE);
        // Cell 1 is used only when the frame has at least two cells.
        if(editTarget == 0 || (editTarget == 1 && selectedFrame.cells.size() > 1)) {
            applyFilterToItem(ivMain, selectedFrame.cells.get(editTarget), index);
        }

    }
    @OnClick
    protected void onClick(View view) {
        // Handles the pip, foreground and background tabs by id; setupBlurSeekBar also calls it
        // directly with bPip.
        int id = view.getId();
        switch(id) {

            case R.id.bPip: {
                // Pip tab: shows group 0's frames, highlights only this tab and hides the filter
                // strip.
                layerMode = 0;
                showFrames();
                setFrames(layoutGroups.get(0).templates);
                bPip.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));
                foreground.setBackgroundColor(Color.TRANSPARENT);
                background.setBackgroundColor(Color.TRANSPARENT);
                contFilter.setVisibility(View.GONE);
            } break;
            case R.id.foreground: {
                // Foreground tab: aims filters at cell 0, hides the frame list and shows the
                // filters.
                editTarget = 0;
                layerMode = 1;
                if(rvFrames.getVisibility() == View.VISIBLE) {
                    rvFrames.setVisibility(View.GONE);
                }
                bPip.setBackgroundColor(Color.TRANSPARENT);
                foreground.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));
                background.setBackgroundColor(Color.TRANSPARENT);
                contFilter.setVisibility(View.VISIBLE);
            } break;
            case R.id.background: {
                // Background tab: aims filters at cell 1; loadFilterPreview skips it when the
                // frame has one cell.
                editTarget = 1;
                layerMode = 2;
                if(rvFrames.getVisibility() == View.VISIBLE) {
                    rvFrames.setVisibility(View.GONE);
                }
                bPip.setBackgroundColor(Color.TRANSPARENT);
                foreground.setBackgroundColor(Color.TRANSPARENT);
                background.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));
                contFilter.setVisibility(View.VISIBLE);
            } break;
            default: break;
        }
    }
    @Override
    protected void onFrameSelected(CollageTemplate frame,boolean force){
        // The same frame without force returns early, so images are not reloaded.
        if (frame != selectedFrame || force) {
            // Old resources are released before selectedFrame and the views are replaced.
            releaseResources();
            selectedFrame = frame;
            frameLayout.removeAllViews();
            ViewGroup.LayoutParams params = resizeFrame(frame);
            collageFrame = new FrameLayout(getActivity());
            collageFrame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            // The frame's optional foreground drawable is drawn over all the cells.
            Drawable foreground = frame.loadForeground(getResources());
            if (foreground != null) {
                collageFrame.setForeground(foreground);
            }
            frameLayout.addView(collageFrame);
            // Pixels per frame unit: a frame 1000 wide shown at 1080 px gives xRatio 1.08.
            float xRatio = (float) params.width / frame.width;
            float yRatio = (float) params.height / frame.height;
            for (int i = 0; i < frame.cells.size(); i++) {
                // Cells beyond the picked images reuse image 0: with one image and two cells, i=1
                // gives size-1=0, which is less than 1, so index 0 is used.
                String image = selectedImages.get(selectedImages.size()-1 < i ? 0 : i);
                addItemView(frame.cells.get(i), xRatio, yRatio, image, collageFrame);
            }
            collageFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.pip);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((MainActivity) getActivity()).setDoneVisible(true);
        ((MainActivity) getActivity()).updateAdVisibility();
        View view = inflater.inflate(R.layout.frag_photo_magezine, container, false);
        // Binding right after inflating fills the @BindView fields before onViewCreated uses them.
        ButterKnife.bind(this,view);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // filters was set in onCreate, which runs first; entry 0 is the starting filter.
        currentFilter = filters[0];
        // The frame catalog chooses groups that fit the number of selected images.
        layoutGroups = FrameCatalog2.getInstance().selectFrameVariant(getActivity(), selectedImages.size()).groups;
        ivMain.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public void surfaceCreated() {
                surfaceReady = true;
                ivMain.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
            }
        });
        rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter is kept when the view is recreated, and only the new RecyclerView is
        // attached to it.
        if(filterAdapter == null) {
            filterAdapter = new FilterAdapter(getActivity(),progressBar,FilterPresets.FILTERS,new ClickCallback() {
                @Override
                public void onClick(Object object) {
                    // The adapter passes the index as an Object; the old filter is released before
                    // currentFilter is replaced.
                    Filter newFilter = filters[(int)object];
                    currentFilter.release();
                    currentFilter = newFilter;
                    selectedFilterIndex = (int)object;
                    loadFilterPreview(selectedFilterIndex);
                }
            });
            filterAdapter.darkText = false;
        }
        rvFilters.setAdapter(filterAdapter);
        ArrayList<CollageTemplate> defaultTemplates = layoutGroups.get(0).templates;
        // The frame id comes from the arguments on first creation or from selectedFrame on
        // recreation; 0 keeps group 0's first frame.
        int frameId = 0;
        if(selectedFrame == null) {
            if (getArguments() != null && getArguments().containsKey("LAYOUT_DEFN_ID")) {
                frameId = getArguments().getInt("LAYOUT_DEFN_ID");
            }
        } else {
            frameId = selectedFrame.id;
        }
        int defaultIndex = 0;
        if (frameId != 0) {

            boolean found = false;
            // If no id matches, the first group's first frame is used.
            for (int g = 0; g < layoutGroups.size(); g++) {
                defaultTemplates = layoutGroups.get(g).templates;
                for (int i = 0; i < defaultTemplates.size(); i++) {
                    CollageTemplate frame = defaultTemplates.get(i);
                    if (frame.id == frameId) {
                        selectedFrame = frame;
                        defaultIndex = i;
                        found = true;
                        break;
                    }
                }
                if (found) {
                    break;
                }
            }
            if (!found) {
                defaultTemplates = layoutGroups.get(0).templates;
            }
        }
        setFrames(defaultTemplates, defaultIndex);
        final int initialPosition = defaultIndex;
        // The scroll to the starting frame runs 100 ms later, through the handler made in
        // onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rvFrames.smoothScrollToPosition(initialPosition);
            }
        },100);
        // When selectedFrame is still null, this is the frame that waitForLayout builds.
        defaultLayout = defaultTemplates.get(defaultIndex);
        waitForLayout(frameLayout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are needed by onViewCreated, which runs after this method.
        handler = new Handler();
        filters = FilterPresets.FILTERS;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
