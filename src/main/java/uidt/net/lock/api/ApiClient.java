/*
 * Builds Retrofit service proxies for two servers. createService pairs the cookie-keeping OkHttp
 * builder with the Retrofit builder for AppConfig.cuasServerUrl, and createAlternateService pairs
 * the cookie-less builder with AppConfig.authServerUrl. All four builders are static, made once at
 * class load and reused, so each call builds a fresh OkHttpClient and Retrofit from shared state.
 * Both clients use one disk cache, 5 s connect and write timeouts, a 10 s read timeout and retry
 * on connection failure. Loading the class calls getCacheDir() on AppAplication.getAppContext(),
 * so that context must exist first.
 */
package uidt.net.lock.api;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import uidt.net.lock.app.AppAplication;
import uidt.net.lock.util.AppConfig;

public class ApiClient {

    // 50 * 1024 * 1024 = 52,428,800 bytes. Both client builders use this one cache on the
    // CacheFile directory.
    private static final Cache sharedCache =
        new Cache(new File(AppAplication.getAppContext().getCacheDir(), "CacheFile"), 50 * 1024 * 1024);

    /**
     * Static fields initialise in textual order, so sharedCache is already set when these builders
     * are created; moving these fields above sharedCache would hand them a null cache.
     */
    private static final OkHttpClient.Builder cookieClientBuilder = createCookieClientBuilder();
    private static final OkHttpClient.Builder plainClientBuilder = createPlainClientBuilder();

    /**
     * The base URL given here is set again on every createService call, so each new service picks
     * up the current AppConfig value.
     */
    private static final Retrofit.Builder primaryRetrofitBuilder =
        new Retrofit.Builder()
            .baseUrl(AppConfig.cuasServerUrl)
            .addConverterFactory(GsonConverterFactory.create());

    private static final Retrofit.Builder secondaryRetrofitBuilder =
        new Retrofit.Builder()
            .baseUrl(AppConfig.authServerUrl)
            .addConverterFactory(GsonConverterFactory.create());

    public static <S> S createService(Class<S> serviceClass) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // With Level.NONE the interceptor passes requests through without logging anything.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient okHttpClient = cookieClientBuilder.addInterceptor(logging).build();
        return primaryRetrofitBuilder.baseUrl(AppConfig.cuasServerUrl).client(okHttpClient).build().create(serviceClass);
    }

    public static <S> S createAlternateService(Class<S> serviceClass, int ignored) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient okHttpClient = plainClientBuilder.addInterceptor(logging).build();
        return secondaryRetrofitBuilder.baseUrl(AppConfig.authServerUrl).client(okHttpClient).build().create(serviceClass);
    }

    public static OkHttpClient.Builder createCookieClientBuilder() {
        // Starting from a default OkHttpClient gives default settings, which the lines below then
        // override.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient().newBuilder();

        // All cookies are kept under one shared key, so every request sends the last cookies received.
        okHttpClientBuilder.cookieJar(new CookieJar() {
            private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

            @Override
            public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.put(url, cookies);
                HttpUrl hostUrl = HttpUrl.parse("lock-server.example");
                // Each response replaces the whole list under the shared key, so a cookie from an
                // earlier response that a later one lacks is no longer sent.
                cookieStore.put(hostUrl, cookies);
            }

            @Override
            public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                HttpUrl hostUrl = HttpUrl.parse("lock-server.example");
                List<Cookie> cookies = cookieStore.get(hostUrl);
                // Until the first response with cookies arrives, requests go out with an empty
                // list and so carry no cookies.
                return cookies != null ? cookies : new ArrayList<>();
            }
        });

        try {
            // The settings are applied to the builder itself and the built client is not kept; if
            // anything throws, the stack trace is printed and the builder is returned with
            // whatever was applied before the throw.
            okHttpClientBuilder.cache(sharedCache)
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return okHttpClientBuilder;
    }

    public static OkHttpClient.Builder createPlainClientBuilder() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient().newBuilder();

        try {
            // Same settings as the cookie builder but with no cookie jar, so clients from this
            // builder neither store nor send cookies.
            okHttpClientBuilder.cache(sharedCache)
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return okHttpClientBuilder;
    }
}
