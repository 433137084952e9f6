// Stand-in for the Flutter engine's native bridge: records the font manager prefetch.
package io.flutter.embedding.engine;

public final class FlutterJNI {
    public boolean fontManagerPrefetched;

    public void prefetchDefaultFontManager() {
        fontManagerPrefetched = true;
    }
}
