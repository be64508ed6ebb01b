/*
 * Drives one cached HTTP request through three calls in order: setListener stores the listener and
 * posts a start task to the main handler, markExecuted guards against a second run and obtains the
 * OkHttp Call, and enqueueNetwork sends that call with a callback adapter. The type, fixed at
 * construction, selects which runnable is posted for start, success and error. buildCacheEntry
 * turns response headers into an expiry time and then stores or removes a CacheEntry under the
 * request's cache key in the shared CacheManager.
 */
package app.dbcheck;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.activity.j_2;
import androidx.fragment.app.s_2;
import androidx.fragment.app.w_2;
import androidx.recyclerview.widget.k_2;

import java.util.Locale;
import java.util.StringTokenizer;

import app.api.PanUtils;
import strings.StringUtils;
import app.http2.HttpHeaders;
import app.http.MainThreadHolder;
import cache.CacheEntry;
import cache.CacheManager;
import exception.NetworkException;
import z3.e_2;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;

public final class CacheRequest {
    /**
     * Set only through setListener, before its start task is posted; every posted task reads it.
     */
    public PanUtils listener;
    public final e_2 request;
    /**
     * Selects the runnables posted by setListener, notifySuccess and notifyError; values 0 to 3
     * have their own case and any other value falls to the default.
     */
    public final int type;
    public boolean executed;
    /**
     * Null until markExecuted runs.
     */
    public Call call;

    /**
     * state starts at 0; listener and call are set later.
     */
    public CacheRequest(e_2 request, int type) {
        this.type = type;

        this.state = 0;
        this.request = request;
    }

    /**
     * cacheMode 1 derives the expiry from the response headers; every other mode except 2 stores
     * the entry with the current time as its expiry.
     */
    public static void buildCacheEntry(CacheRequest cacheRequest, Headers headers, Object responseData) {
        e_2 request = cacheRequest.request;
        int cacheMode = request.cacheMode;
        // 缓存非法或响应结果为Bitmap，都将不被进行缓存
        if (cacheMode == 2 || responseData instanceof Bitmap)
            return;

        CacheEntry entry = null;
        String key = request.cacheKey;
        long finalExpire = 0;
        boolean hasCacheControl = true;
        if (cacheMode == 1) {
            long serverDate = 0;
            try {
                serverDate = HttpHeaders.parseDate(headers.get("Date"));
            } catch (Exception ignore) {
            }
            long serverExpires = -1;
            try {
                serverExpires = HttpHeaders.parseDate(headers.get("Expires"));
            } catch (Exception ignore) {
            }
            String headerValue = headers.get("Cache-Control");
            final String headerPragma = headers.get("Pragma");

            // Decide which cache-control header to use.
            if (headerValue == null)
                headerValue = headerPragma;

            if (!TextUtils.isEmpty(headerValue) || serverExpires > 0) {
                long maxAge = 0;
                // no-cache和no-store请求的结果不允许进行缓存
                if (!TextUtils.isEmpty(headerValue)) {
                    StringTokenizer tokens = new StringTokenizer(headerValue, ",");
                    while (tokens.hasMoreTokens()) {
                        // Tokens are trimmed and lowercased with the default locale before
                        // matching, so "No-Cache" also matches; the first no-cache or no-store
                        // ends the scan.
                        final String token = tokens.nextToken().trim().toLowerCase(Locale.getDefault());
                        if (token.equals("no-cache") || token.equals("no-store")) {
                            hasCacheControl = false;
                            break;
                        } else if (token.startsWith("max-age=")) {
                            try {
                                // substring(8) skips the 8 characters of "max-age="; a non-numeric
                                // value is logged and leaves maxAge at 0.
                                maxAge = Long.parseLong(token.substring(8));
                                if (maxAge <= 0) {
                                    hasCacheControl = false;
                                    break;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                if (hasCacheControl) {
                    long now = System.currentTimeMillis();
                    // Without a parseable Date header the local clock is used as the base time.
                    if (serverDate <= 0) serverDate = now;

                    if (maxAge > 0) {
                        // Example: Date parsed to T and "public, max-age=60" give maxAge 60 and an
                        // expiry of T + 60000 ms.
                        finalExpire = serverDate + maxAge * 1000;
                    } else if (serverExpires >= 0) {
                        finalExpire = serverExpires;
                    }
                }
            } else {
                hasCacheControl = false;
            }
        } else {
            finalExpire = System.currentTimeMillis();
        }

        if (hasCacheControl) {
            // OkHttp's headers.get returns only the last value for a name, so each repeated header
            // is copied with that one value.
            HttpHeaders httpHeaders = new HttpHeaders();
            for (String headerName : headers.names()) {
                httpHeaders.addHeader(headerName, headers.get(headerName));
            }

            entry = new CacheEntry();
            entry.key = key;
            entry.data = responseData;
            entry.expireTime = finalExpire;
            entry.responseHeaders = httpHeaders;
        }

        // An uncacheable response drops what was cached under its key.
        if (entry == null) {
            CacheManager.INSTANCE.remove(key);
            return;
        }
        CacheManager.INSTANCE.replace(key, entry);
    }

    /**
     * Every runnable this class creates is delivered through the handler held by MainThreadHolder.
     */
    public static void postToMain(Runnable r) {
        MainThreadHolder.instance.handler.post(r);
    }

    /**
     * Needs markExecuted to have run first, because call is null until then.
     */
    public final void enqueueNetwork() {
        call.enqueue(new CallbackAdapter(0, this));
    }

    /**
     * Picks the success runnable by type; types 1 and 3 post the same runnable class with
     * different numeric codes.
     */
    public final void notifySuccess(w_2 response) {
        switch (type) {
            case 0:
                postToMain(new ActionRunnable(this, response, 0));
                return;
            case 1:
                postToMain(new j_2(this, response, 14));
                return;
            case 2:
                postToMain(new CacheStartTask(this, response));
                return;
            case 3:
                postToMain(new j_2(this, response, 15));
                return;
            default:
                postToMain(new CacheFallbackTask(this, response));
                return;
        }
    }

    /**
     * Every type posts the same runnable class, differing only in the numeric code passed with it.
     */
    public final void notifyError(w_2 response) {
        switch (type) {
            case 0:
                postToMain(new k_2(this, 7, response));
                return;
            case 1:
                postToMain(new k_2(this, 8, response));
                return;
            case 2:
                postToMain(new k_2(this, 10, response));
                return;
            case 3:
                postToMain(new k_2(this, 11, response));
                return;
            default:
                postToMain(new k_2(this, 13, response));
                return;
        }
    }

    /**
     * synchronized so two callers cannot both see executed as false; the second one gets the
     * "Already executed!" exception, and the Call is created only once.
     */
    public final synchronized void markExecuted() {
        if (executed)
            throw new s_2("Already executed!", 7);
        executed = true;
        call = request.e();
    }

    /**
     * Used for every type except 0; it handles nothing and returns false.
     */
    public final boolean handleOther(Call call, Response response) {
        return false;
    }

    /**
     * Only type 0 acts: a 304 response posts an ActionRunnable with code 1 and returns true, and
     * any other status returns false.
     */
    public boolean handleResponse(Call call, Response response) {
        switch (type) {
            case 0: {
                boolean success;
                if (response.code() != 304) {
                    success = false;
                } else {
                    String key = request.cacheKey;
                    new NetworkException(StringUtils.concat("the http response code is 304, but the cache with cacheKey = ", key,
                            " is null or expired!"));
                    w_2 newResponse = w_2.A(call, response);
                    postToMain(new ActionRunnable(this, newResponse, 1));
                    success = true;
                }
                return success;
            }
            default:
                return handleOther(call, response);
        }
    }

    /**
     * Each case stores the listener before posting, so the start runnable finds it set when it
     * runs.
     */
    public final void setListener(PanUtils listener) {
        switch (type) {
            case 0:
                this.listener = listener;
                postToMain(new ActionRunnable(this));
                return;
            case 1:
                this.listener = listener;
                postToMain(new k_2(this, 9));
                return;
            case 2:
                this.listener = listener;
                postToMain(new CacheStartTask(this));
                return;
            case 3:
                this.listener = listener;
                postToMain(new k_2(this, 12));
                return;
            default:
                this.listener = listener;
                postToMain(new CacheFallbackTask(this));
                return;
        }
    }

    /**
     * Volatile so a write on one thread is seen by others; the constructor sets it to 0.
     */
    public volatile int state;
}
