/*
 * Runs once when the app process starts and loads shared data that activities can read through
 * public fields. It lists asset folders "0" to "8" into one list per folder and gathers them in
 * allFolderFiles. It then decodes the first eight files of folder "8" into Drawables held in
 * thumbnails. It installs the default font used through BaseActivity's context wrapper, clears
 * Glide's memory cache on this thread and clears its disk cache on a new thread.
 */
package com.ZalreTec.PIPPhotoCamera;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class SelfieCameraApp extends Application {


    public ArrayList<String> folder0Files;
    public ArrayList<String> folder1Files;
    public ArrayList<String> folder2Files;
    public ArrayList<String> folder3Files;
    public ArrayList<String> folder4Files;
    public ArrayList<String> folder5Files;
    public ArrayList<String> folder6Files;
    public ArrayList<String> folder7Files;
    public ArrayList<String> folder8Files;
    public ArrayList<ArrayList<String>> allFolderFiles;
    public ArrayList<Drawable> thumbnails;
    /**
     * Scratch array for the eight decoded images of folder "8"; they are copied into thumbnails in
     * index order.
     */
    Drawable thumbnailDrawables[] = new Drawable[8];


    @Override
    public void onCreate() {
        super.onCreate();

        // Both lists are created before the try blocks, so they are non-null even when asset
        // listing or decoding fails.
        allFolderFiles = new ArrayList<ArrayList<String>>();
        thumbnails = new ArrayList<Drawable>();

        try {
            // AssetManager.list returns names relative to the folder, which is why the opens below
            // prefix "8/".
            String[] list0 = this.getAssets().list("0");
            String[] list1 = this.getAssets().list("1");
            String[] list2 = this.getAssets().list("2");
            String[] list3 = this.getAssets().list("3");
            String[] list4 = this.getAssets().list("4");
            String[] list5 = this.getAssets().list("5");
            String[] list6 = this.getAssets().list("6");
            String[] list7 = this.getAssets().list("7");
            String[] list8 = this.getAssets().list("8");

            folder0Files = new ArrayList<String>(Arrays.asList(list0));
            folder1Files = new ArrayList<String>(Arrays.asList(list1));
            folder2Files = new ArrayList<String>(Arrays.asList(list2));
            folder3Files = new ArrayList<String>(Arrays.asList(list3));
            folder4Files = new ArrayList<String>(Arrays.asList(list4));
            folder5Files = new ArrayList<String>(Arrays.asList(list5));
            folder6Files = new ArrayList<String>(Arrays.asList(list6));
            folder7Files = new ArrayList<String>(Arrays.asList(list7));
            folder8Files = new ArrayList<String>(Arrays.asList(list8));

            // The add order makes allFolderFiles.get(n) the contents of asset folder n, for n from
            // 0 to 8.
            allFolderFiles.add(folder0Files);
            allFolderFiles.add(folder1Files);
            allFolderFiles.add(folder2Files);
            allFolderFiles.add(folder3Files);
            allFolderFiles.add(folder4Files);
            allFolderFiles.add(folder5Files);
            allFolderFiles.add(folder6Files);
            allFolderFiles.add(folder7Files);
            allFolderFiles.add(folder8Files);

        } catch (IOException e) {
            // If listing throws, every folderNFiles stays null; the next block then fails at
            // folder8Files.get and only prints the trace, leaving thumbnails empty.
            e.printStackTrace();
        }


        try {
            // Folder "8" needs at least eight entries, taken in listing order; with fewer, get
            // throws, the catch below runs, and nothing is added to thumbnails.
            InputStream ims = getAssets().open("8/"+folder8Files.get(0));
            InputStream ims1 = getAssets().open("8/"+folder8Files.get(1));
            InputStream ims2 = getAssets().open("8/"+folder8Files.get(2));
            InputStream ims3 = getAssets().open("8/"+folder8Files.get(3));
            InputStream ims4 = getAssets().open("8/"+folder8Files.get(4));
            InputStream ims5 = getAssets().open("8/"+folder8Files.get(5));
            InputStream ims6 = getAssets().open("8/"+folder8Files.get(6));
            InputStream ims7 = getAssets().open("8/"+folder8Files.get(7));
            // load image as Drawable
            thumbnailDrawables[0] = Drawable.createFromStream(ims, null);
            thumbnailDrawables[1] = Drawable.createFromStream(ims1, null);
            thumbnailDrawables[2] = Drawable.createFromStream(ims2, null);
            thumbnailDrawables[3] = Drawable.createFromStream(ims3, null);
            thumbnailDrawables[4] = Drawable.createFromStream(ims4, null);
            thumbnailDrawables[5] = Drawable.createFromStream(ims5, null);
            thumbnailDrawables[6] = Drawable.createFromStream(ims6, null);
            thumbnailDrawables[7] = Drawable.createFromStream(ims7, null);

            // A decode that fails gives null from createFromStream, and that null is still added,
            // so thumbnails keeps its eight slots in folder order.
            for(int i=0;i<8;i++){
                thumbnails.add(thumbnailDrawables[i]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The path is relative to assets; activities pick up this font only through
        // CalligraphyContextWrapper in BaseActivity.attachBaseContext.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/HelveticaNeueLTStd-Lt.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());


        // Glide requires clearMemory on the main thread and clearDiskCache off it, so the disk
        // clear runs in preloadTask on its own thread.
        Glide.get(this).clearMemory();
        new Thread(preloadTask).start();

    }

    /**
     * Initialized as a field when the Application object is constructed, so it exists before
     * onCreate starts the thread.
     */
    Runnable preloadTask = new Runnable() {

        @Override
        public void run() {
            Glide.get(SelfieCameraApp.this).clearDiskCache();
        }
    };

}
