/*
 * Keeps one shared TypefaceCompatBaseImpl instance for typeface work.
 */
package typefaces;

import androidx.core.graphics.TypefaceCompatBaseImpl;

public final class TypefaceSupport {
    public static final TypefaceCompatBaseImpl impl = new TypefaceCompatBaseImpl();
}
