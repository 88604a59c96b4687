// Stand-in for the SimpleCropView Utils: only the Uri-permission helper.
package com.isseiaoki.simplecropview.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {

    public static Uri ensureUriPermission(Context context, Intent intent) {
        Uri uri = intent.getData();
        if (uri != null && (intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                context.getContentResolver().takePersistableUriPermission(uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException e) {
                // The grant is not persistable; the temporary grant still covers this use.
            }
        }
        return uri;
    }
}
