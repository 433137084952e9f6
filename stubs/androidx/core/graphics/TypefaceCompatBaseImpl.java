// Stand-in for TypefaceCompat's implementation (font rendering): a typeface from the first font's file.
package androidx.core.graphics;

import android.content.Context;
import android.graphics.Typeface;

import fonts.FontResult;

public final class TypefaceCompatBaseImpl {
    public Typeface createFromFontInfo(Context context, FontResult[] fonts, int style) {
        return Typeface.createFromFile(fonts[0].uri.getPath());
    }
}
