/*
 * Builds Gson-backed Retrofit service proxies over one of two OkHttp clients. The header client is
 * derived from the plain one with newBuilder, so the two share OkHttp's connection pool and
 * dispatcher.
 */
package com.raldaro.telematic.http;

import android.os.Handler;
import android.os.Looper;

import com.raldaro.telematic.model.InitDatas;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 服务创建；回调在主线程执行。
 */
public class RetrofitClient {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * The token is read from InitDatas each time a request is sent, not when the service is
     * created, so a token saved later also applies to services built earlier.
     */
    private static final OkHttpClient HEAD_CLIENT = CLIENT.newBuilder().addInterceptor(new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request().newBuilder()
                    .header("token", InitDatas.getInstance().getToken()).build();
            return chain.proceed(request);
        }
    }).build();

    public static <T> T getService(String baseUrl, Class<T> service) {
        return create(baseUrl, CLIENT, service);
    }

    /**
     * 请求头带上登录后保存的 token
     */
    public static <T> T getHeadService(String baseUrl, Class<T> service) {
        return create(baseUrl, HEAD_CLIENT, service);
    }

    /**
     * Each call builds a new Retrofit instance and a new main-thread executor; only the two OkHttp
     * clients are shared.
     */
    private static <T> T create(String baseUrl, OkHttpClient client, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    private final Handler handler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        // Posting to the main looper's Handler runs callbacks one at a time, in
                        // the order they were posted.
                        handler.post(command);
                    }
                })
                .build()
                .create(service);
    }
}
