// Stand-in for the PickPhotoView picker screen: a grid of the images in Pictures and DCIM;
// taps toggle picks and the picked paths are returned in pick order.
package com.werb.pickphotoview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.werb.pickphotoview.util.PickConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class PickPhotoActivity extends Activity {

    private final ArrayList<String> picked = new ArrayList<>();
    private ArrayList<String> images;
    private int pickSize;
    private int selectColor;
    private int cellSize;
    private Button done;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        // The click-selectable, light-status-bar and status-bar-colour extras are never read, so
        // those Builder settings have no effect in this stub, unlike the library picker.
        pickSize = Math.max(1, in.getIntExtra(PickConfig.EXTRA_PICK_SIZE, 9));
        int span = Math.max(1, in.getIntExtra(PickConfig.EXTRA_SPAN_COUNT, 4));
        selectColor = color(in.getStringExtra(PickConfig.EXTRA_SELECT_ICON_COLOR), 0xFF00C07F);
        int toolbarColor = color(in.getStringExtra(PickConfig.EXTRA_TOOLBAR_COLOR), Color.WHITE);
        int textColor = color(in.getStringExtra(PickConfig.EXTRA_TOOLBAR_TEXT_COLOR), Color.BLACK);
        cellSize = getResources().getDisplayMetrics().widthPixels / span;
        images = listImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        done = new Button(this);
        done.setBackgroundColor(toolbarColor);
        done.setTextColor(textColor);
        done.setOnClickListener(v -> finishWithPicks());
        done.setVisibility(pickSize > 1 ? View.VISIBLE : View.GONE);
        root.addView(done);

        GridView grid = new GridView(this);
        grid.setNumColumns(span);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(images.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        updateDone();
    }

    private void toggle(String path) {
        if (!picked.remove(path)) {
            if (picked.size() >= pickSize) {
                return;
            }
            picked.add(path);
            if (pickSize == 1) {
                finishWithPicks();
                return;
            }
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        done.setText("Done (" + picked.size() + "/" + pickSize + ")");
        done.setEnabled(!picked.isEmpty());
    }

    private void finishWithPicks() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(
                PickConfig.INTENT_IMG_LIST_SELECT, new ArrayList<>(picked)));
        finish();
    }

    private static int color(String value, int fallback) {
        return value == null ? fallback : Color.parseColor(value);
    }

    @SuppressWarnings("deprecation")
    public static ArrayList<String> listImages() {
        ArrayList<File> found = new ArrayList<>();
        for (String type : new String[] {Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            File[] children = Environment.getExternalStoragePublicDirectory(type).listFiles();
            for (File child : children == null ? new File[0] : children) {
                File[] inner = child.isDirectory() ? child.listFiles() : new File[] {child};
                for (File f : inner == null ? new File[0] : inner) {
                    String name = f.getName().toLowerCase(Locale.ROOT);
                    // GIF files are never listed here, even with EXTRA_SHOW_GIF set, which in the
                    // library lets GIFs appear.
                    if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg")
                            || name.endsWith(".png") || name.endsWith(".webp"))) {
                        found.add(f);
                    }
                }
            }
        }
        found.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        ArrayList<String> paths = new ArrayList<>();
        for (File f : found) {
            paths.add(f.getAbsolutePath());
        }
        return paths;
    }

    private static Bitmap decodeThumb(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / size);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private class ImageAdapter extends ArrayAdapter<String> {

        ImageAdapter() {
            super(PickPhotoActivity.this, 0, images);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView cell = (ImageView) convertView;
            if (cell == null) {
                cell = new ImageView(getContext());
                cell.setLayoutParams(new AbsListView.LayoutParams(-1, cellSize));
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.setPadding(cellSize / 16, cellSize / 16, cellSize / 16, cellSize / 16);
            }
            String path = images.get(position);
            if (!path.equals(cell.getTag())) {
                cell.setTag(path);
                cell.setImageBitmap(decodeThumb(path, Math.max(1, cellSize)));
            }
            cell.setBackgroundColor(picked.contains(path) ? selectColor : Color.TRANSPARENT);
            return cell;
        }
    }
}
