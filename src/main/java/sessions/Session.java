/*
 * A session that reports whether it is active and can be refreshed.
 */
package sessions;

public interface Session {
    boolean isActive();

    void refresh();
}
