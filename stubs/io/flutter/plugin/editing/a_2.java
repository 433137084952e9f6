// Stand-in for a rethrow helper: wraps the error unchecked.
package io.flutter.plugin.editing;

public final class a_2 {
    public static void i(Throwable error) {
        throw new RuntimeException(error);
    }
}
