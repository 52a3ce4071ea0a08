// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (no Google servers here): keeps the
// auto-init switch and topics; the token is made once per run (one install here), as a registered
// phone has one.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public final List<String> topics = new ArrayList<>();
    private boolean autoInit;
    private String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public boolean isAutoInitEnabled() { return autoInit; }
    public void setAutoInitEnabled(boolean enabled) { autoInit = enabled; }

    public Task<String> getToken() {
        return token == null ? Tasks.forException(new java.io.IOException("SERVICE_NOT_AVAILABLE")) : Tasks.forResult(token);
    }

    /** Stand-in: the token the next getToken() answers (null: none). */
    public void setToken(String value) { token = value; }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
