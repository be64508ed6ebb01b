package androidx.fragment.app;

import java.io.IOException;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A holder with several uses. Kind 18 is a share page's download form (url, data). A directory
 * scan counts its running tasks in pendingCount and runs them on executor.
 */
public final class ScanTracker {
    public final int kind;
    public Object url = "";
    public Object data = "";
    public Object pendingCount;
    public Object executor;

    public ScanTracker(int kind) {
        this.kind = kind;
    }

    /**
     * GETs a share's file link with the share page as Referer and the cookie the share pages want.
     * A request that fails gives a response without a body.
     */
    public static Response fetch(String url, String referer) {
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36 Edg/118.0.2088.76")
                .header("Referer", referer)
                .header("Cookie", "codelen=1; pc_ad1=1")
                .build();
        try {
            return z3.e_2.client.newCall(request).execute();
        } catch (IOException | RuntimeException e) {
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(599)
                    .message(String.valueOf(e.getMessage())).build();
        }
    }
}
