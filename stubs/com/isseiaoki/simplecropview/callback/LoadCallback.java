// Stand-in for the SimpleCropView load callback.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {

    void onSuccess();

    void onError(Throwable e);
}
