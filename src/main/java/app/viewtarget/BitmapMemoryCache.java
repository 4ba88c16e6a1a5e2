/*
 * Declares the bitmap memory cache operations: lookup and store by key, removal by bitmap, and
 * trimming by level.
 */
package app.viewtarget;

import android.graphics.Bitmap;

import coil.memory.MemoryCache$Key;

public interface BitmapMemoryCache {
    boolean remove(Bitmap bitmap);
    MemoryCacheValue.Entry get(MemoryCache$Key key);
    void set(MemoryCache$Key key, Bitmap value, boolean isSampled, int size);
    void trimMemory(int level);
}
