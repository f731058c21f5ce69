/*
 * LRU cache of strong bitmap references whose size is counted in bytes. Each entry it drops moves
 * into ImageMemoryCache's weak map.
 */
package com.renretec.manicure.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.WeakReference;

class BitmapLruCache extends LruCache<String, Bitmap> {

    final ImageMemoryCache cache;

    BitmapLruCache(ImageMemoryCache cache, int maxSize) {
        super(maxSize);
        this.cache = cache;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Bytes per row times rows. For example, a 100×50 ARGB_8888 bitmap is 400 × 50 = 20000
        // bytes, and the sum of these is checked against maxSize.
        return bitmap != null ? bitmap.getRowBytes() * bitmap.getHeight() : 0;
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        // bitmaps leaving the strong cache stay reachable through a weak reference
        if (oldValue != null) {
            // entryRemoved also runs on an explicit remove and on a put that replaces a key, not
            // only on eviction, so those paths add weak entries too.
            ImageMemoryCache.weakCache.put(key, new WeakReference<Bitmap>(oldValue));
        }
    }
}
