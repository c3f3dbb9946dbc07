/*
 * Serves as both a Zego destroy-completion callback, which does nothing, and an ExoPlayer Consumer
 * that tells a DRM event dispatcher its keys were removed.
 */
package com.eldatia.lite.activity;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.util.Consumer;

import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;

/**
 * 多功能回调处理器
 */
public final class CallbackRouter implements
        IZegoDestroyCompletionCallback,
        Consumer {


    public final int mode;

    public CallbackRouter(int mode) {
        this.mode = mode;
    }

    /**
     * The argument must be a DrmSessionEventListener.EventDispatcher, or the cast throws
     * ClassCastException.
     */
    @Override
    public void accept(Object o) {
        ((DrmSessionEventListener.EventDispatcher)o).drmKeysRemoved();
    }


    @Override
    public void onDestroyCompletion() {
    }

}
