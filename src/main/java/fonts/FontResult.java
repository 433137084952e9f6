package fonts;

import android.net.Uri;

/** A fetched font; status 0 is OK. */
public final class FontResult {
    public final int status;
    public final Uri uri;

    public FontResult(int status, Uri uri) {
        this.status = status;
        this.uri = uri;
    }
}
