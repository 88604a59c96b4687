package com.ZalreTec.PIPPhotoCamera.util;

/**
 * Reports a click with the clicked item: a position, a template, a filter, a path or a resource id,
 * as each caller documents.
 */
public interface ClickCallback {
    void onClick(Object item);
}
