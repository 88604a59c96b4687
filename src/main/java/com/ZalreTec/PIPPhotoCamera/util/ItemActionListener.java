package com.ZalreTec.PIPPhotoCamera.util;

/**
 * Reports a chosen item together with its position in the list it came from.
 */
public interface ItemActionListener {
    void onItemSelected(Object item, int position);
}
