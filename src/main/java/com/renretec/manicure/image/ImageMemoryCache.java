/*
 * Two-level bitmap memory cache: an LRU of strong references sized in bytes, backed by a small
 * access-ordered map of weak references that receives whatever the LRU drops. A weak hit whose
 * bitmap has not been collected is promoted back to the LRU. Both levels are static, so
 * constructing a new instance replaces the caches for every holder.
 */
package com.renretec.manicure.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public class ImageMemoryCache {

    /**
     * Passed as the weak map's initial capacity.
     */
    private static final int WEAK_CACHE_CAPACITY = 20;

    private static LruCache<String, Bitmap> lruCache;

    static LinkedHashMap<String, WeakReference<Bitmap>> weakCache;

    /**
     * For example, a memory class of 64 gives 64 × 1048576 / 4 = 16777216 bytes for the strong
     * cache.
     */
    public ImageMemoryCache(Context context) {
        // a quarter of the app's memory class, in bytes
        int maxSize = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass()
                * 1048576 / 4;
        lruCache = new BitmapLruCache(this, maxSize);
        weakCache = new WeakBitmapMap(this, WEAK_CACHE_CAPACITY, 0.75F, true);
    }

    public Bitmap getBitmap(String key) {
        Bitmap bitmap;
        synchronized (lruCache) {
            bitmap = lruCache.get(key);
            // The remove also runs entryRemoved, which puts a weak reference into the weak map, so
            // a strong hit leaves a weak entry as well.
            if (bitmap != null) {
                // move the entry to the most recently used position
                lruCache.remove(key);
                lruCache.put(key, bitmap);
                return bitmap;
            }
        }
        synchronized (weakCache) {
            WeakReference<Bitmap> reference = weakCache.get(key);
            if (reference != null) {
                bitmap = reference.get();
                if (bitmap != null) {
                    // A live weak hit goes back to the LRU and leaves the weak map. A collected
                    // one is only dropped, and the caller gets null.
                    lruCache.put(key, bitmap);
                    weakCache.remove(key);
                    return bitmap;
                }
                weakCache.remove(key);
            }
        }
        return null;
    }

    public void putBitmap(String key, Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (lruCache) {
                lruCache.put(key, bitmap);
            }
        }
    }

    /**
     * The strong removal must come before the weak one, because LruCache.remove runs entryRemoved,
     * which adds the key back to the weak map.
     */
    public void removeBitmap(String key) {
        if (key != null) {
            synchronized (lruCache) {
                lruCache.remove(key);
            }
            synchronized (weakCache) {
                weakCache.remove(key);
            }
        }
    }

    /**
     * Drops every bitmap, strong and weak.
     */
    public void clear() {
        synchronized (lruCache) {
            // evictAll hands every entry to the weak map through entryRemoved, so the weak clear
            // has to come after it.
            lruCache.evictAll();
        }
        synchronized (weakCache) {
            weakCache.clear();
        }
    }

    /**
     * Empties only the weak level; the strong LRU keeps its bitmaps.
     */
    public void clearWeakCache() {
        weakCache.clear();
    }
}
