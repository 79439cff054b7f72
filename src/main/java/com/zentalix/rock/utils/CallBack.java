/*
 * Binds to the main looper, so its messages run on the UI thread.
 */
package com.zentalix.rock.utils;

import android.os.Handler;
import android.os.Looper;

// 播放器在主线程上回调的 Handler
public class CallBack extends Handler {

    public CallBack() {
        super(Looper.getMainLooper());
    }
}
