// Stand-in for a Kotlin-style error helper: throws IllegalStateException with the message.
package org.apache.tika.fork;

public final class a_2 {
    public static void n(String message) {
        throw new IllegalStateException(message);
    }
}
