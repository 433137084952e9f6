/*
 * Holds restoration bytes, which stay null until a handler stores them.
 */
package restoration;

public final class RestorationState {
    public byte[] data;
}
