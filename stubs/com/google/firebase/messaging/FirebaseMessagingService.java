// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a Service the push server
// would talk to; with no server here nothing calls onNewToken, and binding is not supported.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public FirebaseMessagingService() {
    }

    /** Called when the push token changes; does nothing here. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
