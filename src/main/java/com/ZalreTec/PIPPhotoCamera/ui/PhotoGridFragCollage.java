/*
 * Builds an interactive photo collage screen on BaseCollageFragment1: the user's selected images
 * are placed into the cells of a template and can be swapped, edited or replaced, with adjustable
 * borders and backgrounds. onCreate loads the templates that match the number of selected images.
 * onViewCreated wires the controls and waits for the container's first layout, and only then does
 * onFrameSelected size the collage and build one view tree per cell through addCell. Cell bitmaps
 * load asynchronously through loadCellImage, selection and swap state live in selectedCell and
 * swapMode, and showView keeps the two bottom bars, and likewise the option panels, mutually
 * exclusive.
 */
package com.ZalreTec.PIPPhotoCamera.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalreTec.PIPPhotoCamera.R;
import com.ZalreTec.PIPPhotoCamera.base.BaseActivity;
import com.ZalreTec.PIPPhotoCamera.adapter.BackgroundAdapter;
import com.ZalreTec.PIPPhotoCamera.adapter.ColorAdapter;
import com.ZalreTec.PIPPhotoCamera.component.BlurHelper;
import com.ZalreTec.PIPPhotoCamera.component.CellFrame;
import com.ZalreTec.PIPPhotoCamera.component.CellImageView;
import com.ZalreTec.PIPPhotoCamera.util.ItemActionListener;
import com.ZalreTec.PIPPhotoCamera.frames.CollageCell;
import com.ZalreTec.PIPPhotoCamera.frames.CollageTemplate;
import com.ZalreTec.PIPPhotoCamera.frames.FrameCatalog2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class PhotoGridFragCollage extends BaseCollageFragment1 {
    /**
     * Blurred cover image made from the first cell's photo the first time addCell runs. It becomes
     * the frame background when color position 0 is picked and is recycled in onDestroyView.
     */
    Bitmap collageBitmap;
    @BindView(R.id.cross)
    ImageView cross;
    @BindView(R.id.bSwap)
    TextView bSwap;

    private ArrayList<CollageTemplate> pageList;

    @BindView(R.id.txtSwapDialog)
    TextView txtSwapDialog;
    @BindView(R.id.view1)
    View view1;
    private BackgroundAdapter backgroundAdapter;
    @BindView(R.id.contBg)
    View contBg;
    @BindView(R.id.contBgColor)
    View contBgColor;
    @BindView(R.id.contBottomBar)
    View contBottomBar;
    @BindView(R.id.styles)
    TextView txtStyles;
    @BindView(R.id.background)
    TextView txtBackground;
    @BindView(R.id.effects)
    TextView txtEffects;
    @BindView(R.id.textlayoutnumber)
    TextView textlayoutnumber;
    @BindView(R.id.sbCont)
    View sbCont;
    @BindView(R.id.sbBorderMargin)
    SeekBar sbBorderMargin;
    @BindView(R.id.sbBorderRadius)
    SeekBar sbBorderRadius;
    @BindView(R.id.sbBgColor)
    SeekBar sbBgColor;
    @BindView(R.id.bottomBarEditImage)
    View bottomBarEditImage;
    @BindView(R.id.rvBgs)
    RecyclerView rvBgs;
    private boolean initialized;
    /**
     * Cell whose edit bar is open, or null when nothing is selected; setCellBitmap, startAction,
     * replacePhoto and the swap logic all act on it.
     */
    private CollageCell selectedCell;
    /**
     * While true, the next tap on another cell exchanges bitmaps with selectedCell instead of
     * changing the selection.
     */
    private boolean swapMode;
    /**
     * Pending sub-screen action; setCellBitmap reads it to mark a returned bitmap as an edit, and
     * both setCellBitmap and onResume clear it.
     */
    private String action;
    private boolean actionHandled;

    /**
     * Multiplier on the on-screen cell size when loadCellImage requests a bitmap, so photos are
     * decoded at up to three times display size.
     */
    private final float maxScale = 3.0f;
    /**
     * Screen pixels per template unit on the horizontal axis for the current frame, set in
     * onFrameSelected.
     */
    private float scaleFactor = 1;
    /**
     * Pixel margin on every side of each non-background cell; it is kept across template changes
     * and reapplied by onFrameSelected.
     */
    private int borderMargin = 3;
    private int borderRadius = 0;

    /**
     * Indexed by the position picked in the color list. Position 0 there selects the blurred photo
     * instead of a color, so the listeners read this table only for positions 1 and up.
     */
    private int[] colorIds = new int[]{
            R.color.color1, R.color.color1, R.color.color2, R.color.color3, R.color.color4, R.color.color5, R.color.color6,
            R.color.color7, R.color.color8, R.color.color9, R.color.color10, R.color.color11, R.color.color12,
            R.color.color13, R.color.color14, R.color.color15, R.color.color16, R.color.color17, R.color.color18,
            R.color.color20
    };

    /**
     * Indexed by the position picked in the pattern list; position 0 means a plain color fill, so
     * only entries from 1 up are decoded.
     */
    private int[] bgDrawableIds = new int[]{
            R.drawable.bg0, R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, R.drawable.bg10, R.drawable.bg11, R.drawable.bg12
    };
    private int currentPage;

    /**
     * Shared by both border seek bars; progress goes straight through as pixels to setBorderMargin
     * or setBorderRadius on every change, not only when the drag ends.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == sbBorderMargin) {
                setBorderMargin(progress);
            } else if (seekBar == sbBorderRadius) {
                setBorderRadius(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    /**
     * True until addCell has built collageBitmap once; it is never set back, so later template
     * switches keep the blurred image from the first build.
     */
    boolean firstCollage = true;

    /**
     * True while collageBitmap is the frame background; bgListener ignores pattern picks during
     * that time.
     */
    boolean bitmapBackground = false;
    /**
     * Last picks from the color and pattern lists, remembered so each listener can combine its own
     * choice with the other's.
     */
    int colorIndex = 1, bgIndex = 0;

    /**
     * Renders a pattern pick. Index 0 fills the frame with the current color; any other index
     * decodes that pattern, tints it with the current color and sets it as the frame background.
     */
    private ItemActionListener bgListener = new ItemActionListener() {
        @Override
        public void onItemSelected(Object param, int index) {
            if (!bitmapBackground) {
                bgIndex = index;
                if (bgIndex == 0)
                    frameLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), colorIds[colorIndex]));
                else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The decoded pattern must be mutable because tintBitmap draws into it through
                    // a Canvas, and Canvas rejects immutable bitmaps.
                    options.inMutable = true;
                    Bitmap pattern = BitmapFactory.decodeResource(getResources(), bgDrawableIds[bgIndex], options);
                    pattern = tintBitmap(colorIds[colorIndex], pattern);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        frameLayout.setBackground(new BitmapDrawable(getResources(), pattern));
                    else
                        frameLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), pattern));
                }
            }
        }
    };

    /**
     * Tints in place by drawing the pattern over itself through a PorterDuff ADD filter of the
     * color, which brightens each pixel toward that color. The same bitmap instance is modified
     * and returned.
     */
    private Bitmap tintBitmap(int colorId, Bitmap pattern) {
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getActivity(), colorId),
                PorterDuff.Mode.ADD));

        Canvas canvas = new Canvas(pattern);
        canvas.drawBitmap(pattern, 0, 0, paint);
        return pattern;
    }

    /**
     * Single ButterKnife click handler. Closing actions and the styles button return early, while
     * panel buttons set viewToShow and reach showView at the end. onViewCreated also calls it with
     * txtStyles so the template list is filled at startup.
     */
    @OnClick
    protected void onClick(View view) {
        View viewToShow = null;
        switch (view.getId()) {
            case R.id.cross:
            case R.id.crossbackground:
            case R.id.crossborder:
                handleBack();
                break;
            case R.id.effects:
                viewToShow = sbCont;
                break;
            case R.id.background:
                viewToShow = this.contBg;
                break;
            // Closing the color bar goes back to the background panel.
            case R.id.bCloseColorSB:
                viewToShow = this.contBg;
                break;
            case R.id.bGallery:
                // Opens an external picker limited to one photo, with a camera tile and GIFs
                // hidden; replacePhoto later uses the first entry of a result list.
                new com.werb.pickphotoview.PickPhotoView.Builder(getActivity())
                        .setPickPhotoSize(1)
                        .setShowCamera(true)
                        .setSpanCount(3)
                        .setLightStatusBar(true)
                        .setStatusBarColor("#ffffff")
                        .setToolbarColor("#ffffff")
                        .setToolbarTextColor("#000000")
                        .setSelectIconColor("#00C07F")
                        .setClickSelectable(true)
                        .setShowGif(false)
                        .start();
                break;
            case R.id.bSwap:
                // Swap mode waits for the next cell tap, which the cell click listener in addCell
                // handles; the instruction text stays up until that tap or closeEditor.
                swapMode = true;
                txtSwapDialog.setVisibility(View.VISIBLE);
                break;
            case R.id.bEdit:
                startAction("ACTION_EDIT");
                break;
            case R.id.bClose:
                closeEditor();
                return;
            case R.id.styles:
            {
                showView(layoutlayout);
                refreshPages();
                return;
            }

        }
        if (viewToShow != null) {
            showView(viewToShow);
        }
    }

    private void initPages() {

    }


    /**
     * Ends cell editing: clears the highlight and the selection, shows the main bottom bar (which
     * hides the edit bar through showView), and cancels any pending swap.
     */
    private void closeEditor() {
        deselectCell();
        showView(contBottomBar);
        swapMode = false;
        txtSwapDialog.setVisibility(View.GONE);
    }

    /**
     * Defers the collage build until the view has a real size, because onFrameSelected scales
     * templates to the measured frame. It does nothing for a null view or a dead observer.
     */
    private void whenLaidOut(final View view) {
        if (view == null) {
            return;
        }
        ViewTreeObserver vto = view.getViewTreeObserver();
        if (!vto.isAlive()) {
            return;
        }

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself first so it runs only once.
                    // removeOnGlobalLayoutListener exists only from JELLY_BEAN, so older versions
                    // use the deprecated name.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // get actual measured size
                screenSize = new Point(view.getWidth(), view.getHeight());
                if (selectedFrame == null) {
                    // With no frame yet, the first template is shown. Otherwise the current one is
                    // rebuilt with forceReset so its cells are resized to the new measurement.
                    onFrameSelected(pageList.get(0), 0, false);
                }else{
                    onFrameSelected(selectedFrame,pageList.indexOf(selectedFrame),true);
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).setDoneVisible(true);
        ((MainActivity) getActivity()).updateAdVisibility();
        ((BaseActivity) getActivity()).setDoneIcon(true);
        View view = inflater.inflate(R.layout.frag_photo_collage, container, false);
        // Binding must happen here, before onViewCreated touches the @BindView fields.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Puts a bitmap on the selected cell and displays it; selectedCell must be set. While
     * ACTION_EDIT is pending, the cell is marked edited and the action is consumed, so only the
     * first bitmap after startAction counts as an edit. A null or recycled bitmap makes
     * loadCellImage reload from the cell's URI instead.
     */
    public void setCellBitmap(Bitmap bitmap) {
        selectedCell.bitmap = bitmap;
        if (action != null && action.equals("ACTION_EDIT")) {
            selectedCell.edited = true;
            action = null;
        }
        loadCellImage(selectedCell);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The counter starts at the first template, for example "1/8" for eight templates.
        textlayoutnumber.setText("1/" + pageList.size());
        // With one selected image, every cell shows the same photo, so the swap button is hidden.
        if (selectedImages.size() == 1)
            bSwap.setVisibility(View.GONE);
        initialized = true;
        initPages();
        rvBgs.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Progress is set before the listener is attached, so these calls do not reach
        // setBorderMargin before any frame exists.
        sbBorderMargin.setProgress(borderMargin);
        sbBorderRadius.setProgress(borderRadius);
        sbBorderMargin.setOnSeekBarChangeListener(seekBarListener);
        sbBorderRadius.setOnSeekBarChangeListener(seekBarListener);

        whenLaidOut(frameLayout);
        // Opens the layout panel and fills its template list through refreshPages; hideAllPanels
        // at the end of this method collapses the panels again.
        onClick(txtStyles);
        setupBackgroundAdapter();
        // Starts white regardless of colorIndex, which stays 1 until the user picks a color.
        frameLayout.setBackgroundResource(R.color.white);
        ColorAdapter colorAdapter = new ColorAdapter(getActivity(), new ItemActionListener() {
            @Override
            public void onItemSelected(Object param, int index) {

                // Color position 0 switches to the blurred collageBitmap and disables the pattern
                // list. Any other position leaves that mode and re-renders with the current
                // bgIndex, as a flat color or as the pattern tinted with the new color.
                colorIndex = index;

                if (colorIndex == 0) {
                    bitmapBackground = true;
                    view1.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        frameLayout.setBackground(new BitmapDrawable(getResources(), collageBitmap));
                    else
                        frameLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), collageBitmap));
                    rvBgs.setEnabled(false);
                } else {
                    rvBgs.setEnabled(true);
                    bitmapBackground = false;
                    view1.setVisibility(View.GONE);

                    if (bgIndex == 0) {
                        frameLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), colorIds[colorIndex]));
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inMutable = true;
                        Bitmap pattern = BitmapFactory.decodeResource(getResources(), bgDrawableIds[bgIndex], options);

                        pattern = tintBitmap(colorIds[colorIndex], pattern);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            frameLayout.setBackground(new BitmapDrawable(getResources(), pattern));
                        else
                            frameLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), pattern));
                    }
                }
            }
        });
        colors.setAdapter(colorAdapter);
        hideAllPanels();
    }

    /**
     * Rebuilds the collage for a template, returning early when the same frame is picked again
     * without forceReset. Old resources and views are released before new ones are made. Each
     * template unit maps to lp.width / frame.width pixels across and lp.height / frame.height
     * down. Example: a 1000x1000 template in an 800x800 frame gives 0.8 on both axes, so a cell at
     * x=500 with width 500 is placed at 400 px and is 400 px wide.
     */
    @Override
    protected void onFrameSelected(CollageTemplate frame, int pageNo, boolean forceReset) {
        if (frame == selectedFrame && !forceReset)
            return;

        // Shows a 1-based position, for example "3/10" for pageNo 2 of 10 templates.
        textlayoutnumber.setText((pageNo + 1) + "/" + pageList.size());

        releaseResources();

        selectedFrame = frame;
        frameLayout.removeAllViews();
        ViewGroup.LayoutParams lp = resizeFrame(frame);

        collageFrame = new FrameLayout(getActivity());
        ViewGroup.LayoutParams clp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        collageFrame.setLayoutParams(clp);
        Drawable foreGround = frame.loadForeground(getResources());
        if (foreGround != null)
            collageFrame.setForeground(foreGround);
        frameLayout.addView(collageFrame);

        float scaleX = (float) lp.width / frame.width;
        float scaleY = (float) lp.height / frame.height;

        // Only the horizontal ratio is kept, for the bitmap sizes in loadCellImage.
        scaleFactor = scaleX;

        boolean forceFrame = true;
        for (int i = 0; i < frame.cells.size(); i++) {
            CollageCell cell = frame.cells.get(i);
            String imageUri;
            // Cells beyond the number of selected images reuse the first image; for example, with
            // 2 images and 3 cells, the third cell gets image 0.
            if (selectedImages.size() - 1 >= i) {
                imageUri = selectedImages.get(i);
            } else {
                imageUri = selectedImages.get(0);
            }
            addCell(cell, scaleX, scaleY, imageUri, collageFrame);
            // forceFrame stays true only if every cell has a shape or is a background, and in that
            // case the radius seek bar is disabled below.
            if (cell.shape == null && ! cell.isBackground) {
                forceFrame = false;
            }
        }

        // Tapping empty collage area closes the panels and the edit bar.
        collageFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAllPanels();
                closeEditor();
            }
        });

        // Reapplies the stored border settings to the freshly built cell views.
        setBorderMargin(borderMargin);
        setBorderRadius(borderRadius);

        if (forceFrame) {
            sbBorderRadius.setEnabled(false);
        } else {
            sbBorderRadius.setEnabled(true);
        }
    }

    @Override
    public void saveCollage() {
        // Clears the selection highlight, the edit bar and swap mode before the base class saves.
        closeEditor();

        super.saveCollage();
    }


    /**
     * Shows the cell's in-memory bitmap when it has a live one. Otherwise Glide displays the URI
     * at once over a black placeholder, while exporter loads a full bitmap in the background into
     * cell.bitmap for swaps and later displays. Target size example: a cell 200 units wide with
     * scaleFactor 1.5 and maxScale 3 requests 900 px.
     */
    private void loadCellImage(final CollageCell cell) {
        if (cell.bitmap != null && !cell.bitmap.isRecycled()) {
            cell.imageView.setImageBitmap(cell.bitmap);
        } else {
            cell.targetWidth = (int) (cell.width.floatValue() * scaleFactor * maxScale);
            cell.targetHeight = (int) (cell.height.floatValue() * scaleFactor * maxScale);
            Glide.with(getActivity())
                    .load(cell.imageUri)
                    .apply(new RequestOptions().placeholder(R.color.black).override(cell.targetWidth, cell.targetHeight))
                    .into(cell.imageView);

            cell.loadTask = exporter.loadBitmapAsync(
                    new ItemActionListener() {
                        @Override
                        public void onItemSelected(Object param, int index) {
                            // A null result leaves cell.bitmap unchanged, and results that arrive
                            // after the fragment has lost its activity are dropped. The stored
                            // bitmap is not put into the view, since Glide is already showing the
                            // image.
                            if (param != null) {
                                if (getActivity() == null) {
                                    return;
                                }
                                cell.bitmap = (Bitmap) param;
                            }
                        }
                    },
                    cell.imageUri, cell.targetWidth, cell.targetHeight);
        }
    }


    /**
     * Builds one cell's view chain: a wrapper FrameLayout positioned and sized in screen pixels, a
     * CellFrame filling it, and an image view filling that. deselectCell, the border setters and
     * the swap code reach the CellFrame through the image view's getParent().
     */
    private void addCell(final CollageCell cell, float scaleX, float scaleY,
                         String imageUri, FrameLayout collageFrame) {
        // Example: a cell 250 units wide at scaleX 0.8 becomes 200 px; the cast truncates any
        // fraction.
        int widthImagePixels = (int) (cell.width.floatValue() * scaleX);
        int heightImagePixels = (int) (cell.height.floatValue() * scaleY);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(widthImagePixels, heightImagePixels);

        FrameLayout ll = new FrameLayout(getActivity());
        ll.setX(cell.x * scaleX);
        ll.setY(cell.y * scaleY);
        ll.setLayoutParams(flp);

        ViewGroup.LayoutParams clp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        final CellFrame cellFrame = new CellFrame(cell, getActivity());
        cellFrame.setLayoutParams(clp);
        // the first cell's blurred photo is kept as a selectable background
        if (firstCollage) {
            firstCollage = false;

            Bitmap bitmap = exporter.loadScaledBitmap(imageUri, flp.width, flp.height);

            Bitmap blurredBitmap = BlurHelper.blur(getActivity(), bitmap, 25);
            float aspectRatio = (float) blurredBitmap.getWidth() / blurredBitmap.getHeight();

            float width;
            float height;
            // Cover scaling keeps the aspect ratio and fills the cell on both axes, then enlarges
            // the result by 20% and centres it with negative offsets. Example: a 400x200 image in
            // a 300x300 cell has aspect 2, so height 300 and width 600, becoming 720x360 after the
            // enlargement, with offsets of -210 and -30.
            if (blurredBitmap.getWidth() > blurredBitmap.getHeight()) {
                height = flp.height;
                width = height * aspectRatio;
                if (width < flp.width) {
                    width = flp.width;
                    height = width / aspectRatio;
                }
            } else {
                width = flp.width;
                height = width / aspectRatio;
                if (height < flp.height) {
                    height = flp.height;
                    width = height * aspectRatio;
                }
            }
            width *= 1.2f;
            height *= 1.2f;
            float offsetX = (flp.width - width) / 2;
            float offsetY = (flp.height - height) / 2;

            Bitmap sourceBitmap = Bitmap.createScaledBitmap(
                    blurredBitmap, (int) width, (int) height, true);

            // The white canvas ends up at the cell size. Since it is fully opaque, SRC_IN keeps
            // the source pixels over its whole area, and the canvas bounds crop the overhang.
            Bitmap resultBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
            resultBitmap.eraseColor(Color.WHITE);

            resultBitmap = Bitmap.createScaledBitmap(
                    resultBitmap, flp.width, flp.height, true);
            Bitmap mutableBitmap = resultBitmap.copy(resultBitmap.getConfig(), true);

            Canvas canvas = new Canvas(mutableBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(sourceBitmap, offsetX, offsetY, paint);
            // Only mutableBitmap is kept, so the scaled intermediate is recycled right after
            // drawing.
            sourceBitmap.recycle();

            collageBitmap = mutableBitmap;
        }

        ImageView imageView;
        // Photo cells are interactive; background cells get a hidden blurred image instead.
        if (!cell.isBackground) {
            imageView = new CellImageView(getActivity());
            cell.setImage(imageUri, imageView);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            loadCellImage(cell);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In swap mode, tapping another cell swaps bitmaps and moves the selection,
                    // while tapping the selected cell again closes the editor. Outside swap mode,
                    // tapping the selected cell also closes the editor, and any other cell becomes
                    // the selection and opens the edit bar.
                    if (swapMode) {
                        if (cell != selectedCell) {
                            // Order matters: the first setCellBitmap still targets the old
                            // selection and gives it the tapped cell's bitmap. After reselecting,
                            // the saved bitmap goes to the tapped cell, and the highlight moves
                            // with it.
                            Bitmap selectedBitmap = selectedCell.bitmap;
                            setCellBitmap(cell.bitmap);
                            deselectCell();
                            selectedCell = cell;
                            setCellBitmap(selectedBitmap);
                            CellFrame cellFrame = (CellFrame) selectedCell.imageView.getParent();
                            cellFrame.setHighlighted(true);
                            swapMode = false;
                            hideAllPanels();
                            txtSwapDialog.setVisibility(View.GONE);
                        } else {
                            closeEditor();
                        }
                    } else if (cell == selectedCell) {
                        closeEditor();
                    } else {
                        hideAllPanels();
                        showView(bottomBarEditImage);
                        deselectCell();
                        selectedCell = cell;
                        CellFrame cellFrame = (CellFrame) selectedCell.imageView.getParent();
                        cellFrame.setHighlighted(true);
                    }
                }
            });
        } else {
            // Same cover processing as for collageBitmap, applied to this background cell's own
            // photo.
            imageView = new ImageView(getActivity());
            // set blurred bitmap
            Bitmap bitmap = exporter.loadScaledBitmap(imageUri, flp.width, flp.height);
            Bitmap blurredBitmap = BlurHelper.blur(getActivity(), bitmap, 25);
            float aspectRatio = (float) blurredBitmap.getWidth() / blurredBitmap.getHeight();

            float width;
            float height;
            if (blurredBitmap.getWidth() > blurredBitmap.getHeight()) {
                height = flp.height;
                width = height * aspectRatio;
                if (width < flp.width) {
                    width = flp.width;
                    height = width / aspectRatio;
                }
            } else {
                width = flp.width;
                height = width / aspectRatio;
                if (height < flp.height) {
                    height = flp.height;
                    width = height * aspectRatio;
                }
            }
            width *= 1.2f;
            height *= 1.2f;
            float offsetX = (flp.width - width) / 2;
            float offsetY = (flp.height - height) / 2;

            Bitmap sourceBitmap = Bitmap.createScaledBitmap(
                    blurredBitmap, (int) width, (int) height, true);

            Bitmap resultBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
            resultBitmap.eraseColor(Color.WHITE);

            resultBitmap = Bitmap.createScaledBitmap(
                    resultBitmap, flp.width, flp.height, true);
            Bitmap mutableBitmap = resultBitmap.copy(resultBitmap.getConfig(), true);

            Canvas canvas = new Canvas(mutableBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(sourceBitmap, offsetX, offsetY, paint);
            sourceBitmap.recycle();

            imageView.setImageBitmap(mutableBitmap);

            cell.setImage(imageUri, imageView);
            cell.bitmap = mutableBitmap;
            // Hidden with GONE, so the background cell keeps its bitmap but shows nothing.
            imageView.setVisibility(View.GONE);
        }

        cellFrame.addView(imageView);

        ll.addView(cellFrame);
        collageFrame.addView(ll);
    }

    /**
     * Removes the highlight from the current selection's CellFrame, if any, and clears the
     * selection.
     */
    public void deselectCell() {
        if (selectedCell != null) {
            CellFrame cellFrame = (CellFrame) selectedCell.imageView.getParent();
            cellFrame.setHighlighted(false);
        }
        selectedCell = null;
    }

    /**
     * Back priority: an open edit bar is closed first, then the first visible panel, then the
     * screen. The assignments inside the condition leave viewToClose at the first visible panel in
     * the order contBg, layoutlayout, sbCont, because || stops at the first true test.
     */
    public void handleBack() {
        View viewToClose;
        if (bottomBarEditImage.getVisibility() != View.GONE) {
            closeEditor();
        } else if ((viewToClose = this.contBg).getVisibility() != View.GONE
                || (viewToClose = layoutlayout).getVisibility() != View.GONE
                || (viewToClose = sbCont).getVisibility() != View.GONE) {

            hideView(viewToClose);
        } else {
            // With nothing open, the fragment back stack is popped to leave the screen.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }


    /**
     * Showing one bottom bar hides the other. Showing any option panel first hides all four
     * panels, so only one is visible at a time, and other views are simply made visible.
     */
    public void showView(View view) {
        if (view == bottomBarEditImage) contBottomBar.setVisibility(View.GONE);
        else if (view == contBottomBar) bottomBarEditImage.setVisibility(View.GONE);
        else if (view == layoutlayout || view == sbCont || view == contBg || view == contBgColor) {
            contBg.setVisibility(View.GONE);
            contBgColor.setVisibility(View.GONE);
            layoutlayout.setVisibility(View.GONE);
            sbCont.setVisibility(View.GONE);
        }
        if (view.getVisibility() != View.VISIBLE) view.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves both bottom bars as they are.
     */
    protected void hideAllPanels() {
        contBg.setVisibility(View.GONE);
        contBgColor.setVisibility(View.GONE);
        layoutlayout.setVisibility(View.GONE);
        sbCont.setVisibility(View.GONE);
    }

    /**
     * Creates the adapter once and attaches it only when it is not already set, so repeated calls
     * do not reset the list.
     */
    public void setupBackgroundAdapter() {
        if (backgroundAdapter == null) {
            backgroundAdapter = new BackgroundAdapter(getActivity(), bgListener);
        }
        if (rvBgs.getAdapter() != backgroundAdapter) {
            rvBgs.setAdapter(backgroundAdapter);
        }
    }

    public void refreshPages() {
        setFrames(pageList);
    }

    /**
     * actionHandled blocks a second launch until onResume() clears it, and the action with it, so a
     * cancelled edit leaves none behind. The selected cell is handed to the
     * edit screen through BaseActivity.pipSettings, and 101 is the request code.
     */
    public void startAction(String action) {
        if (!actionHandled) {
            actionHandled = true;
            this.action = action;
            BaseActivity.pipSettings = selectedCell;
            // Only ACTION_EDIT launches a screen; any other string still sets actionHandled and
            // action until onResume.
            if (action.equals("ACTION_EDIT")) {
                ((BaseActivity) getActivity()).startSubActivityForResult(
                        EditFragCrop.class.getName(), null, 101);
            }
        }
    }

    /**
     * Replaces the selected cell's photo with the first result and returns when nothing is
     * selected. The old bitmap is recycled and cleared so loadCellImage loads the new URI. The
     * first matching entry in selectedImages is replaced at the same index, keeping the order for
     * later rebuilds; for example, [a,b,c] with cell URI b and result d becomes [a,d,c].
     */
    public void replacePhoto(ArrayList<String> results) {
        if (selectedCell == null)
            return;

        if (selectedCell.bitmap != null && !selectedCell.bitmap.isRecycled()) {
            selectedCell.bitmap.recycle();
            selectedCell.bitmap = null;
            selectedCell.edited = false;
        }

        for (int i = 0; i < selectedImages.size(); i++) {
            if (selectedImages.get(i).equals(selectedCell.imageUri)) {
                selectedImages.remove(i);
                selectedImages.add(i, results.get(0));
                break;
            }

        }
        selectedCell.imageUri = results.get(0);
        loadCellImage(selectedCell);
    }

    /**
     * Mirrors showView for hiding: hiding one bottom bar also hides the other, and hiding a panel
     * hides all four panels.
     */
    public void hideView(View view) {
        if (view == bottomBarEditImage) contBottomBar.setVisibility(View.GONE);
        else if (view == contBottomBar) bottomBarEditImage.setVisibility(View.GONE);
        else if (view == rvFrames || view == sbCont || view == contBg || view == contBgColor) {
            contBg.setVisibility(View.GONE);
            contBgColor.setVisibility(View.GONE);
            layoutlayout.setVisibility(View.GONE);
            sbCont.setVisibility(View.GONE);
        }
        if (view.getVisibility() != View.GONE) view.setVisibility(View.GONE);
    }

    /**
     * Sets layout margins on each non-background CellFrame inside its wrapper, so the photo
     * shrinks by twice the margin on each axis; for example, 3 px on a 300 px wrapper leaves 294
     * px. selectedFrame and its cell views must already exist.
     */
    public void setBorderMargin(int borderMargin) {
        this.borderMargin = borderMargin;

        for (int i = 0; i < selectedFrame.cells.size(); i++) {
            if (!selectedFrame.cells.get(i).isBackground) {
                CellFrame cellFrame = (CellFrame) selectedFrame.cells.get(i).imageView.getParent();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cellFrame.getLayoutParams();
                params.setMargins(this.borderMargin, this.borderMargin, this.borderMargin, this.borderMargin);
                cellFrame.setLayoutParams(params);
            }
        }
    }

    /**
     * Stores the radius on each non-background CellFrame and invalidates it so it redraws with the
     * new corners; background cells are skipped.
     */
    public void setBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;

        for (int i = 0; i < selectedFrame.cells.size(); i++) {
            CollageCell cell = selectedFrame.cells.get(i);
            if (!cell.isBackground) {
                CellFrame cellFrame = (CellFrame) cell.imageView.getParent();
                cellFrame.setClipChildren(true);
                cellFrame.cornerRadius = this.borderRadius;
                cellFrame.invalidate();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Templates are chosen by the number of selected images, using the first group only, so
        // selectedImages must already be filled when onCreate runs.
        pageList = FrameCatalog2.getInstance().selectFrame(getActivity(), selectedImages.size()).groups.get(0).templates;
        currentPage = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the edit screen, or cancelling it, re-enables startAction and drops any
        // pending action.
        actionHandled = false;
        action = null;
    }

    @Override
    public void onDestroyView() {
        hideAllPanels();
        // Frees the blurred cover bitmap before the base class tears down the views.
        if (collageBitmap != null && !collageBitmap.isRecycled())
            collageBitmap.recycle();

        super.onDestroyView();
    }
}
