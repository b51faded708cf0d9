// Stand-in for Tencent VasSonic (com.tencent.sonic.sdk, not served here):
// the engine: made once with the app's runtime, it creates one session per url at a time.
package com.tencent.sonic.sdk;

import java.util.HashMap;
import java.util.Map;

public class SonicEngine {
    private static SonicEngine instance;
    private final SonicRuntime runtime;
    private final Map<String, SonicSession> sessions = new HashMap<>();

    private SonicEngine(SonicRuntime runtime) {
        this.runtime = runtime;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) {
            instance = new SonicEngine(runtime);
        }
        return instance;
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return instance != null;
    }

    public static synchronized SonicEngine getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SonicEngine.createInstance must be called first");
        }
        return instance;
    }

    public SonicRuntime getRuntime() {
        return runtime;
    }

    /** A new session for url, or null while another session for it is alive. */
    public synchronized SonicSession createSession(String url, SonicSessionConfig sessionConfig) {
        if (sessions.containsKey(url)) {
            runtime.log("SonicEngine", SonicRuntime.LOG_I, "session for " + url + " is still alive");
            return null;
        }
        SonicSession session = new SonicSession(url, sessionConfig, runtime);
        sessions.put(url, session);
        return session;
    }

    synchronized void removeSession(SonicSession session) {
        if (sessions.get(session.getCurrentUrl()) == session) {
            sessions.remove(session.getCurrentUrl());
        }
    }
}
