/*
 * Deferred work that continues when resume is called, e.g. by EventRunnable kind 23.
 */
package futures;

public interface DeferredTask {
    void resume();
}
