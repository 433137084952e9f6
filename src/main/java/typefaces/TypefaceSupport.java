package typefaces;

import com.google.android.gms.internal.auth.j_2;

public final class TypefaceSupport {
    public static final j_2 impl = new j_2();
}
