/*
 * LinkedHashMap of weak bitmap references, in access order when built with accessOrder true as
 * ImageMemoryCache does, holding at most 20 entries.
 */
package com.renretec.manicure.image;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

class WeakBitmapMap extends LinkedHashMap<String, WeakReference<Bitmap>> {

    private static final long serialVersionUID = 6040103833179403725L;

    final ImageMemoryCache cache;

    WeakBitmapMap(ImageMemoryCache cache, int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
        this.cache = cache;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, WeakReference<Bitmap>> entry) {
        // Checked after each insert: the 21st entry makes the map drop its eldest one, so the size
        // stays at 20.
        return size() > 20;
    }
}
