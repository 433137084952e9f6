/*
 * A CompletableFuture whose finish completes it; any finish after the first is ignored.
 */
package futures;

import java.util.concurrent.CompletableFuture;

public final class Completer extends CompletableFuture<Object> {
    public void finish(Object result) {
        complete(result);
    }
}
