package com.ralsadex.mig.commonframework.net;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit for one base URL: OkHttp with an on-disk cache in the app's cache folder, Gson
 * bodies, and the HTTP log when asked for.
 */
public class RetrofitClient {
    /**
     * 10 * 1024 * 1024 = 10485760 bytes of response cache.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    /** One cache for all clients: OkHttp wants a single owner of a cache folder. */
    private static Cache cache;

    private final Context context;
    private final String baseUrl;
    private HttpLoggingInterceptor.Level logLevel;

    public RetrofitClient(Context context, String baseUrl) {
        // Keeps the application context when there is one, so a long-lived client does not hold an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.baseUrl = baseUrl;
    }

    /**
     * Logs each request and response at the given level when enabled is true; otherwise nothing is
     * logged.
     */
    public RetrofitClient setLogging(boolean enabled, HttpLoggingInterceptor.Level level) {
        // null means logging is off, and getRetrofit then adds no interceptor.
        logLevel = enabled ? level : null;
        return this;
    }

    private static synchronized Cache getCache(Context context) {
        File dir = new File(context.getCacheDir(), "http");
        // A new Cache is made only when the folder differs; otherwise every client shares the same
        // instance.
        if (cache == null || !cache.directory().equals(dir)) {
            cache = new Cache(dir, CACHE_SIZE);
        }
        return cache;
    }

    /**
     * Each call builds a new OkHttpClient and Retrofit, using the log level set at the time of the
     * call.
     */
    public Retrofit getRetrofit() {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cache(getCache(context));
        if (logLevel != null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(logLevel);
            client.addInterceptor(logging);
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
