/*
 * Keeps one process-wide map from string keys to bitmaps; callers read and write the returned map
 * directly, and nothing here evicts entries or limits its size.
 */
package com.zentalix.rock.gdtraffic.vo;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片缓存（单例）
 */
public class ImageCache {

    private static ImageCache instance = new ImageCache();
    private Map<String, Bitmap> cacheBitmaps = new HashMap<String, Bitmap>();

    public static ImageCache getInstance() {
        return instance;
    }

    public Map<String, Bitmap> getCacheBitmaps() {
        return cacheBitmaps;
    }
}
