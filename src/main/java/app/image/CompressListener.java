/*
 * Callbacks for compression start, per-index output file, and per-index failure.
 */
package app.image;

import java.io.File;

public interface CompressListener {
    void onStart();

    void onSuccess(File file, int index);

    void onError(int index, Throwable error);
}
