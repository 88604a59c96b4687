package com.ZalreTec.PIPPhotoCamera.frames;

import java.util.ArrayList;

/**
 * A list of templates shown together.
 */
public class CollageGroup {
    public ArrayList<CollageTemplate> templates = new ArrayList<>();
}
