// Stand-in for TypefaceCompat (font rendering): a typeface from the first font's file.
package com.google.android.gms.internal.auth;

import android.content.Context;
import android.graphics.Typeface;

import fonts.FontResult;

public final class j_2 {
    public Typeface o(Context context, FontResult[] fonts, int style) {
        return Typeface.createFromFile(fonts[0].uri.getPath());
    }
}
