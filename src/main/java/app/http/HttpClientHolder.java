/*
 * Builds one OkHttpClient at construction time, with a logging interceptor, 60-second connect,
 * read and write timeouts, and a TLS socket factory backed by the platform's default trust
 * manager. A main-looper Handler is kept for moving callbacks onto the UI thread, and a static
 * helper cancels queued or running calls whose request tag equals a given object.
 */
package app.http;

import android.os.Handler;
import android.os.Looper;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import logging.LoggingInterceptor;

/**
 * OkHttpClient 持有者
 */
public final class HttpClientHolder {

    // 客户端
    public OkHttpClient httpClient;

    // 主线程Handler（用于切主线程回调）
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final int retryCount = 3;
    public final int retryDelay = 2;

    public HttpClientHolder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // 日志拦截器
        LoggingInterceptor logger = new LoggingInterceptor("OkGo");
        // 打印级别不能为空
        if (logger.printLevel == 0) {
            throw new NullPointerException("printLevel == null. Use Level.NONE instead.");
        }
        logger.printLevel = 4;
        logger.logLevel = Level.INFO;
        builder.addInterceptor(logger);

        // 超时设置
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        // 60000 ms is 60 seconds, the same for read, write and connect.
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);

        // SSL/TLS
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // Takes the first X509TrustManager found; if none exists the constructor fails with
            // IllegalStateException.
            X509TrustManager manager = null;
            if (trustManagers != null) {
                for (TrustManager tm : trustManagers) {
                    if (tm instanceof X509TrustManager) {
                        manager = (X509TrustManager) tm;
                        break;
                    }
                }
            }
            if (manager == null) {
                throw new IllegalStateException("No X509TrustManager available");
            }

            // No key managers and a default random source, so no client certificate is offered.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{manager}, null);
            SSLSocketFactory factory = sslContext.getSocketFactory();

            // OkHttp takes the trust manager together with the factory, so both must come from the
            // same context.
            builder.sslSocketFactory(factory, manager);
        } catch (NoSuchAlgorithmException e) {
            // Each checked setup exception is rethrown as an AssertionError, so the constructor
            // declares none.
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }

        // 创建 HttpClient
        httpClient = builder.build();
    }

    /**
     * 根据 tag 取消所有未完成请求
     */
    public static void cancelByTag(OkHttpClient client, Object tag) {
        // A null client or tag makes this a no-op.
        if (client == null || tag == null) return;

        // Tags are matched with equals, not identity; a cancelled queued call is never executed.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        // Running calls are cancelled mid-flight and fail in their own callbacks.
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
