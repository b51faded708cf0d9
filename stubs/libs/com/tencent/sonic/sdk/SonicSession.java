// Stand-in for Tencent VasSonic (com.tencent.sonic.sdk, not served here):
// one page load. When its client is ready it shows the cache interceptor's page if there is one, else the
// page read from the connection interceptor's connection (on a worker thread, shown on the main thread),
// else lets the client load the url itself.
package com.tencent.sonic.sdk;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;

public class SonicSession {
    private final String url;
    private final SonicSessionConfig config;
    private final SonicRuntime runtime;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SonicSessionClient client;
    private volatile boolean destroyed;

    SonicSession(String url, SonicSessionConfig config, SonicRuntime runtime) {
        this.url = url;
        this.config = config;
        this.runtime = runtime;
    }

    public String getCurrentUrl() {
        return url;
    }

    public boolean bindClient(SonicSessionClient client) {
        if (this.client != null || destroyed) {
            return false;
        }
        this.client = client;
        client.bindSession(this);
        return true;
    }

    public boolean onClientReady() {
        if (client == null || destroyed) {
            return false;
        }
        String cache = SonicCacheInterceptor.getSonicCacheData(this, config.cacheInterceptor);
        if (cache != null) {
            client.loadDataWithBaseUrl(baseUrl(), cache, "text/html", "utf-8", baseUrl());
            return true;
        }
        if (config.connectionInterceptor == null) {
            client.loadUrl(url, null);
            return true;
        }
        new Thread(this::loadFromConnection, "sonic-session").start();
        return true;
    }

    private void loadFromConnection() {
        SonicSessionConnection connection = config.connectionInterceptor.getConnection(this, new Intent());
        String page = null;
        try {
            if (connection != null && connection.connect() == 0) {
                BufferedInputStream in = connection.getResponseStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                page = out.toString("UTF-8");
            }
        } catch (Exception e) {
            runtime.log("SonicSession", SonicRuntime.LOG_E, "load " + url + " failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        final String data = page;
        mainHandler.post(() -> {
            if (destroyed || client == null) {
                return;
            }
            if (data != null) {
                client.loadDataWithBaseUrl(baseUrl(), data, "text/html", "utf-8", baseUrl());
            } else {
                client.loadUrl(url, null);
            }
        });
    }

    /** The url as base of a page given as data; null when it is only an id (not a web address). */
    private String baseUrl() {
        return url.startsWith("http://") || url.startsWith("https://") ? url : null;
    }

    public void destroy() {
        destroyed = true;
        SonicEngine.getInstance().removeSession(this);
    }
}
