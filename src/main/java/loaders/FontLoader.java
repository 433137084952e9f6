package loaders;

import android.content.Context;

import fonts.FontResult;

/** The system font provider. */
public interface FontLoader {
    FontResult fetch(Context context);
}
