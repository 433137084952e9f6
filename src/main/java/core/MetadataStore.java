package core;

import android.graphics.Typeface;

import java.nio.ByteBuffer;

/** Emoji metadata loaded from a font. */
public final class MetadataStore {
    public final Typeface typeface;
    public final ByteBuffer metadata;
    // the store's TaskQueue, set by the caller
    public Object queue;

    public MetadataStore(Typeface typeface, ByteBuffer metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
