// Stand-in for OkGo's HttpLoggingInterceptor (com.lzy.okgo.interceptor.HttpLoggingInterceptor).
// OkGo is served by no registry; this logs each call through java.util.logging.
package logging;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public final class LoggingInterceptor implements Interceptor {
    // What is printed: 1 nothing, 2 the request and response lines, 3 also the headers, 4 also
    // the response body (0 is never a level)
    public int printLevel = 1;
    // the java.util.logging level the lines are logged at
    public Level logLevel = Level.INFO;
    private final Logger logger;

    public LoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel <= 1) {
            return chain.proceed(request);
        }
        logger.log(logLevel, "--> " + request.method() + ' ' + request.url());
        if (printLevel >= 3) {
            logger.log(logLevel, request.headers().toString());
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log(logLevel, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = (System.nanoTime() - start) / 1000000L;
        logger.log(logLevel, "<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url() + " (" + tookMs + "ms)");
        if (printLevel >= 3) {
            logger.log(logLevel, response.headers().toString());
        }
        if (printLevel >= 4 && response.body() != null && isText(response.body().contentType())) {
            logger.log(logLevel, response.peekBody(64 * 1024).string());
        }
        return response;
    }

    // Only text bodies are printed (text/*, json, xml, html, forms).
    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype().toLowerCase();
        return type.type().equals("text") || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.contains("x-www-form-urlencoded");
    }
}
