// Stand-in for Firebase Performance (com.google.firebase.perf; the served one needs a newer AndroidX and
// okhttp 4): no network timing is collected, the connection is returned as it is.
package com.google.firebase.perf.network;

import java.net.URLConnection;

public class FirebasePerfUrlConnection {
    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }
}
