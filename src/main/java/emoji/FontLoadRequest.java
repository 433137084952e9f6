/*
 * fetchFont asks the loader for a font using the stored context. cleanUp nulls the callback while
 * holding the monitor, so code that reads the callback under the same monitor sees either the
 * callback or null, never a half-finished change.
 */
package emoji;

import android.content.Context;

import androidx.emoji2.text.MetadataRepoLoaderCallback;

import fonts.FontResult;
import loaders.FontLoader;

/** A request to load emoji metadata; the callback is read and cleared under monitor. */
public final class FontLoadRequest {
    public final Context context;
    public final FontLoader loader;
    /**
     * Guards callback; the field is final, so every thread locks the same object.
     */
    public final Object monitor = new Object();
    public MetadataRepoLoaderCallback callback;

    public FontLoadRequest(Context context, FontLoader loader, MetadataRepoLoaderCallback callback) {
        this.context = context;
        this.loader = loader;
        this.callback = callback;
    }

    public FontResult fetchFont() {
        return loader.fetch(context);
    }

    public void cleanUp() {
        synchronized (monitor) {
            callback = null;
        }
    }
}
