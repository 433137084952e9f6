package emoji;

import android.content.Context;

import com.google.android.gms.internal.auth.p_2;

import fonts.FontResult;
import loaders.FontLoader;

/** A request to load emoji metadata; the callback is read and cleared under monitor. */
public final class FontLoadRequest {
    public final Context context;
    public final FontLoader loader;
    public final Object monitor = new Object();
    public p_2 callback;

    public FontLoadRequest(Context context, FontLoader loader, p_2 callback) {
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
