// Stand-in for the push-messaging service (a server, not rebuilt): counts token sync requests.
package com.google.firebase.messaging;

public final class FirebaseMessaging {
    public int syncRequests;

    public void requestTokenSync() {
        syncRequests++;
    }
}
