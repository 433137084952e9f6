/*
 * Pairs an intent with the completer that is finished when its processing ends or times out.
 */
package core;

import android.content.Intent;

import futures.Completer;

public final class ServiceRequest {
    public final Intent intent;
    public final Completer completion;

    public ServiceRequest(Intent intent, Completer completion) {
        this.intent = intent;
        this.completion = completion;
    }
}
