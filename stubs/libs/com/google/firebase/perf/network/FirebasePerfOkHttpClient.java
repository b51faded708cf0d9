// Stand-in for Firebase Performance (com.google.firebase.perf; the served one needs a newer AndroidX and
// okhttp 4): no network timing is collected, the call is simply enqueued.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public class FirebasePerfOkHttpClient {
    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
