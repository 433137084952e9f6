/*
 * A plugin connection that can be closed, as EventRunnable kind 22 does.
 */
package plugin;

public interface Connection {
    void close();
}
