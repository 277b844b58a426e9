// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: there is no push server, so topic
// subscriptions are kept here, in the set of subscribed topics.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class FirebaseMessaging {
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    private static FirebaseMessaging instance;

    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        if (!isValidTopic(topic)) {
            return Task.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        synchronized (topics) {
            topics.add(topic);
        }
        return Task.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        if (!isValidTopic(topic)) {
            return Task.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        synchronized (topics) {
            topics.remove(topic);
        }
        return Task.forResult(null);
    }

    /** The topics subscribed to now, in the order they were subscribed. */
    public Set<String> getSubscribedTopics() {
        synchronized (topics) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(topics));
        }
    }

    private static boolean isValidTopic(String topic) {
        return topic != null && TOPIC_NAME.matcher(topic).matches();
    }
}
