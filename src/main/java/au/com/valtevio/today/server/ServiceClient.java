/*
 * Holds one lazily built Retrofit instance that callers use to create the api interfaces. Its base
 * URL is the fixed default app host. Paths without a leading slash resolve under it, and paths
 * with one resolve from its root. Bodies go through the project's ConverterFactory, and calls
 * return RxJava2 types.
 */
package au.com.valtevio.today.server;

import au.com.valtevio.today.server.converter.ConverterFactory;
import au.com.valtevio.today.utils.OkHttpUtils;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ServiceClient {
    private Retrofit retrofit;
    /**
     * volatile lets the double-checked creation in getClient publish a fully built client to other
     * threads.
     */
    private volatile static ServiceClient serviceClient;

    private ServiceClient(){
        this.buildRetrofit();
    }

    public static ServiceClient getClient(){
        if (serviceClient == null) {
            synchronized (ServiceClient.class) {
                if (serviceClient == null) {
                    serviceClient = new ServiceClient();
                }
            }
        }
        return serviceClient;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    private void buildRetrofit(){
        // The OkHttp client comes from the OkHttpUtils singleton, so requests share its settings.
        retrofit = new Retrofit.Builder().baseUrl("http://app.newsapp.example/")
                .addConverterFactory(ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(buildHttpClient()).build();
    }

    private OkHttpClient buildHttpClient(){
        return OkHttpUtils.getInstance();
    }
}
