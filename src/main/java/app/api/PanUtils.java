package app.api;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Property;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.CompoundButton;
import android.widget.EdgeEffect;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.appcompat.widget.TooltipCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.PathParser;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.text.PrecomputedTextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.core.widget.TextViewCompat;
import androidx.core.widget.TintableCompoundButton;
import com.google.android.material.resources.MaterialAttributes;

import app.http.HttpClientHolder;
import app.config.RequestState;
import app.filemanager.FileItem;
import app.filemanager.ListItemWrapper;
import app.filemanager.RemoteAccount;
import form.AjaxForm;
import app.http2.HttpHeaders;
import app.http2.Progress;
import app.http2.RequestParams;
import app.drive.task.FileEntry;
import app.drive.task.FileEntry2;
import app.drive.task.FolderEntry;
import app.drive.task.TransferInfo;
import app.drive.task.UploadListener;
import app.net2.GetRequest;
import app.net2.PostRequest;
import app.net2.PutRequest;
import app.network.ResponseParser;
import io.reactivex.Scheduler;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;
import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import pooling.ListenerHolder;
import sqlite.DbRefHolder;
import sqliteimpl.SqliteRefCache;
import strings.StringUtils;
import app.util.AppUtils;
import app.util.ProxyConfig;
import app.util.UtilHolder;
import z3.e_2;

/**
 * Abstract base that implements ResponseParser; concrete subclasses must supply onInit and
 * attachFragments and may override the no-op onRequestHook, while every static helper here can be
 * used without an instance.
 */
public abstract class PanUtils implements ResponseParser {
    /**
     * Set after the first reflective lookup of CompoundButton.mButtonDrawable, whether or not it
     * succeeded, so getButtonDrawable tries the lookup at most once; buttonDrawableField holds the
     * found field or null.
     */
    public static boolean buttonDrawableFieldFetched;
    /**
     * Cached hidden PopupWindow.setWindowLayoutType method for releases below API 23, paired with
     * its looked-up flag; it stays null after a failed lookup.
     */
    public static Method setWindowLayoutTypeMethod;
    public static boolean setWindowLayoutTypeMethodFetched;
    /**
     * Cached hidden PopupWindow.mOverlapAnchor field used on API 21 and 22, paired with its
     * looked-up flag.
     */
    public static Field overlapAnchorField;
    public static boolean overlapAnchorFieldFetched;
    /**
     * Trace.TRACE_TAG_APP and the hidden Trace.isTagEnabled method, read by reflection the first
     * time isTraceEnabled cannot use the public check.
     */
    public static long traceTagApp;
    public static Method isTagEnabledMethod;
    /**
     * Cleared for good the first time suppressLayout throws NoSuchMethodError on API 18 to 28;
     * from then on setLayoutSuppressed does nothing on those releases.
     */
    public static boolean trySuppressLayout = true;
    /**
     * Shared LayoutTransition with every animator removed, created lazily and installed on any
     * view group whose layout is suppressed below API 18.
     */
    public static LayoutTransition emptyTransition;
    /**
     * Hidden ViewGroup.mLayoutSuppressed field and LayoutTransition.cancel method, each looked up
     * once, with its flag, for the pre-18 path of setLayoutSuppressed.
     */
    public static Field layoutSuppressedField;
    public static boolean layoutSuppressedFieldFetched;
    public static Method cancelMethod;
    public static boolean cancelMethodFetched;
    public static Field buttonDrawableField;

    /**
     * Reads element i as a float and accepts only 0 through 1 inclusive; a value such as 1.2
     * throws IllegalArgumentException, and non-numeric text throws NumberFormatException from
     * Float.parseFloat.
     */
    public static float parseControlPoint(String[] strArr, int i) {
        float f = Float.parseFloat(strArr[i]);
        if (f < 0.0f || f > 1.0f) {
            throw new IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: " + f);
        }
        return f;
    }

    public static ViewGroupOverlay getOverlay(ViewGroup group) {
        return group.getOverlay();
    }

    /**
     * Builds PrecomputedTextCompat parameters that match how textView lays out its text. API 28
     * and later copy the view's own params; older releases copy its paint and rebuild break
     * strategy, hyphenation frequency and text direction from the view's settings.
     */
    public static PrecomputedTextCompat.Params createTextParams(TextView textView) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 28) {
            return new PrecomputedTextCompat.Params(textView.getTextMetricsParams());
        }
        TextPaint paint = new TextPaint(textView.getPaint());
        int breakStrategy;
        int hyphenationFrequency;
        if (sdk >= 23) {
            breakStrategy = 1;
            hyphenationFrequency = 1;
        } else {
            breakStrategy = 0;
            hyphenationFrequency = 0;
        }
        TextDirectionHeuristic textDirectionHeuristic = sdk >= 18 ? TextDirectionHeuristics.FIRSTSTRONG_LTR : null;
        // On API 23 and later the view's own break strategy and hyphenation frequency replace the
        // defaults; below that both stay 0.
        if (sdk >= 23) {
            breakStrategy = textView.getBreakStrategy();
            hyphenationFrequency = textView.getHyphenationFrequency();
        }
        if (sdk >= 18) {
            // Password fields always lay out left to right; other fields map the view's text
            // direction setting to the matching heuristic.
            if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
                textDirectionHeuristic = TextDirectionHeuristics.LTR;
            } else if (sdk >= 28 && (textView.getInputType() & 0xf) == 3) {
                byte directionality = Character.getDirectionality(
                        android.icu.text.DecimalFormatSymbols.getInstance(textView.getTextLocale()).getDigitStrings()[0].codePointAt(0));
                textDirectionHeuristic = directionality != 1 && directionality != 2 ? TextDirectionHeuristics.LTR
                        : TextDirectionHeuristics.RTL;
            } else {
                boolean rtl = textView.getLayoutDirection() == 1;
                // Constants 2 to 7 are View's TEXT_DIRECTION_ANY_RTL, LTR, RTL, LOCALE,
                // FIRST_STRONG_LTR and FIRST_STRONG_RTL; any other value, such as inherit or first
                // strong, takes the first-strong heuristic whose fallback follows the layout
                // direction, 1 meaning RTL.
                switch (textView.getTextDirection()) {
                    case 2:
                        textDirectionHeuristic = TextDirectionHeuristics.ANYRTL_LTR;
                        break;
                    case 3:
                        textDirectionHeuristic = TextDirectionHeuristics.LTR;
                        break;
                    case 4:
                        textDirectionHeuristic = TextDirectionHeuristics.RTL;
                        break;
                    case 5:
                        textDirectionHeuristic = TextDirectionHeuristics.LOCALE;
                        break;
                    case 6:
                        textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                        break;
                    case 7:
                        textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                        break;
                    default:
                        textDirectionHeuristic = rtl ? TextDirectionHeuristics.FIRSTSTRONG_RTL
                                : TextDirectionHeuristics.FIRSTSTRONG_LTR;
                        break;
                }
            }
        }
        return new PrecomputedTextCompat.Params.Builder(paint).setTextDirection(textDirectionHeuristic)
                .setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).build();
    }

    /**
     * Keeps one SqliteRefCache per holder: the cached wrapper is reused while it wraps an equal
     * database, and is replaced, with the new one stored back on the holder, when the holder has
     * none or the database differs. Null arguments fail the Kotlin parameter checks first.
     */
    public static SqliteRefCache getWrappedDatabase(DbRefHolder refHolder, SQLiteDatabase sqLiteDatabase) {
        Intrinsics.checkNotNullParameter(refHolder, "refHolder");
        Intrinsics.checkNotNullParameter(sqLiteDatabase, "sqLiteDatabase");
        SqliteRefCache database = refHolder.database;
        if (database == null || !Intrinsics.areEqual(database.delegate, sqLiteDatabase)) {
            database = new SqliteRefCache(sqLiteDatabase);
            refHolder.database = database;
        }
        return database;
    }

    /**
     * Asks the form-based drive's doupload endpoint for the share details of file and returns the
     * text with four HTML entities unescaped; any failure throws an Exception whose message is the
     * server's info or text field, or a fixed error.
     */
    public static String fetchShareInfo(RemoteAccount account, FileItem file) throws Exception {
        // An empty host is replaced by the default host and written back to account, so later
        // calls on the same account use it too.
        if (account.ip.isEmpty()) {
            account.ip = "https://pc.woozooo.com";
        }
        String url = new StringBuilder().append(account.ip).append("/doupload.php").toString();
        String fileData = "task=12&file_id=" + file.value;
        // visible marks a folder here: folders are sent as task 18 with folder_id, files as task
        // 12 with file_id.
        String data = file.visible ? "task=18&folder_id=" + file.value : fileData;
        String referer = account.ip + "/mydisk.php?item=files&action=index&u=" + account.lzyUid;
        String response = postWithCookie(account.lzyCookies, url, data, referer);
        boolean empty = response.isEmpty();
        String defaultError = "\u51fa\u9519";
        if (empty) {
            throw new Exception("\u51fa\u9519");
        }
        JsonObject json = JsonParser.parseString(response).getAsJsonObject();
        if (json.get("zt").getAsInt() == 1) {
            // A folder reply nests the text under info.des, a file reply holds it directly in
            // info. &amp; is unescaped after &lt; and &gt;, so an escaped &amp;lt; ends as the
            // literal &lt; rather than a bracket.
            return (file.visible ? json.get("info").getAsJsonObject().get("des").getAsString() : json.get("info").getAsString())
                    .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").replace("&quot;", "\"");
        }
        String info;
        try {
            info = json.get("info").getAsString();
        } catch (Exception e) {
            try {
                info = json.get("text").getAsString();
            } catch (Exception e1) {
                info = "";
            }
        }
        // The server message is looked for in info, then in text; an empty string or the literal
        // string null both count as no message and give the fixed error.
        String message = info != null && !info.isEmpty() && !info.equals("null") ? info : defaultError;
        throw new Exception(message);
    }

    /**
     * Posts one listing request for folder and returns the parsed reply object, or null when both
     * attempts give an empty reply or the text is not a JSON object; the caller reads status and
     * items from the object itself.
     */
    public static JsonObject fetchFolderPage(RemoteAccount account, FileItem folder, boolean foldersOnly) {
        if (account.ip.isEmpty()) {
            account.ip = "https://pc.woozooo.com";
        }
        String url = account.ip + "/doupload.php?uid=" + account.lzyUid;
        String referer = account.ip + "/mydisk.php?item=files&action=index&u=" + account.lzyUid;
        // foldersOnly sends task 47, which carries no page number; otherwise task 5 asks for page
        // folder.level. account.remark goes out as vei in both cases.
        String data = foldersOnly ? "task=47&folder_id=" + folder.value + "&vei=" + account.remark
                : "task=5&folder_id=" + folder.value + "&pg=" + folder.level + "&vei=" + account.remark;
        String response = postWithCookie(account.lzyCookies, url, data, referer);
        if (response.isEmpty()) {
            return null;
        }
        try {
            return JsonParser.parseString(response).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Loads the page at the origin of url plus path, recovers its ajax download form, posts it,
     * and builds dom + /file/ + url from a zt 1 reply; every other outcome returns an empty
     * string.
     */
    public static String resolveFileLink(String url, String path) {
        try {
            AjaxForm form = new AjaxForm();
            form.referer = url;
            form.origin = extractOrigin(url);
            form.url = url;
            parseAjaxForm(fetchPage(form.origin + path, (String) form.referer, "", false), form);
            String response = postForm((String) form.url, (String) form.referer, (String) form.data);
            Log.e("\u7ed3\u679c", response);
            JSONObject object = new JSONObject(response);
            if (object.getInt("zt") != 1) {
                return "";
            }
            String domain = object.getString("dom");
            String fileUrl = object.getString("url");
            // Both parts must be longer than five characters; shorter values are treated as no
            // link.
            if (domain.length() > 5 && fileUrl.length() > 5) {
                return domain + "/file/" + fileUrl;
            }
        } catch (IOException | JSONException e) {}
        return "";
    }

    /**
     * GETs url with the given cookie and referer and a fixed desktop user agent, returning the
     * body text, or an empty string once both attempts have failed.
     */
    public static String getWithCookie(String cookie, String url, String referer) {
        int attempt = 0;
        // First attempt through the proxy, second one direct
        while (true) {
            // The counter allows two requests: attempt 1 sets the shared proxy, attempt 2 clears
            // it, and a third pass returns the empty string. Non-2xx replies, missing bodies and
            // exceptions all move on to the next attempt.
            if (++attempt == 1) {
                ProxyConfig.current.proxyUrl = HttpUrl.get(ProxyConfig.proxyUrl(attempt));
            } else {
                if (attempt != 2) {
                    return "";
                }
                ProxyConfig.current.proxyUrl = null;
            }
            try {
                e_2 request = new GetRequest(url);
                request.headers.addHeader("User-Agent",
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36 Edg/118.0.2088.76");
                request.headers.addHeader("Referer", referer);
                request.headers.addHeader("Cookie", cookie);
                Response response = request.execute();
                if (!response.isSuccessful()) {
                    response.close();
                    continue;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    continue;
                }
                return body.string();
            } catch (Exception e) {}
        }
    }

    /**
     * Opens a Lanzou file link (dom + "/file/" + url) the way its share page does, for reading
     * the body; null when the request fails.
     */
    public static Response fetch(String url, String referer) {
        try {
            e_2 request = new GetRequest(url);
            request.headers.addHeader("User-Agent",
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36 Edg/118.0.2088.76");
            request.headers.addHeader("Referer", referer);
            request.headers.addHeader("Cookie", "codelen=1; pc_ad1=1");
            request.headers.addHeader("Accept-Language", "zh-CN,zh;q=0.9,en;q=0.8");
            return request.execute();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Logs the target and body, then makes exactly one POST through fetchPage; there is no retry
     * and no proxy change, and IOException reaches the caller.
     */
    public static String postForm(String url, String referer, String data) throws IOException {
        Log.e("post", url + "  " + data);
        return fetchPage(url, referer, data, true);
    }

    /**
     * Same two-attempt scheme as getWithCookie, proxy first then direct, but POSTs data as a form
     * body; data must already be URL-encoded, as the callers here build it from raw key=value
     * pairs.
     */
    public static String postWithCookie(String cookie, String url, String data, String referer) {
        int attempt = 0;
        // First attempt through the proxy, second one direct
        while (true) {
            if (++attempt == 1) {
                ProxyConfig.current.proxyUrl = HttpUrl.get(ProxyConfig.proxyUrl(attempt));
            } else {
                if (attempt != 2) {
                    return "";
                }
                ProxyConfig.current.proxyUrl = null;
            }
            try {
                PostRequest request = new PostRequest(url);
                request.headers.addHeader("User-Agent",
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36 Edg/118.0.2088.76");
                request.headers.addHeader("Referer", referer);
                request.headers.addHeader("Cookie", cookie);
                MediaType type = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
                request.content = data;
                request.mediaType = type;
                Response response = request.execute();
                if (!response.isSuccessful()) {
                    response.close();
                    continue;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    continue;
                }
                return body.string();
            } catch (Exception e) {}
        }
    }

    // Carry-less multiplication of two 64-bit words, done on interleaved nibble masks
    public static long gcmMultiply(long x, long y) {
        // The four masks split each operand by bit position modulo 4, so every part has three zero
        // bits between any two of its set bits.
        long x0 = x & 0x1111111111111111L;
        long x1 = x & 0x2222222222222222L;
        long x2 = x & 0x4444444444444444L;
        long x3 = x & 0x8888888888888888L;
        long y0 = y & 0x1111111111111111L;
        long y1 = y & 0x2222222222222222L;
        long y2 = y & 0x4444444444444444L;
        long y3 = y & 0x8888888888888888L;
        // A product of part i with part j puts its terms on positions congruent to i+j modulo 4,
        // so each output group XORs the four pairs whose indices sum to that residue; the final
        // mask keeps only those positions and drops the carries that integer multiplication spills
        // into the others.
        return (x0 * y0 ^ x1 * y3 ^ x2 * y2 ^ x3 * y1) & 0x1111111111111111L
                | (x0 * y1 ^ x1 * y0 ^ x2 * y3 ^ x3 * y2) & 0x2222222222222222L
                | (x0 * y2 ^ x1 * y1 ^ x2 * y0 ^ x3 * y3) & 0x4444444444444444L
                | (x0 * y3 ^ x1 * y2 ^ x2 * y1 ^ x3 * y0) & 0x8888888888888888L;
    }

    /**
     * Reports whether color's relative luminance (CIE Y) exceeds one half; color 0 counts as not
     * light without any computation, and alpha is ignored. Example: white gives Y 100 and true,
     * opaque black 0 and false, and grey 128 on every channel about 21.6 and false.
     */
    public static boolean isLightColor(int color) {
        if (color != 0) {
            double[] outXyz = new double[3];
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            if (outXyz.length != 3) {
                throw new IllegalArgumentException("outXyz must have a length of 3.");
            }
            double sr = red / 255.0;
            // Each channel goes from sRGB to linear light with the standard sRGB transfer curve: a
            // straight division below 0.04045 and a 2.4 power above it.
            double r = sr < 0.04045 ? sr / 12.92 : Math.pow((sr + 0.055) / 1.055, 2.4);
            double sg = green / 255.0;
            double g = sg < 0.04045 ? sg / 12.92 : Math.pow((sg + 0.055) / 1.055, 2.4);
            double sb = blue / 255.0;
            double b = sb < 0.04045 ? sb / 12.92 : Math.pow((sb + 0.055) / 1.055, 2.4);
            outXyz[0] = (0.1805 * b + (0.3576 * g + 0.4124 * r)) * 100.0;
            // Only Y, the middle row of the sRGB-to-XYZ matrix, decides the result.
            double luminance = outXyz[1] = (0.0722 * b + (0.7152 * g + 0.2126 * r)) * 100.0;
            outXyz[2] = (b * 0.9505 + (g * 0.1192 + r * 0.0193)) * 100.0;
            if (luminance / 100.0 > 0.5) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports whether app-level tracing is on: the public Trace.isEnabled where it exists, else
     * the hidden isTagEnabled with TRACE_TAG_APP through reflection on API 18 and later, else
     * false.
     */
    public static boolean isTraceEnabled() {
        boolean enabled = false;
        try {
            // While no reflective method is cached the public check is tried first; on releases
            // that lack it the call throws NoSuchMethodError or NoClassDefFoundError, which is
            // swallowed so control falls to reflection, and once isTagEnabledMethod is cached
            // later calls go straight there.
            if (isTagEnabledMethod == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
        }
        if (Build.VERSION.SDK_INT >= 18) {
            try {
                if (isTagEnabledMethod == null) {
                    traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                    isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", Long.TYPE);
                }
                enabled = ((Boolean) isTagEnabledMethod.invoke(null, Long.valueOf(traceTagApp))).booleanValue();
            } catch (Exception e) {
                // A failure inside isTagEnabled itself is rethrown unchanged when unchecked and
                // wrapped otherwise; only failures to find or reach the hidden members are logged,
                // leaving the result false.
                if (e instanceof InvocationTargetException) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw ((RuntimeException) cause);
                    }
                    throw new RuntimeException(cause);
                }
                Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
            }
        }
        return enabled;
    }

    /**
     * True when str is str2 followed by an opening parenthesis and ends with a closing one.
     * Example: path(M0,0 L1,1) matches path, while path M0,0 does not.
     */
    public static boolean isFunctionSyntax(String str, String str2) {
        return str.startsWith(str2.concat("(")) && str.endsWith(")");
    }

    /**
     * Scales the alpha of i2 by f and lays the result over i. Example: an opaque i2 with f 0.5
     * gets alpha round(127.5) = 128 before compositing.
     */
    public static int compositeColor(int i, int i2, float f) {
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(i2, Math.round(Color.alpha(i2) * f)), i);
    }

    /**
     * Logs in to the form-based drive with account.user and account.password; on success it stores
     * the session cookies and numeric uid in account and returns an empty string, otherwise it
     * returns the server's info text or a fixed error message.
     */
    public static String loginWithAccount(RemoteAccount account) {
        if (account.ip.isEmpty()) {
            account.ip = "https://pc.woozooo.com";
        }
        // A host without an http prefix is replaced as well, so a bare host name never reaches the
        // URL built below.
        if (!account.ip.startsWith("http")) {
            account.ip = "https://pc.woozooo.com";
        }
        String username = account.user;
        String password = account.password;
        try {
            // Credentials are URL-encoded for the form body; if encoding fails the raw values are
            // sent.
            username = URLEncoder.encode(username, "UTF-8");
            password = URLEncoder.encode(password, "UTF-8");
        } catch (Exception e) {}
        String url = new StringBuilder().append(account.ip).append("/mlogin.php").toString();
        String data = "task=3&uid=" + username + "&pwd=" + password + "&setSessionId=&setSig=&setScene=&setToken=&formhash=";
        String body = "";
        Response response = null;
        int attempt = 0;
        // Attempt 1 goes direct and attempt 2 through the proxy, the reverse of getWithCookie. A
        // successful body leaves response non-null, which ends the loop; any failure nulls
        // response so the loop runs again, and the third pass breaks with response still null.
        do {
            if (++attempt == 1) {
                ProxyConfig.current.proxyUrl = null;
            } else {
                if (attempt != 2) {
                    break;
                }
                ProxyConfig.current.proxyUrl = HttpUrl.get(ProxyConfig.proxyUrl(attempt));
            }
            try {
                PostRequest request = new PostRequest(url);
                request.headers.addHeader("User-Agent",
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36 Edg/118.0.2088.76");
                request.headers.addHeader("Referer", url);
                MediaType type = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
                request.content = data;
                request.mediaType = type;
                response = request.execute();
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        body = responseBody.string();
                        continue;
                    }
                }
                response.close();
            } catch (Exception e) {}
            response = null;
        } while (response == null);
        if (response != null && !body.isEmpty()) {
            Log.e("\u767b\u5f55\u8d26\u53f7", body);
            // A body without the word info is rejected before any JSON parsing.
            if (!body.contains("info")) {
                return "\u767b\u5f55\u51fa\u9519";
            }
            String info;
            boolean empty;
            try {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                if (json.get("zt").getAsInt() == 1) {
                    // Only the name=value part before the first semicolon of each Set-Cookie
                    // header is kept, and the parts are joined with a semicolon and space; headers
                    // with no semicolon are skipped. Example: a=1; Path=/ and b=2; HttpOnly give
                    // a=1; b=2.
                    Iterator<String> iterator = response.headers().values("Set-Cookie").iterator();
                    String cookie = "";
                    while (iterator.hasNext()) {
                        String header = iterator.next();
                        if (header.contains(";")) {
                            if (cookie.length() < 1) {
                                cookie = header.substring(0, header.indexOf(";"));
                                continue;
                            }
                            cookie = cookie + "; " + header.substring(0, header.indexOf(";"));
                        }
                    }
                    account.lzyCookies = cookie;
                    // The uid arrives as the integer id and is stored as its decimal string, which
                    // the folder and share calls put into their URLs.
                    account.lzyUid = String.valueOf(json.get("id").getAsInt());
                    return "";
                }
                info = json.get("info").getAsString();
                empty = info.isEmpty();
            } catch (Exception e) {
                return "\u767b\u5f55\u51fa\u9519";
            }
            if (empty) {
                return "\u767b\u5f55\u51fa\u9519";
            }
            return info;
        }
        return "\u767b\u5f55\u51fa\u9519";
    }

    /**
     * Signs in to the JSON API with account.user and account.password and stores the returned
     * token in account.token, returning an empty string on success, the server's message on a
     * refusal, or an error text otherwise.
     */
    public static String loginWithPassword(RemoteAccount account) {
        if (account.ip.isEmpty()) {
            account.ip = "https://www.123pan.cn";
        }
        boolean empty = account.uuid.isEmpty();
        int attempt = 0;
        // A missing device uuid is generated once, 36 random lowercase letters and digits, and
        // kept on the account; postJsonWithToken and verifyToken later send it as loginuuid.
        if (empty) {
            Random random = new Random();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 36; i++) {
                builder.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(36)));
            }
            account.uuid = builder.toString();
        }
        // The signed query is built once, so every retry reuses the same timestamp and nonce.
        String url = account.ip + "/b/api/user/sign_in?" + buildSignedQuery("/b/api/user/sign_in");
        // A user name containing @ is sent as mail with type 2, any other as passport;
        // JSONObject.quote escapes both values into JSON string literals.
        String data = account.user.contains("@")
                ? new StringBuilder("{\"password\":").append(JSONObject.quote(account.password)).append(",\"mail\":").append(JSONObject.quote(account.user)).append(",\"type\":2,\"operateType\":2}").toString()
                : new StringBuilder("{\"passport\":").append(JSONObject.quote(account.user)).append(",\"password\":").append(JSONObject.quote(account.password)).append(",\"remember\":true}").toString();
        String body = "";
        Response response = null;
        do {
            // Attempt 1 uses the proxy, attempt 2 goes direct, and attempt 3 stays direct but
            // moves account.ip to the .com host and rewrites every .cn in the URL to .com; a
            // fourth pass breaks.
            if (++attempt == 1) {
                ProxyConfig.current.proxyUrl = HttpUrl.get(ProxyConfig.proxyUrl(attempt));
            } else if (attempt == 2) {
                ProxyConfig.current.proxyUrl = null;
            } else {
                if (attempt != 3) {
                    break;
                }
                account.ip = "https://www.123pan.com";
                url = url.replace(".cn", ".com");
            }
            try {
                PostRequest request = new PostRequest(url);
                HttpHeaders headers = request.headers;
                headers.addHeader("Referer", account.ip + "/login");
                headers.addHeader("App-Version", "3");
                headers.addHeader("Platform", "web");
                headers.addHeader("Accept-Language", "zh-CN,zh;q=0.9");
                headers.addHeader("sec-fetch-dest", "empty");
                headers.addHeader("sec-fetch-mode", "cors");
                headers.addHeader("sec-fetch-site", "same-origin");
                headers.addHeader("X-Requested-With", "com.quark.browser");
                headers.addHeader("loginuuid", account.uuid);
                DecimalFormat sizeFormat = UtilHolder.sizeFormat;
                headers.addHeader("User-Agent", UtilHolder.instance.userAgent);
                MediaType type = MediaType.parse("application/json;charset=UTF-8");
                request.content = data;
                request.mediaType = type;
                response = request.execute();
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        body = responseBody.string();
                        continue;
                    }
                }
                response.close();
            } catch (Exception e) {}
            response = null;
        } while (response == null);
        String error = "\u767b\u5f55\u51fa\u9519";
        if (response != null && !body.isEmpty()) {
            try {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                // Success here is code 200, unlike the code 0 that the other JSON calls check.
                if (json.get("code").getAsInt() == 200) {
                    account.token = json.get("data").getAsJsonObject().get("token").getAsString();
                    return "";
                }
                return json.get("message").getAsString();
            } catch (Exception e) {
                // Parse errors report their own message only when it is non-empty and at most 20
                // characters long; anything else falls back to the fixed error.
                String message = e.getMessage();
                if (message != null && !message.isEmpty() && message.length() <= 20) {
                    error = message;
                }
                return error;
            }
        }
        return error;
    }

    // GHASH-style 128-bit multiplication of x by y, result stored in x
    public static void gcmMultiplyBlocks(long[] x, long[] y) {
        long x0 = x[0];
        long x1 = x[1];
        long y0 = y[0];
        long y1 = y[1];
        // Bit-reversing both operands lets gcmMultiply, which keeps only the low 64 bits of a
        // carry-less product, also supply the upper bits: reversing the low product of the
        // reversed inputs gives bits 63 and up of the full product, and shifting the direct low
        // product left by one lines the two halves up into one 128-bit value.
        long x0Reversed = Long.reverse(x0);
        long x1Reversed = Long.reverse(x1);
        long y0Reversed = Long.reverse(y0);
        long y1Reversed = Long.reverse(y1);
        long high = Long.reverse(gcmMultiply(x0Reversed, y0Reversed));
        long low = gcmMultiply(x0, y0) << 1;
        long highSecond = Long.reverse(gcmMultiply(x1Reversed, y1Reversed));
        long lowSecond = gcmMultiply(x1, y1);
        long lowSecondShifted = lowSecond << 1;
        // Karatsuba step: the product of the XORed halves, XORed with the two half products, gives
        // the cross term, so three carry-less products, each taken in direct and reversed form,
        // replace four.
        long middle = Long.reverse(gcmMultiply(x0Reversed ^ x1Reversed, y1Reversed ^ y0Reversed));
        // The shifts by 1, 2 and 7 and their counterparts 63, 62 and 57 fold the upper 128 bits of
        // the 256-bit product back into the lower ones, reducing modulo the GHASH polynomial x^128
        // + x^7 + x^2 + x + 1 in its bit-reflected form.
        long reduced = gcmMultiply(x0 ^ x1, y0 ^ y1) << 1 ^ (highSecond ^ low ^ lowSecondShifted)
                ^ (lowSecond << 63 ^ lowSecond << 58);
        x[0] = high ^ (reduced >>> 2 ^ (reduced >>> 1 ^ reduced) ^ reduced >>> 7);
        x[1] = reduced << 57 ^ (reduced << 63 ^ reduced << 62)
                ^ (middle ^ (low ^ high ^ highSecond)
                ^ (lowSecondShifted ^ lowSecondShifted >>> 1 ^ lowSecondShifted >>> 2 ^ lowSecondShifted >>> 7));
    }

    /**
     * Computes a CRC-32 of text over a byte encoding built from its chars, returned as an unsigned
     * 32-bit value in a long; buildSignedQuery uses it for both parts of its signature.
     */
    public static long crc32Hash(String text) {
        // The 256-entry lookup table is rebuilt on every call, using the reflected CRC-32
        // polynomial, and each entry is kept as the decimal string of an int value, so entries may
        // be negative.
        ArrayList table = new ArrayList<>();
        for (int n = 0; n < 256; n++) {
            long entry = n;
            for (int k = 0; k < 8; k++) {
                int value = (int) entry;
                entry = (value & 1) == 1 ? value >>> 1 ^ 0xedb88320 : value >>> 1;
            }
            table.add(String.valueOf(entry));
        }
        // Encode the text as UTF-8 bytes stored in chars
        String encoded = "";
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // Chars below 0x80 stay one byte; the next range becomes two bytes, a 0xC0 lead
            // carrying the bits above the low six and a 0x80 continuation carrying the low six;
            // everything else becomes three bytes with an 0xE0 lead. Example: U+00E9 becomes 0xC3
            // 0xA9.
            if (ch < '\u0080') {
                encoded = new StringBuilder(encoded).append(String.valueOf(ch)).toString();
            } else if (ch > '\u007f' && ch < '\u0824') {
                encoded = new StringBuilder(new StringBuilder(encoded).append(String.valueOf((char) (ch >> 6 | 0xc0))).toString())
                        .append(String.valueOf((char) (ch & 0x3f | 0x80))).toString();
            } else {
                encoded = new StringBuilder(new StringBuilder(new StringBuilder(encoded).append(String.valueOf((char) (ch >> 12 | 0xe0))).toString())
                        .append(String.valueOf((char) (ch >> 6 & 0x3f | 0x80))).toString())
                        .append(String.valueOf((char) (ch & 0x3f | 0x80))).toString();
            }
        }
        long crc = -1L;
        for (int i = 0; i < encoded.length(); i++) {
            char ch = encoded.charAt(i);
            int value = (int) crc;
            // Table-driven step: the low byte of crc XOR the next byte picks a table entry, which
            // is XORed with crc shifted right by eight; the stored string is parsed back to a
            // number on every byte.
            crc = (int) Long.valueOf((String) table.get((ch ^ value) & 0xff)).longValue() ^ value >>> 8;
        }
        // The final complement is a signed 32-bit value; a negative one is mapped to its unsigned
        // equivalent by subtracting its magnitude from 2^32 in doubles, so the result always lies
        // in 0 to 4294967295. Example: -1 becomes 4294967295.
        long result = ~(int) crc;
        if (result < 0L) {
            double pow = Math.pow(2.0, 32.0);
            double abs = Math.abs(result);
            result = (long) (pow - abs);
        }
        return result;
    }

    /**
     * With a null TypeConverter the animator feeds PointF positions along path straight into
     * property, so property must accept PointF values.
     */
    public static ObjectAnimator createPathAnimator(Object obj, Property property, Path path) {
        return ObjectAnimator.ofObject(obj, property, null, path);
    }

    /**
     * Prints an error that no subscriber could receive and hands it to the current thread's
     * uncaught-exception handler. Null becomes an explanatory NullPointerException, the five
     * listed exception types pass as they are, and anything else is wrapped in
     * UndeliverableException.
     */
    public static void reportError(Throwable th) {
        if (th == null) {
            th = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else if (!(th instanceof OnErrorNotImplementedException) && !(th instanceof IllegalStateException) && !(th instanceof NullPointerException) && !(th instanceof IllegalArgumentException) && !(th instanceof MissingBackpressureException)) {
            th = new UndeliverableException(th);
        }
        th.printStackTrace();
        Thread currentThread = Thread.currentThread();
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, th);
    }

    /**
     * Applies a pull of f, a fraction of the size, at displacement f2. API 31 and later return how
     * much of the pull the effect consumed, which may be less than f; older releases always report
     * f as consumed, and before API 21 the displacement is ignored.
     */
    public static float pullEdge(EdgeEffect edgeEffect, float f, float f2) {
        int i = Build.VERSION.SDK_INT;
        if (i >= 31) {
            return edgeEffect.onPullDistance(f, f2);
        }
        if (i >= 21) {
            edgeEffect.onPull(f, f2);
        } else {
            edgeEffect.onPull(f);
        }
        return f;
    }

    /**
     * Resolves a share link of the form-based drive into FileEntry items in list and returns a
     * status message; folder shares yield sub-folders and files, file shares one entry with a
     * direct download URL. list is always cleared first, and after a later failure may still hold
     * the folders already scraped.
     */
    public static String parseShareLink(String link, ArrayList list) {
        String url = link;
        String listError = "\u83b7\u53d6\u5217\u8868\u51fa\u9519";
        list.clear();
        // The share password, if any, is whatever follows the last #; that fragment is removed
        // before the page is requested, and a link without # is fetched as given with an empty
        // password.
        int hashIndex = link.lastIndexOf("#");
        String password;
        if (hashIndex != -1) {
            password = link.substring(hashIndex + 1);
            url = link.substring(0, hashIndex);
        } else {
            password = "";
        }
        String page;
        try {
            // The page is fetched with itself as referer; any failure here ends the parse with a
            // fixed message and an empty list.
            page = fetchPage(url, url, "", false);
        } catch (Exception e) {
            return "\u6253\u5f00\u5730\u5740\u51fa\u9519";
        }
        AjaxForm form = new AjaxForm();
        form.url = url;
        form.referer = url;
        form.origin = extractOrigin(url);
        form.password = password;
        // Pages that reference filemoreajax.php are folder shares, whose sub-folders come from the
        // HTML and whose files come from one ajax form post; any other page is handled below as a
        // single-file share.
        if (page.contains("/filemoreajax.php")) {
            // The password check fires only when the page reads the pwd input and no password came
            // with the link.
            if (page.contains("document.getElementById('pwd').value") && password.isEmpty()) {
                return "\u9700\u8981\u5bc6\u7801";
            }
            ArrayList folders = new ArrayList<>();
            String rest = page;
            do {
                // Each sub-folder sits between the mbxfolder anchor opening, whose 36 characters
                // are skipped, and the next filesize div, whose 22 characters are skipped before
                // the search resumes on the rest of the page.
                int start = rest.indexOf("<div class=\"mbx mbxfolder\"><a href=\"");
                if (start == -1) {
                    break;
                }
                start += 36;
                int end = rest.indexOf("<div class=\"filesize\">", start);
                if (end == -1) {
                    break;
                }
                String folder = rest.substring(start, end);
                if (folder != null && !folder.isEmpty()) {
                    folders.add(folder);
                    end += 22;
                    rest = rest.substring(end);
                }
            } while (!rest.isEmpty());
            for (String folder : (ArrayList<String>) folders) {
                FileEntry item = new FileEntry();
                // Within a snippet the href runs up to the first quote and the display name starts
                // after the last >; snippets missing either are skipped, and folder URLs are made
                // absolute with the share's origin.
                int quoteIndex = folder.indexOf("\"");
                if (quoteIndex == -1) {
                    continue;
                }
                item.folderUrl = form.origin + folder.substring(0, quoteIndex);
                int nameStart = folder.lastIndexOf(">");
                if (nameStart == -1) {
                    continue;
                }
                nameStart++;
                item.name = folder.substring(nameStart);
                list.add(item);
            }
            // parseAjaxForm reads the file-list request out of the same page, filling form.url and
            // form.data and taking form.password for the pwd field; empty form data means no
            // request could be recovered.
            parseAjaxForm(page, form);
            if (((String) form.data).isEmpty()) {
                return "\u89e3\u6790\u6570\u636e\u51fa\u9519";
            }
            Log.e("\u89e3\u6790\u5f97\u5230", (String) form.data);
            String response;
            try {
                response = postForm((String) form.url, (String) form.referer, (String) form.data);
                Log.e("\u7ed3\u679c", response);
            } catch (Exception e) {
                return listError;
            }
            if (!response.contains("\"zt\"")) {
                return "\u83b7\u53d6\u5217\u8868\u51fa\u9519";
            }
            JsonObject json = JsonParser.parseString(response).getAsJsonObject();
            // zt 1 carries a file array in text, 2 means no files beyond any folders already
            // added, 3 and 4 each return their own fixed message, and any other value returns the
            // server's info text or the generic list error.
            int status = json.get("zt").getAsInt();
            if (status == 1) {
                JsonArray files = json.get("text").getAsJsonArray();
                int size = files.size();
                for (int i = 0; i < size; i++) {
                    FileEntry item = new FileEntry();
                    // Each file's page URL is the origin plus its id; name_all, time and size are
                    // copied as strings without parsing.
                    item.name = files.get(i).getAsJsonObject().get("name_all").getAsString();
                    item.time = files.get(i).getAsJsonObject().get("time").getAsString();
                    item.size = files.get(i).getAsJsonObject().get("size").getAsString();
                    item.url = form.origin + "/" + files.get(i).getAsJsonObject().get("id").getAsString();
                    list.add(item);
                }
                // A full page means more entries can be loaded
                if (size == 50) {
                    // The placeholder entry has type 2 and carries the request URL, the share URL
                    // as host and the form data, so the caller can post for the next page itself.
                    FileEntry more = new FileEntry();
                    more.name = "               \u52a0\u8f7d\u66f4\u591a";
                    String requestUrl = more.url = (String) form.url;
                    more.host = url;
                    more.requestUrl = requestUrl;
                    more.postData = (String) form.data;
                    more.type = 2;
                    list.add(more);
                }
                return "\u6210\u529f";
            }
            if (status == 2) {
                // Status 2 with folders already scraped still counts as success, so a share
                // holding only sub-folders lists them.
                if (list.isEmpty()) {
                    return "\u6ca1\u6709\u6587\u4ef6";
                }
                return "\u6210\u529f";
            }
            if (status == 3) {
                return "\u5bc6\u7801\u9519\u8bef";
            }
            if (status == 4) {
                return "\u5237\u65b0\u592a\u5feb\uff0c\u7a0d\u540e\u518d\u8bd5";
            }
            try {
                listError = json.get("info").getAsString();
            } catch (Exception e) {
            }
            return listError;
        }
        // A single-file share is recognised by a fixed file-size label in the page's meta content;
        // the size itself is read from whichever of two layouts is present and stays unset
        // otherwise.
        boolean isFilePage = page.contains("content=\"\u6587\u4ef6\u5927\u5c0f");
        String fileError = "\u83b7\u53d6\u6587\u4ef6\u51fa\u9519";
        if (isFilePage) {
            FileEntry item = new FileEntry();
            item.host = url;
            if (page.contains("n_filesize\">\u5927\u5c0f\uff1a")) {
                item.size = AppUtils.substringBetween(page, "n_filesize\">\u5927\u5c0f\uff1a", "</div>", false);
            } else if (page.contains(">\u6587\u4ef6\u5927\u5c0f\uff1a</div><div class=\"fileinforight\">")) {
                item.size = AppUtils.substringBetween(page, ">\u6587\u4ef6\u5927\u5c0f\uff1a</div><div class=\"fileinforight\">", "</div>",
                        false);
            }
            // A password-protected file page holds the form directly, so parsing continues on this
            // page; an open page embeds the form in an iframe whose page must be fetched first.
            if (page.contains("document.getElementById('pwd').value")) {
                if (password.isEmpty()) {
                    return "\u9700\u8981\u5bc6\u7801";
                }
            } else {
                if (!page.contains("<iframe")) {
                    return "\u83b7\u53d6\u6587\u4ef6\u51fa\u9519";
                }
                // Comments are removed and every space deleted before searching, the same sequence
                // stripComments runs, so markers such as <iframe and src=" are matched in their
                // space-free form; the iframe src is then treated as a path and prefixed with the
                // share's origin.
                String noHtmlComments = Pattern.compile("<!--(.*?)-->", 32).matcher(page).replaceAll("");
                String noLineComments = Pattern.compile("//(.*)").matcher(noHtmlComments).replaceAll("");
                String noBlockComments = Pattern.compile("/\\*(.*?)\\*/", 32).matcher(noLineComments).replaceAll("");
                String compact = Pattern.compile("/\\*\\*(.*?)\\*/", 32).matcher(noBlockComments).replaceAll("").replace(" ", "");
                String frameSource = AppUtils.substringBetween(AppUtils.substringBetween(compact, "<iframe", "</iframe>", false), "src=\"", "\"", false);
                if (frameSource.isEmpty()) {
                    return "\u83b7\u53d6\u6587\u4ef6\u51fa\u9519";
                }
                item.url = new StringBuilder().append(form.origin).append(frameSource).toString();
                // The file name comes from the filenajax div when present, else from the first
                // span; when neither exists the name may be filled from the reply's inf field
                // below.
                if (compact.contains("id=\"filenajax\">")) {
                    item.name = AppUtils.substringBetween(compact, "id=\"filenajax\">", "</div>", false);
                } else if (compact.contains("<span>")) {
                    item.name = AppUtils.substringBetween(compact, "<span>", "</span>", false);
                }
                try {
                    page = fetchPage(item.url, (String) form.referer, "", false);
                } catch (Exception e) {
                    return "\u89e3\u6790\u4e0b\u8f7d\u51fa\u9519";
                }
            }
            // form.password is used for the pwd field, so on a protected page the link's password
            // is posted here.
            parseAjaxForm(page, form);
            Log.e("\u89e3\u6790\u6570\u636e", (String) form.url + "   " + (String) form.data);
            try {
                String response = postForm((String) form.url, (String) form.referer, (String) form.data);
                if (!response.contains("\"zt\"")) {
                    return "\u83b7\u53d6\u6587\u4ef6\u51fa\u9519";
                }
                JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                // Any zt other than 1 returns the server's inf text as the error; on success the
                // download URL is dom + /file/ + url, as in resolveFileLink.
                if (json.get("zt").getAsInt() != 1) {
                    fileError = json.get("inf").getAsString();
                    return fileError;
                }
                if (item.name.isEmpty()) {
                    try {
                        item.name = json.get("inf").getAsString();
                    } catch (Exception e1) {}
                }
                item.url = json.get("dom").getAsString() + "/file/" + json.get("url").getAsString();
            } catch (Exception e) {
                return fileError;
            }
            list.add(item);
            return "\u6210\u529f";
        }
        // Pages that are neither folder nor file shares are matched against two known notices,
        // each returning its own message; anything else gets the generic file error.
        if (page.contains("<div>\u7cfb\u7edf\u5347\u7ea7\u7ef4\u62a4\u4e2d</div>")) {
            return "\u94fe\u63a5\u4e0d\u5b58\u5728";
        }
        if (page.contains("\u6587\u4ef6\u53d6\u6d88\u5206\u4eab")) {
            return "\u6765\u665a\u5566\uff01\u6587\u4ef6\u53d6\u6d88\u5206\u4eab\u4e86\uff01";
        }
        return "\u83b7\u53d6\u6587\u4ef6\u51fa\u9519";
    }

    /**
     * Lists the contents of a share link on a second drive service into list as ListItemWrapper
     * entries and returns a status message; list is cleared first, and entries added before a
     * failure stay in it.
     */
    public static String parseNewShareLink(String link, ArrayList list) {
        String url = link;
        list.clear();
        // The access code is taken after the first #, or failing that after a ?code= query whose
        // six characters are skipped; the base URL keeps neither part.
        int hashIndex = link.indexOf("#");
        String noCode = "";
        String code;
        if (hashIndex != -1) {
            code = link.substring(hashIndex + 1);
            url = link.substring(0, hashIndex);
        } else {
            code = "";
        }
        int codeIndex = url.indexOf("?code");
        if (codeIndex != -1 && code.isEmpty()) {
            code = link.substring(codeIndex + 6);
            url = url.substring(0, codeIndex);
        }
        // A 21-hex-character device id is generated per call and stored in every returned entry,
        // so follow-up requests for these entries can send the same value.
        String uuid = UUID.randomUUID().toString().replace("-", "").substring(0, 21);
        // The share id is the last path segment of the URL.
        String shareId = url.substring(url.lastIndexOf("/") + 1);
        // Decode the base-62 share id to check that it is valid
        int decodedId;
        if (shareId.length() > 4) {
            // Only the characters between the first three and the last are decoded, rightmost
            // first, each digit being its index in the 62-symbol alphabet weighted by a growing
            // power of 62, and a character outside the alphabet counting as -1. Example: a
            // five-character id decodes just its fourth character, so y (index 1) gives 1 and
            // passes while Y (index 0) gives 0 and is rejected; ids of four characters or fewer
            // are rejected outright.
            String encoded = shareId.substring(3, shareId.length() - 1);
            decodedId = 0;
            int weight = 1;
            for (int i = 0; i < encoded.length(); i++) {
                char ch = encoded.charAt(encoded.length() - i - 1);
                String[] alphabet = {"Y", "y", "0", "Z", "z", "N", "n", "M", "I", "6", "m", "W", "w", "1", "X", "x", "L", "l",
                        "K", "7", "k", "i", "U", "u", "2", "V", "v", "J", "j", "8", "G", "g", "F", "S", "s", "3", "T",
                        "t", "H", "h", "f", "E", "e", "D", "Q", "q", "4", "R", "r", "9", "d", "a", "C", "c", "B", "O",
                        "o", "5", "P", "p", "b", "A"};
                int digit = 0;
                while (true) {
                    if (digit >= 62) {
                        digit = -1;
                        break;
                    }
                    if (alphabet[digit].equals(String.valueOf(ch))) {
                        break;
                    }
                    digit++;
                }
                decodedId = digit * weight + decodedId;
                weight *= 62;
            }
        } else {
            decodedId = 0;
        }
        if (decodedId == 0) {
            return "\u5206\u4eab\u5730\u5740\u9519\u8bef";
        }
        // The same query string goes both into the URL and into the request body; the timestamp is
        // passed through AppUtils.encryptToHex and upper-cased, and the code parameter is added
        // only when a code was found.
        String query = new StringBuilder("devType=6&devModel=Chrome&uuid=").append(uuid).append("&extra=2&timestamp=")
                .append(AppUtils.encryptToHex("" + System.currentTimeMillis()).toUpperCase())
                .append(!code.isEmpty() ? "&code=".concat(code) : noCode).append("&shareId=").append(shareId)
                .append("&type=0&offset=1&limit=60").toString();
        String result = "\u83b7\u53d6\u5931\u8d25";
        try {
            String requestUrl = "https://api.ilanzou.com/unproved/recommend/list?" + query;
            PostRequest request = new PostRequest(requestUrl);
            HttpHeaders headers = request.headers;
            headers.addHeader("User-Agent",
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36 Edg/118.0.2088.76");
            headers.addHeader("Referer", "https://www.ilanzou.com/");
            MediaType type = MediaType.parse("application/json;charset=UTF-8");
            request.content = query;
            request.mediaType = type;
            Response response = request.execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new Exception("\u8bf7\u6c42\u5931\u8d25");
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new Exception("\u8bf7\u6c42\u5931\u8d25");
            }
            String responseText = body.string();
            Log.e("\u8c03\u8bd5\u8f93\u51fa", query);
            Log.e("\u8c03\u8bd5\u8f93\u51fa", responseText);
            // A reply without totalPage is reported as a missing share; otherwise only the first
            // element of list is read, and its shareId, shareUrl and fileList drive the entries.
            if (responseText.indexOf("totalPage") == -1) {
                return "\u4e0d\u5b58\u5728\u6587\u4ef6";
            }
            JsonArray shares = JsonParser.parseString(responseText).getAsJsonObject().get("list").getAsJsonArray();
            int shareNumber = shares.get(0).getAsJsonObject().get("shareId").getAsInt();
            String shareUrl = shares.get(0).getAsJsonObject().get("shareUrl").getAsString();
            shares.get(0).getAsJsonObject().get("userId").getAsInt();
            JsonArray files = shares.get(0).getAsJsonObject().get("fileList").getAsJsonArray();
            for (int i = 0; i < files.size(); i++) {
                FolderEntry item = new FolderEntry();
                item.fileType = files.get(i).getAsJsonObject().get("fileType").getAsInt();
                item.updateTime = files.get(i).getAsJsonObject().get("updTime").getAsString();
                // Entries without fileId are folders and get folderId and folderName; the others
                // are files with fileId, fileName and fileSize. Every entry also records the share
                // number, share URL and device id.
                if (files.get(i).getAsJsonObject().get("fileId") == null) {
                    item.folderId = files.get(i).getAsJsonObject().get("folderId").getAsInt();
                    item.folderName = files.get(i).getAsJsonObject().get("folderName").getAsString();
                } else {
                    item.fileId = files.get(i).getAsJsonObject().get("fileId").getAsInt();
                    item.fileName = files.get(i).getAsJsonObject().get("fileName").getAsString();
                    item.fileSize = files.get(i).getAsJsonObject().get("fileSize").getAsInt();
                }
                item.shareId = shareNumber;
                item.shareUrl = shareUrl;
                item.uuid = uuid;
                list.add(new ListItemWrapper(item));
            }
            result = "\u6210\u529f";
        } catch (Exception e) {}
        return result;
    }

    /**
     * Creates a folder through the upload_request endpoint with type 1 and size 0 under parentId,
     * returning it as a visible FileItem, or null on any failure; the default host is written back
     * to account when it was empty.
     */
    public static FileItem createFolder(RemoteAccount account, long parentId, String name) {
        if (account.ip.isEmpty()) {
            account.ip = "https://www.123pan.com";
        }
        String url = account.ip + "/b/api/file/upload_request?" + buildSignedQuery("/b/api/file/upload_request");
        String referer = account.ip + "/?homeFilePath=" + parentId;
        String data = "";
        try {
            JSONObject object = new JSONObject();
            object.put("driveId", 0);
            // duplicate is sent as 1 here while prepareUpload sends 2 for files.
            object.put("duplicate", 1);
            object.put("etag", "");
            object.put("fileName", name);
            object.put("parentFileId", parentId);
            object.put("size", 0);
            object.put("type", 1);
            data = object.toString();
        } catch (Exception e) {}
        if (data.isEmpty()) {
            return null;
        }
        String response = postJsonWithToken(account, url, data, referer);
        if (response.isEmpty()) {
            return null;
        }
        try {
            JsonObject json = JsonParser.parseString(response).getAsJsonObject();
            // Code 0 is success for this endpoint; any other code, missing field or parse error
            // ends in null.
            if (json.get("code").getAsInt() == 0) {
                FileItem folder = new FileItem();
                folder.visible = true;
                // key receives the folder name, listener the raw Info object, value the id as a
                // decimal string, and label the creation time.
                folder.key = (folder.listener = json.get("data").getAsJsonObject().get("Info").getAsJsonObject()).get("FileName").getAsString();
                folder.value = "" + folder.listener.get("FileId").getAsLong();
                // The creation timestamp is trimmed in three steps: T becomes a space, then
                // everything from the first + is cut, then everything from the first dot. Example:
                // a value shaped YYYY-MM-DDThh:mm:ss.fff+zz:zz ends as YYYY-MM-DD hh:mm:ss.
                int plusIndex = (folder.label = (folder.label = folder.listener.get("CreateAt").getAsString()).replace("T", " ")).indexOf("+");
                if (plusIndex != -1) {
                    folder.label = folder.label.substring(0, plusIndex);
                }
                int dotIndex = folder.label.indexOf(".");
                if (dotIndex != -1) {
                    folder.label = folder.label.substring(0, dotIndex);
                }
                return folder;
            }
        } catch (Exception e) {}
        return null;
    }

    // Reads the ajax url and form fields from the page's inline script
    public static void parseAjaxForm(String page, AjaxForm form) {
        // Only the first text/javascript script block, after HTML comments are removed, is
        // searched; line comments, block comments and all spaces are then dropped, so the patterns
        // below, such as functionfile(){ and url:', are matched without spaces.
        String script = AppUtils.substringBetween(Pattern.compile("<!--(.*?)-->", 32).matcher(page).replaceAll(""),
                "<script type=\"text/javascript\">", "</script>", false);
        String noLineComments = Pattern.compile("//(.*)").matcher(script).replaceAll("");
        String noBlockComments = Pattern.compile("/\\*(.*?)\\*/", 32).matcher(noLineComments).replaceAll("");
        String compact = Pattern.compile("/\\*\\*(.*?)\\*/", 32).matcher(noBlockComments).replaceAll("").replace(" ", "");
        // If the space-free text still holds a script-tag opening, the search restarts from it.
        int scriptIndex = compact.indexOf("type=\"text/javascript\">");
        if (scriptIndex != -1) {
            compact = compact.substring(scriptIndex);
        }
        String function;
        // The request is looked for inside function file() first, then inside function down_p(),
        // and otherwise anywhere in the script.
        if (compact.contains("functionfile(){")) {
            function = compact.substring(compact.indexOf("functionfile(){"));
        } else if (compact.contains("functiondown_p(){")) {
            function = compact.substring(compact.indexOf("functiondown_p(){"));
        } else {
            compact.contains("/ajaxm.php");
            function = compact;
        }
        // The ajax call is read up to the first }, and its url:'...' value is prefixed with
        // form.origin to give the post target.
        String ajax = AppUtils.substringBetween(function, "$.ajax(", "},", false);
        form.url = form.origin + AppUtils.substringBetween(ajax, "url:'", "'", false);
        // The text after data:{ is split on commas, each piece read as a quoted key, a colon and a
        // value.
        String[] fields = ajax.substring(ajax.indexOf("data:{") + 6).split(",");
        String data = "";
        for (int i = 0; i < fields.length; i++) {
            String key = AppUtils.substringBetween(fields[i], "'", "'", false);
            String field = fields[i];
            String value = field.substring(field.indexOf(":") + 1).trim();
            // Value rules, in order: a quoted literal is used without its quotes, even for pwd or
            // p; an unquoted pwd or p takes form.password; pg is forced to 1; digits are kept as
            // they are; any other word is a variable name, looked up as var<name>= up to the next
            // semicolon in the space-free script, with quotes removed.
            if (value.contains("'")) {
                value = value.replace("'", "");
            } else if (!key.equals("pwd") && !key.equals("p")) {
                if (key.equals("pg")) {
                    value = "1";
                } else if (!value.matches("[0-9]+")) {
                    value = AppUtils.substringBetween(compact, ("var" + value + "="), ";", false).replace("'", "");
                }
            } else {
                value = (String) form.password;
            }
            // Pairs are joined with & and no URL encoding. Example: 'pg':pgs, 'p':pwd and 'k':_h
            // give pg=1&p=<password>&k=<value assigned to _h>.
            if (data.isEmpty()) {
                data = StringUtils.concat(key, "=", value);
            } else {
                data = data + "&" + key + "=" + value;
            }
        }
        form.data = data;
    }

    /**
     * Delta swap: exchanges each bit selected by mask with the bit shift places above it and
     * leaves all other bits unchanged; mask must not overlap its own copy shifted left by shift.
     * Example: shift 1, mask 0b01 and value 0b10 give swapped 0b01 and result 0b01, so bits 0 and
     * 1 trade places.
     */
    public static long shiftXor(int shift, long value, long mask) {
        long swapped = ((value >>> shift) ^ value) & mask;
        return ((swapped << shift) ^ swapped) ^ value;
    }

    /**
     * Posts a JSON body with the account's bearer token, login uuid and the shared user agent,
     * returning the raw reply text, or an empty string when both attempts fail through a non-2xx
     * status, a missing body or an exception. Callers treat the empty string as a transport
     * failure and parse anything else as JSON.
     */
    public static String postJsonWithToken(RemoteAccount account, String url, String data, String referer) {
        int attempt = 0;
        // First attempt direct, second one through the proxy
        while (true) {
            if (++attempt == 1) {
                ProxyConfig.current.proxyUrl = null;
            } else {
                if (attempt != 2) {
                    return "";
                }
                ProxyConfig.current.proxyUrl = HttpUrl.get(ProxyConfig.proxyUrl(attempt));
            }
            try {
                PostRequest request = new PostRequest(url);
                HttpHeaders headers = request.headers;
                headers.addHeader("Referer", referer);
                headers.addHeader("App-Version", "3");
                headers.addHeader("Platform", "web");
                headers.addHeader("Accept-Language", "zh-CN,zh;q=0.9");
                headers.addHeader("Authorization", "Bearer " + account.token);
                headers.addHeader("sec-fetch-dest", "empty");
                headers.addHeader("sec-fetch-mode", "cors");
                headers.addHeader("sec-fetch-site", "same-origin");
                headers.addHeader("X-Requested-With", "com.quark.browser");
                headers.addHeader("loginuuid", account.uuid);
                DecimalFormat sizeFormat = UtilHolder.sizeFormat;
                headers.addHeader("User-Agent", UtilHolder.instance.userAgent);
                MediaType type = MediaType.parse("application/json;charset=UTF-8");
                request.content = data;
                request.mediaType = type;
                Response response = request.execute();
                if (!response.isSuccessful()) {
                    response.close();
                    continue;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    continue;
                }
                return body.string();
            } catch (Exception e) {}
        }
    }

    /**
     * Calls onRelease on every pooling-container listener attached to view and to each of its
     * descendants, visiting each view before its children; the listeners stay registered
     * afterwards.
     */
    public static final void clearPoolingContainerListeners(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // The view and all its descendants, each told in turn
        ArrayList<View> pending = new ArrayList<>();
        pending.add(view);
        while (!pending.isEmpty()) {
            View child = pending.remove(pending.size() - 1);
            if (child instanceof ViewGroup) {
                // Children are pushed last to first so that popping from the end visits them first
                // to last, giving a pre-order walk without recursion.
                for (int i = ((ViewGroup) child).getChildCount() - 1; i >= 0; i--) {
                    pending.add(((ViewGroup) child).getChildAt(i));
                }
            }
            // A view with no holder gets an empty one stored in its tag, so the release loop below
            // simply finds nothing for it.
            ListenerHolder holder = (ListenerHolder) child.getTag(com.ytaogj.appmanagf.R.id.pooling_container_listener_holder_tag);
            if (holder == null) {
                holder = new ListenerHolder();
                child.setTag(com.ytaogj.appmanagf.R.id.pooling_container_listener_holder_tag, holder);
            }
            ArrayList listeners = holder.listeners;
            // The listeners are told last added first.
            for (int lastIndex = listeners.size() - 1; -1 < lastIndex; lastIndex--) {
                ((ListenerHolder.Listener) listeners.get(lastIndex)).onRelease();
            }
        }
    }

    /**
     * Runs the callable to obtain a Scheduler and fails with a NullPointerException carrying the
     * given message when it yields null; every Throwable, that one included, goes through
     * ExceptionHelper.wrapOrThrow, so errors and unchecked exceptions are rethrown as they are and
     * checked ones are wrapped in a RuntimeException.
     */
    public static Scheduler callAndCheck(Callable callable) {
        try {
            Object result = callable.call();
            ObjectHelper.requireNonNull(result, "Scheduler Callable result can't be null");
            return (Scheduler) result;
        } catch (Throwable th) {
            throw ExceptionHelper.wrapOrThrow(th);
        }
    }

    /**
     * Returns the attribute's value only when it resolves to a plain decimal integer, TypedValue
     * type 16 (TYPE_INT_DEC); unresolved attributes and every other type, hex integers included,
     * give i2.
     */
    public static int getThemeInt(Context context, int i, int i2) {
        TypedValue typedValue = MaterialAttributes.resolve(context, i);
        return (typedValue == null || typedValue.type != 16) ? i2 : typedValue.data;
    }

    /**
     * Turns a theme attribute into an interpolator: an unresolved attribute gives the supplied
     * fallback, string values in cubic-bezier(...) or path(...) form are parsed, and any other
     * string is loaded as an interpolator resource by its resource id.
     */
    public static TimeInterpolator resolveMotionEasing(Context context, int i, Interpolator interpolator) {
        TypedValue typedValue = new TypedValue();
        if (!context.getTheme().resolveAttribute(i, typedValue, true)) {
            return (TimeInterpolator) interpolator;
        }
        // Type 3 is TypedValue.TYPE_STRING; a reference to an interpolator resource also resolves
        // to a string, its file path, so it passes here and is loaded by resourceId below.
        if (typedValue.type != 3) {
            throw new IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.");
        }
        String value = String.valueOf(typedValue.string);
        if (!isFunctionSyntax(value, "cubic-bezier") && !isFunctionSyntax(value, "path")) {
            return (TimeInterpolator) AnimationUtils.loadInterpolator(context, typedValue.resourceId);
        }
        Interpolator easing;
        if (isFunctionSyntax(value, "cubic-bezier")) {
            // The 13 characters of cubic-bezier( and the closing parenthesis are cut off and the
            // rest split on commas. Example: cubic-bezier(0.4,0,0.2,1) gives four points, each
            // checked by parseControlPoint to lie in 0 to 1.
            String[] controlPoints = value.substring(13, value.length() - 1).split(",");
            if (controlPoints.length != 4) {
                throw new IllegalArgumentException("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: " + controlPoints.length);
            }
            easing = createCubicBezier(parseControlPoint(controlPoints, 0), parseControlPoint(controlPoints, 1), parseControlPoint(controlPoints, 2), parseControlPoint(controlPoints, 3));
        } else {
            if (!isFunctionSyntax(value, "path")) {
                throw new IllegalArgumentException("Invalid motion easing type: ".concat(value));
            }
            // path( is five characters; the remainder is SVG path data, which must run from (0,0)
            // to (1,1) for PathInterpolatorCompat to accept it.
            Path path = PathParser.createPathFromPathData(value.substring(5, value.length() - 1));
            easing = PathInterpolatorCompat.create(path);
        }
        return (TimeInterpolator) easing;
    }

    /**
     * API 21 and later use the framework setter; older releases can tint only buttons that
     * implement TintableCompoundButton, and any other button is left untouched.
     */
    public static void setButtonTintList(CompoundButton button, ColorStateList list) {
        if (Build.VERSION.SDK_INT >= 21) {
            button.setButtonTintList(list);
        } else if (button instanceof TintableCompoundButton) {
            ((TintableCompoundButton) button).setSupportButtonTintList(list);
        }
    }

    public static void setCompoundDrawablesRelative(TextView textView, Drawable start, Drawable top, Drawable end, Drawable bottom) {
        if (Build.VERSION.SDK_INT >= 18) {
            textView.setCompoundDrawablesRelative(start, top, end, bottom);
        } else {
            // Without relative drawables, start and end are mapped to left and right by layout
            // direction, 1 being LAYOUT_DIRECTION_RTL, in which case start goes on the right.
            boolean rtl = textView.getLayoutDirection() == 1;
            textView.setCompoundDrawables(rtl ? end : start, top, rtl ? start : end, bottom);
        }
    }

    /**
     * Closes closeable after a block that may have failed. With no earlier failure a close error
     * propagates as is; with one, a close error is attached to cause as suppressed and otherwise
     * dropped, leaving the caller to throw cause. A null closeable does nothing.
     */
    public static final void closeFinally(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch (Throwable closeError) {
                        Intrinsics.checkNotNullParameter(cause, "<this>");
                        Intrinsics.checkNotNullParameter(closeError, "exception");
                        // A close that throws the very same throwable is not added to itself,
                        // which addSuppressed would reject.
                        if (cause != closeError) {
                            kotlin.ExceptionsKt.addSuppressed(cause, closeError);
                        }
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Below API 28 the first baseline is placed by adjusting top padding, measured against the
     * font's top when font padding is included and its ascent otherwise; a negative i throws
     * IllegalArgumentException.
     */
    public static void setFirstBaselineToTopHeight(TextView textView, int i) {
        androidx.core.util.Preconditions.checkArgumentNonnegative(i);
        if (Build.VERSION.SDK_INT >= 28) {
            textView.setFirstBaselineToTopHeight(i);
            return;
        }
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        int top;
        if (textView.getIncludeFontPadding()) {
            top = fontMetricsInt.top;
        } else {
            top = fontMetricsInt.ascent;
        }
        // top is negative, lying above the baseline, so i + top is the padding that puts the first
        // baseline i pixels below the view's top. Example: top -20 and i 30 give top padding 10;
        // with i at or below 20 the padding is left as it was.
        if (i > Math.abs(top)) {
            textView.setPadding(textView.getPaddingLeft(), i + top, textView.getPaddingRight(), textView.getPaddingBottom());
        }
    }

    /**
     * API 21 and later build the interpolator from the two control points directly; older releases
     * build the equivalent path from (0,0) through (f1,f2) and (f3,f4) to (1,1).
     */
    public static Interpolator createCubicBezier(float f1, float f2, float f3, float f4) {
        if (Build.VERSION.SDK_INT >= 21) {
            return PathInterpolatorCompat.create(f1, f2, f3, f4);
        }
        Path path = new Path();
        path.moveTo(0.0F, 0.0F);
        path.cubicTo(f1, f2, f3, f4, 1.0F, 1.0F);
        return PathInterpolatorCompat.create(path);
    }

    /**
     * Measures against the font's bottom when font padding is included and its descent otherwise,
     * the same way on every API level; a negative i throws IllegalArgumentException.
     */
    public static void setLastBaselineToBottomHeight(TextView textView, int i) {
        androidx.core.util.Preconditions.checkArgumentNonnegative(i);
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        int bottom;
        if (textView.getIncludeFontPadding()) {
            bottom = fontMetricsInt.bottom;
        } else {
            bottom = fontMetricsInt.descent;
        }
        // bottom lies below the baseline and is positive, so i - bottom is the bottom padding that
        // leaves i pixels from the last baseline to the view's bottom. Example: bottom 6 and i 16
        // give padding 10.
        if (i > Math.abs(bottom)) {
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), i - bottom);
        }
    }

    /**
     * Prepares drawable for tinting: with a tint list it is wrapped by DrawableCompat and mutated,
     * so later tint changes do not spread to other drawables sharing its state, and mode is
     * applied when given; without a list it is mutated only below API 23. Null input returns null.
     */
    public static Drawable createTintableDrawable(Drawable drawable, ColorStateList list, PorterDuff.Mode mode) {
        boolean forceMutate = Build.VERSION.SDK_INT < 23;
        if (drawable == null) {
            drawable = null;
        } else if (list != null) {
            drawable = DrawableCompat.wrap(drawable).mutate();
            if (mode != null) {
                DrawableCompat.setTintMode(drawable, mode);
            }
        } else if (forceMutate) {
            drawable.mutate();
        }
        return drawable;
    }

    /**
     * Sets whether the popup may overlap its anchor: API 23 and later through the public setter,
     * API 21 and 22 by writing the hidden mOverlapAnchor field, and below 21 not at all. The field
     * is looked up once; if it is missing, every later call does nothing.
     */
    public static void setOverlapAnchor(PopupWindow popupWindow, boolean z) {
        int i = Build.VERSION.SDK_INT;
        if (i >= 23) {
            popupWindow.setOverlapAnchor(z);
        } else {
            if (i < 21) {
                return;
            }
            if (!overlapAnchorFieldFetched) {
                try {
                    Field declaredField = PopupWindow.class.getDeclaredField("mOverlapAnchor");
                    overlapAnchorField = declaredField;
                    declaredField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    Log.i("PopupWindowCompatApi21", "Could not fetch mOverlapAnchor field from PopupWindow", e);
                }
                overlapAnchorFieldFetched = true;
            }
            Field field = overlapAnchorField;
            if (field != null) {
                try {
                    field.set(popupWindow, Boolean.valueOf(z));
                } catch (IllegalAccessException e2) {
                    Log.i("PopupWindowCompatApi21", "Could not set overlap anchor field in PopupWindow", e2);
                }
            }
        }
    }

    // Builds the signed query parameter the 123pan web API expects
    public static String buildSignedQuery(String path) {
        // nonce is a random multiple of 1000 below 100000000; values under 10000, which come from
        // draws 0 to 9, are replaced with 1000000.
        long nonce = new Random().nextInt(100000) * 1000L;
        if (nonce < 10000L) {
            nonce = 1000000L;
        }
        // timestamp is in whole seconds, and the same value feeds both the date digits and the
        // signature.
        long timestamp = System.currentTimeMillis() / 1000L;
        String[] letters = "a,d,e,f,g,h,l,m,y,i,j,n,o,p,k,q,r,s,t,u,b,c,v,w,s,z".split(",");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(1000L * timestamp);
        // Calendar fields 1, 2, 5, 11 and 12 are YEAR, MONTH (zero-based, hence the + 1),
        // DAY_OF_MONTH, HOUR_OF_DAY and MINUTE in the device's default time zone; each part after
        // the year is padded to two digits, giving a 12-digit yyyyMMddHHmm string.
        int year = calendar.get(1);
        int month = calendar.get(2) + 1;
        int day = calendar.get(5);
        int hour = calendar.get(11);
        int minute = calendar.get(12);
        String encodedDate = "";
        String date = new StringBuilder(new StringBuilder(new StringBuilder(new StringBuilder(("" + year))
                .append(month < 10 ? (Object) ("0" + month) : (Object) Integer.valueOf(month))
                .toString())
                .append(day < 10 ? (Object) ("0" + day) : (Object) Integer.valueOf(day))
                .toString())
                .append(hour < 10 ? (Object) ("0" + hour) : (Object) Integer.valueOf(hour))
                .toString())
                .append(minute < 10 ? (Object) ("0" + minute) : (Object) Integer.valueOf(minute))
                .toString();
        int next;
        // Each digit is replaced by the letter at that index, so only the first ten letters are
        // ever used. Example: digits 0145 become adgh.
        for (int i = 0; i < date.length(); i = next) {
            next = i + 1;
            String digit = date.substring(i, next);
            encodedDate = digit.equals("0") ? new StringBuilder(encodedDate).append(letters[0]).toString()
                    : new StringBuilder(encodedDate).append(letters[Integer.valueOf(digit).intValue()]).toString();
        }
        String dateHash = String.valueOf(crc32Hash(encodedDate));
        // The result is dateHash=timestamp-nonce-sig, where sig is the CRC of
        // timestamp|nonce|path|web|3|dateHash; callers append it directly after the question mark
        // of the URL whose path was signed.
        return dateHash + "=" + timestamp + "-" + nonce + "-" + crc32Hash(timestamp + "|" + nonce + "|" + path + "|web|3|" + dateHash);
    }

    /**
     * API 23 added the overload without a context; older releases pass the view's own context to
     * resolve the style.
     */
    public static void setTextAppearanceCompat(TextView textView, int i) {
        if (Build.VERSION.SDK_INT >= 23) {
            textView.setTextAppearance(i);
        } else {
            textView.setTextAppearance(textView.getContext(), i);
        }
    }

    /**
     * Ends the most recent trace section begun on this thread; below API 18 there is no Trace API
     * and nothing happens.
     */
    public static void endTraceSection() {
        if (Build.VERSION.SDK_INT >= 18) {
            Trace.endSection();
        }
    }

    public static void setTooltipText(View view, CharSequence charSequence) {
        if (Build.VERSION.SDK_INT >= 26) {
            view.setTooltipText(charSequence);
        } else {
            // Before API 26 appcompat shows the tooltip itself.
            TooltipCompat.setTooltipText(view, charSequence);
        }
    }

    // Spreads the bits of a 64-bit word into the even positions of two words
    public static void expandBlock(int offset, long value, long[] out) {
        // The five delta swaps, with masks 0x00000000FFFF0000, 0x0000FF000000FF00,
        // 0x00F000F000F000F0, 0x0C0C0C0C0C0C0C0C and 0x2222222222222222 in hex, form an outer
        // perfect shuffle: bit i of the low 32 bits moves to position 2i and bit i of the high 32
        // bits to 2i+1. Masking with 0xaaaa... keeps the high half for out[offset], and shifting
        // left by one first moves the low half there for out[offset + 1], each with zeros between
        // its bits.
        long spread = shiftXor(1,
                shiftXor(2, shiftXor(4, shiftXor(8, shiftXor(16, value, 4294901760L), 280375465148160L), 67555025218437360L), 868082074056920076L),
                2459565876494606882L);
        out[offset] = spread & 0xaaaaaaaaaaaaaaaaL;
        out[offset + 1] = spread << 1 & 0xaaaaaaaaaaaaaaaaL;
    }

    /**
     * Below API 23 the hidden setWindowLayoutType method is looked up once and invoked
     * reflectively; lookup and invocation errors are swallowed, so the call may have no effect.
     */
    public static void setWindowLayoutTypeCompat(PopupWindow popupWindow, int i) {
        if (Build.VERSION.SDK_INT >= 23) {
            popupWindow.setWindowLayoutType(i);
        } else {
            if (!setWindowLayoutTypeMethodFetched) {
                try {
                    Method declaredMethod = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", Integer.TYPE);
                    setWindowLayoutTypeMethod = declaredMethod;
                    declaredMethod.setAccessible(true);
                } catch (Exception e) {
                }
                setWindowLayoutTypeMethodFetched = true;
            }
            Method method = setWindowLayoutTypeMethod;
            if (method != null) {
                try {
                    method.invoke(popupWindow, Integer.valueOf(i));
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Removes HTML comments, line comments and block comments (flag 32 is Pattern.DOTALL, so those
     * may span lines), then deletes every space. Because // also begins the rest of an absolute
     * URL, such a URL keeps only its scheme and colon. Any exception gives an empty string.
     */
    public static String stripComments(String text) {
        try {
            String noHtmlComments = Pattern.compile("<!--(.*?)-->", 32).matcher(text).replaceAll("");
            String noLineComments = Pattern.compile("//(.*)").matcher(noHtmlComments).replaceAll("");
            String noBlockComments = Pattern.compile("/\\*(.*?)\\*/", 32).matcher(noLineComments).replaceAll("");
            return Pattern.compile("/\\*\\*(.*?)\\*/", 32).matcher(noBlockComments).replaceAll("").replace(" ", "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Stops or resumes layout passes on viewGroup: API 29 and later call suppressLayout directly,
     * API 18 to 28 try the same method and give up for good on NoSuchMethodError, and older
     * releases emulate it by swapping LayoutTransitions and clearing the hidden mLayoutSuppressed
     * flag.
     */
    public static void setLayoutSuppressed(ViewGroup viewGroup, boolean z) {
        int i = Build.VERSION.SDK_INT;
        if (i >= 29) {
            viewGroup.suppressLayout(z);
            return;
        }
        if (i >= 18) {
            if (trySuppressLayout) {
                try {
                    viewGroup.suppressLayout(z);
                    return;
                } catch (NoSuchMethodError e) {
                    trySuppressLayout = false;
                    return;
                }
            }
            return;
        }
        // Slots 0 to 4 are the five LayoutTransition change types (change appearing, change
        // disappearing, appearing, disappearing and changing); with every animator null the shared
        // transition animates nothing.
        if (emptyTransition == null) {
            LayoutTransition transition = new LayoutTransition();
            emptyTransition = transition;
            transition.setAnimator(2, null);
            emptyTransition.setAnimator(0, null);
            emptyTransition.setAnimator(1, null);
            emptyTransition.setAnimator(3, null);
            emptyTransition.setAnimator(4, null);
        }
        if (z) {
            LayoutTransition layoutTransition = viewGroup.getLayoutTransition();
            if (layoutTransition != null) {
                // A running transition is cancelled through the hidden cancel method, looked up
                // once and cached; failures are only logged.
                if (layoutTransition.isRunning()) {
                    if (!cancelMethodFetched) {
                        try {
                            Method declaredMethod = LayoutTransition.class.getDeclaredMethod("cancel", new Class[0]);
                            cancelMethod = declaredMethod;
                            declaredMethod.setAccessible(true);
                        } catch (NoSuchMethodException e) {
                            Log.i("ViewGroupUtilsApi14", "Failed to access cancel method by reflection");
                        }
                        cancelMethodFetched = true;
                    }
                    Method method = cancelMethod;
                    if (method != null) {
                        try {
                            method.invoke(layoutTransition, new Object[0]);
                        } catch (IllegalAccessException e) {
                            Log.i("ViewGroupUtilsApi14", "Failed to access cancel method by reflection");
                        } catch (InvocationTargetException e) {
                            Log.i("ViewGroupUtilsApi14", "Failed to invoke cancel method by reflection");
                        }
                    }
                }
                // The view's own transition is saved in a view tag for restoring on resume; the
                // shared empty transition is never saved, so suppressing twice keeps the original.
                if (layoutTransition != emptyTransition) {
                    viewGroup.setTag(com.ytaogj.appmanagf.R.id.transition_layout_save, layoutTransition);
                }
            }
            viewGroup.setLayoutTransition(emptyTransition);
            return;
        }
        // Resuming first clears the transition, then clears mLayoutSuppressed if it was set and
        // requests the layout that was held back, and finally restores the saved transition and
        // empties its tag.
        viewGroup.setLayoutTransition(null);
        if (!layoutSuppressedFieldFetched) {
            try {
                Field declaredField = ViewGroup.class.getDeclaredField("mLayoutSuppressed");
                layoutSuppressedField = declaredField;
                declaredField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i("ViewGroupUtilsApi14", "Failed to access mLayoutSuppressed field by reflection");
            }
            layoutSuppressedFieldFetched = true;
        }
        Field field = layoutSuppressedField;
        boolean wasSuppressed = false;
        if (field != null) {
            try {
                wasSuppressed = field.getBoolean(viewGroup);
                if (wasSuppressed) {
                    layoutSuppressedField.setBoolean(viewGroup, false);
                }
            } catch (IllegalAccessException e) {
                Log.i("ViewGroupUtilsApi14", "Failed to get mLayoutSuppressed field by reflection");
            }
        }
        if (wasSuppressed) {
            viewGroup.requestLayout();
        }
        LayoutTransition savedTransition = (LayoutTransition) viewGroup.getTag(com.ytaogj.appmanagf.R.id.transition_layout_save);
        if (savedTransition != null) {
            viewGroup.setTag(com.ytaogj.appmanagf.R.id.transition_layout_save, null);
            viewGroup.setLayoutTransition(savedTransition);
        }
    }

    /**
     * Below API 23 the drawable is read from the hidden mButtonDrawable field, looked up once; a
     * missing field makes every call return null.
     */
    public static Drawable getButtonDrawable(CompoundButton button) {
        if (Build.VERSION.SDK_INT >= 23) {
            return button.getButtonDrawable();
        }
        if (!buttonDrawableFieldFetched) {
            try {
                (buttonDrawableField = CompoundButton.class.getDeclaredField("mButtonDrawable")).setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i("CompoundButtonCompat", "Failed to retrieve mButtonDrawable field", e);
            }
            buttonDrawableFieldFetched = true;
        }
        Field field = buttonDrawableField;
        if (field != null) {
            try {
                return (Drawable) field.get(button);
            } catch (IllegalAccessException e) {
                Log.i("CompoundButtonCompat", "Failed to get button drawable via reflection", e);
                // After an access failure the cached field is dropped, and because the looked-up
                // flag stays set it is never fetched again, so every later call returns null.
                buttonDrawableField = null;
                return null;
            }
        }
        return null;
    }

    /**
     * Reverses wrapActionModeCallback through TextViewCompat, returning the original callback when
     * it had been wrapped.
     */
    public static ActionMode.Callback unwrapActionModeCallback(ActionMode.Callback callback) {
        return TextViewCompat.unwrapCustomSelectionActionModeCallback(callback);
    }

    /**
     * A resolved attribute that points to a colour resource is read through ContextCompat, which
     * turns a colour state list into its default colour; otherwise the attribute's raw data is
     * taken as the colour.
     */
    public static int resolveThemeColor(int i, View view) {
        Context context = view.getContext();
        TypedValue typedValue = MaterialAttributes.resolve(view.getContext(), i);
        int resourceId = typedValue.resourceId;
        return resourceId != 0 ? ContextCompat.getColor(context, resourceId) : typedValue.data;
    }

    /**
     * Builds a filter from the list's colour for the drawable's current state, defaulting to 0,
     * fully transparent, when no state matches; a null list or null mode gives no filter.
     */
    public static PorterDuffColorFilter createTintColorFilter(Drawable drawable, ColorStateList colorStateList, PorterDuff.Mode mode) {
        if (colorStateList == null || mode == null) {
            return null;
        }
        return new PorterDuffColorFilter(colorStateList.getColorForState(drawable.getState(), 0), mode);
    }

    /**
     * Same lookup as resolveThemeColor, but returns i2 when the attribute does not resolve.
     */
    public static int getThemeColorOrDefault(Context context, int i, int i2) {
        Integer color;
        TypedValue typedValue = MaterialAttributes.resolve(context, i);
        if (typedValue != null) {
            int resourceId = typedValue.resourceId;
            color = resourceId != 0 ? ContextCompat.getColor(context, resourceId) : typedValue.data;
        } else {
            color = null;
        }
        return color != null ? color.intValue() : i2;
    }

    /**
     * Runs a single-part upload: prepareUpload registers the file and returns the server's upload
     * data; unless the server already holds the file, an auth request returns a presigned URL for
     * part 1, the file goes there in one PUT, and upload_complete confirms it. Progress and
     * outcome reach the caller through requestState, which UploadListener and this method both
     * write.
     */
    public static void uploadFile(RequestState requestState, Handler handler) throws Exception {
        JsonObject uploadInfo = null;
        try {
            uploadInfo = prepareUpload(requestState);
        } catch (Exception e) {
            throw e;
        }
        if (uploadInfo == null) {
            throw new Exception("\u4e0a\u4f20\u5931\u8d25\uff1a\u8bbf\u95ee\u51fa\u9519");
        }
        // An empty key means the server already has the file
        if (uploadInfo.get("Key").getAsString().isEmpty()) {
            // Status text and hint are set for display and the method returns without any
            // transfer.
            requestState.text = "\u4e0a\u4f20\u5b8c\u6210";
            requestState.hint = "";
            uploadInfo.get("Info").getAsJsonObject();
            return;
        }
        // Both follow-up requests use the same referer, but each gets its own freshly signed
        // query.
        String authUrl = requestState.source.ip + "/b/api/file/s3_upload_object/auth?" + buildSignedQuery("/b/api/file/s3_upload_object/auth");
        String referer = requestState.source.ip + "/?homeFilePath=" + requestState.target.value;
        String authData;
        try {
            JSONObject object = new JSONObject();
            object.put("StorageNode", uploadInfo.get("StorageNode").getAsString());
            object.put("bucket", uploadInfo.get("Bucket").getAsString());
            object.put("key", uploadInfo.get("Key").getAsString());
            // The auth request asks for part numbers 1 to 2 and only the URL for part 1 is read
            // back, matching the single PUT below.
            object.put("partNumberEnd", 2);
            object.put("partNumberStart", 1);
            object.put("uploadId", uploadInfo.get("UploadId").getAsString());
            authData = object.toString();
        } catch (Exception e) {
            authData = "";
        }
        if (authData.isEmpty()) {
            throw new Exception("\u4e0a\u4f20\u5931\u8d25\uff1a\u7ec4\u5305\u51fa\u9519");
        }
        String authResponse = postJsonWithToken(requestState.source, authUrl, authData, referer);
        if (authResponse.isEmpty()) {
            throw new Exception("\u4e0a\u4f20\u5931\u8d25\uff1a\u8bbf\u95ee\u51fa\u9519");
        }
        String presignedUrl;
        // A non-zero code, a missing field and unparseable JSON all end as an empty URL and one
        // access-error exception.
        try {
            JsonObject json = JsonParser.parseString(authResponse).getAsJsonObject();
            if (json.get("code").getAsInt() == 0) {
                presignedUrl = json.get("data").getAsJsonObject().get("presignedUrls").getAsJsonObject().get("1").getAsString();
            } else {
                presignedUrl = "";
            }
        } catch (Exception e) {
            presignedUrl = "";
        }
        if (presignedUrl.isEmpty()) {
            throw new Exception("\u4e0a\u4f20\u5931\u8d25\uff1a\u8bbf\u95ee\u51fa\u9519");
        }
        String uploadUrl;
        try {
            // The presigned URL arrives percent-encoded and is decoded before use.
            uploadUrl = URLDecoder.decode(presignedUrl, "UTF-8");
        } catch (Exception e) {
            throw new Exception("\u4e0a\u4f20\u5931\u8d25\uff1aURL\u89e3\u7801\u5931\u8d25");
        }
        try {
            // count is the handshake with UploadListener: it is -1 while the transfer runs, and
            // the checks below read 0 as success and any other value as failure.
            requestState.count = -1;
            PutRequest putRequest = new PutRequest(uploadUrl);
            HttpHeaders headers = putRequest.headers;
            putRequest.tag = requestState;
            headers.addHeader("Referer", requestState.source.ip);
            headers.addHeader("sec-fetch-dest", "empty");
            headers.addHeader("sec-fetch-mode", "cors");
            headers.addHeader("sec-fetch-site", "same-origin");
            headers.addHeader("X-Requested-With", "com.quark.browser");
            DecimalFormat sizeFormat = UtilHolder.sizeFormat;
            headers.addHeader("User-Agent", UtilHolder.instance.userAgent);
            putRequest.useMultipart = false;
            // The file goes as a raw body, not multipart; its MIME type is guessed from the file
            // name with # removed, falling back to RequestParams.OCTET_STREAM.
            String name = (putRequest.file = new File(requestState.sourceResult.path)).getName();
            String contentType = URLConnection.getFileNameMap().getContentTypeFor(name.replace("#", ""));
            putRequest.mediaType = contentType == null ? RequestParams.OCTET_STREAM : MediaType.parse(contentType);
            putRequest.execute(new UploadListener(requestState, handler));
            // Wait for the upload callback or a stop request
            while (requestState.count == -1) {
                // Polls every 100 ms; once the user sets selected, the request is cancelled by its
                // tag, which is requestState, and the loop stops without waiting for the callback.
                if (requestState.selected) {
                    HttpClientHolder.cancelByTag(ProxyConfig.client, requestState);
                    break;
                }
                Thread.sleep(100L);
            }
            if (requestState.selected) {
                throw new Exception("\u5df2\u4e3b\u52a8\u505c\u6b62");
            }
            if (requestState.count != 0) {
                throw new Exception("\u5931\u8d25\uff1a\u4e0a\u4f20\u51fa\u9519");
            }
            // Completion sends the storage node, bucket, key and upload id from prepareUpload plus
            // fileId and the local file size, flagged as non-multipart.
            String completeUrl = requestState.source.ip + "/b/api/file/upload_complete/v2?" + buildSignedQuery("/b/api/file/upload_complete/v2");
            JSONObject object = new JSONObject();
            object.put("StorageNode", uploadInfo.get("StorageNode").getAsString());
            object.put("bucket", uploadInfo.get("Bucket").getAsString());
            object.put("fileId", uploadInfo.get("FileId").getAsLong());
            object.put("fileSize", requestState.sourceResult.size);
            object.put("isMultipart", false);
            object.put("key", uploadInfo.get("Key").getAsString());
            object.put("uploadId", uploadInfo.get("UploadId").getAsString());
            String completeData = object.toString();
            if (completeData.isEmpty()) {
                throw new Exception("\u4e0a\u4f20\u5931\u8d25\uff1a\u7ec4\u5305\u51fa\u9519");
            }
            String completeResponse = postJsonWithToken(requestState.source, completeUrl, completeData, referer);
            if (completeResponse.isEmpty()) {
                throw new Exception("\u4e0a\u4f20\u5931\u8d25\uff1a\u8bbf\u95ee\u51fa\u9519");
            }
            JsonObject result = JsonParser.parseString(completeResponse).getAsJsonObject();
            if (result.get("code").getAsInt() != 0) {
                throw new Exception("\u5931\u8d25\uff1a\u4e0a\u4f20\u51fa\u9519");
            }
            requestState.text = "\u4e0a\u4f20\u5b8c\u6210";
            requestState.hint = "";
            result.get("data").getAsJsonObject().get("file_info").getAsJsonObject();
            return;
        } catch (Exception e) {
            if (requestState.selected) {
                throw new Exception("\u5df2\u4e3b\u52a8\u505c\u6b62");
            }
            throw new Exception("\u5931\u8d25\uff1a\u4e0a\u4f20\u51fa\u9519");
        }
    }

    /**
     * Returns a ColorStateList only for plain colour drawables, and for ColorStateListDrawable on
     * API 29 and later; anything else gives null.
     */
    public static ColorStateList toColorStateList(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        }
        if (Build.VERSION.SDK_INT >= 29 && (drawable instanceof ColorStateListDrawable)) {
            return ((ColorStateListDrawable) drawable).getColorStateList();
        }
        return null;
    }

    public static Drawable[] getCompoundDrawablesRelative(TextView textView) {
        if (Build.VERSION.SDK_INT >= 18) {
            return textView.getCompoundDrawablesRelative();
        }
        boolean rtl = textView.getLayoutDirection() == 1;
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        // In RTL layout the left and right entries of the returned array are swapped, so index 0
        // is start and index 2 end, as the relative getter returns them.
        if (rtl) {
            Drawable drawable = compoundDrawables[0];
            compoundDrawables[0] = compoundDrawables[2];
            compoundDrawables[2] = drawable;
        }
        return compoundDrawables;
    }

    /**
     * Hashes the local file with MD5 and sends upload_request with it as etag, along with the
     * name, size and parent id, returning the reply's data object. uploadFile reads Key,
     * StorageNode, Bucket, UploadId and FileId from it, and an empty Key is how it learns that no
     * transfer is needed.
     */
    public static JsonObject prepareUpload(RequestState requestState) throws Exception {
        String data = "";
        if (requestState.source.ip.isEmpty()) {
            requestState.source.ip = "https://www.123pan.com";
        }
        String path = requestState.sourceResult.path;
        String md5;
        try {
            // The file is read to its end in 8 KB chunks through a DigestInputStream, which feeds
            // every chunk to the digest; the buffer contents themselves are discarded.
            FileInputStream fileStream = new FileInputStream(path);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream digestStream = new DigestInputStream(fileStream, digest);
            byte[] buffer = new byte[8192];
            while (digestStream.read(buffer) > 0) {}
            byte[] hash = digest.digest();
            digestStream.close();
            fileStream.close();
            StringBuilder builder = new StringBuilder();
            int length = hash.length;
            for (int i = 0; i < length; i++) {
                // Each hash byte becomes two lower-case hex digits, so the 16-byte MD5 gives 32
                // characters.
                builder.append(String.format("%02x", Integer.valueOf(hash[i] & 0xff)));
            }
            md5 = builder.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            md5 = "";
        }
        if (md5.isEmpty()) {
            throw new Exception("\u51fa\u9519");
        }
        String url = requestState.source.ip + "/b/api/file/upload_request?" + buildSignedQuery("/b/api/file/upload_request");
        String referer = requestState.source.ip + "/?homeFilePath=" + requestState.target.value;
        try {
            JSONObject object = new JSONObject();
            object.put("RequestSource", null);
            object.put("driveId", 0);
            // parentFileId must parse as an int; otherwise Integer.valueOf throws inside this try,
            // data stays empty and the generic error is thrown.
            object.put("duplicate", 2);
            object.put("etag", md5);
            object.put("fileName", requestState.sourceResult.name);
            object.put("parentFileId", Integer.valueOf(requestState.target.value));
            object.put("size", requestState.sourceResult.size);
            object.put("type", 0);
            data = object.toString();
        } catch (Exception e) {}
        if (data.isEmpty()) {
            throw new Exception("\u51fa\u9519");
        }
        String response = postJsonWithToken(requestState.source, url, data, referer);
        if (response.isEmpty()) {
            throw new Exception("\u51fa\u9519");
        }
        try {
            JsonObject json = JsonParser.parseString(response).getAsJsonObject();
            // A non-zero code throws the server's message, or the generic one when it is empty;
            // being a checked Exception it passes the RuntimeException catch below unchanged,
            // while JSON or missing-field errors become the generic error.
            if (json.get("code").getAsInt() != 0) {
                String message = json.get("message").getAsString();
                String error = message == null || message.isEmpty() ? "\u51fa\u9519" : message;
                throw new Exception(error);
            }
            return json.get("data").getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Exception("\u51fa\u9519");
        }
    }

    /**
     * Lists one page of a share on the JSON API into list. share doubles as input: parentDir holds
     * a full share link or a bare share key, filePath the share password, fileId the folder to
     * list and depth the page number.
     */
    public static String parsePanShare(FileEntry2 share, ArrayList list) {
        // A full link is reduced in place to its key: the text after # becomes the password, and
        // the key runs from after /s/ to the next dot or the end. Example: a link ending
        // /s/Ab1c2.html#pw9 leaves parentDir Ab1c2 and filePath pw9.
        if (share.parentDir.contains("http")) {
            int hashIndex = share.parentDir.indexOf("#");
            if (hashIndex != -1) {
                share.filePath = share.parentDir.substring(hashIndex + 1);
                share.parentDir = share.parentDir.substring(0, hashIndex);
            }
            int keyIndex = share.parentDir.indexOf("/s/");
            if (keyIndex == -1) {
                return "\u5730\u5740\u9519\u8bef";
            }
            int keyStart = keyIndex + 3;
            int dotIndex = share.parentDir.indexOf(".", keyStart);
            if (dotIndex != -1) {
                share.parentDir = share.parentDir.substring(keyStart, dotIndex);
            } else {
                share.parentDir = share.parentDir.substring(keyStart);
            }
            if (share.parentDir.isEmpty()) {
                return "\u5730\u5740\u9519\u8bef";
            }
        }
        list.clear();
        String shareKey = share.parentDir;
        String host = "https://www.123pan.com";
        if (shareKey != null && !shareKey.isEmpty()) {
            try {
                String prefix = shareKey.substring(0, shareKey.indexOf("/", 10));
                if (prefix.startsWith("http")) {
                    host = prefix;
                }
            } catch (Exception e) {}
        }
        // depth is the page number and starts at 1; smaller values are raised to 1 and written
        // back to share.
        if (share.depth < 1) {
            share.depth = 1;
        }
        String url;
        String body;
        Response response;
        int attempt;
        try {
            // The share password is trimmed and URL-encoded while the key is inserted as it is;
            // only an encoding failure can land in this catch.
            url = host + "/b/api/share/get?" + buildSignedQuery("/b/api/share/get")
                    + "&limit=100&next=-0&orderBy=create_at&orderDirection=desc&shareKey=" + share.parentDir + "&SharePwd="
                    + URLEncoder.encode(share.filePath.trim(), "UTF-8") + "&ParentFileId=" + share.fileId + "&Page=" + share.depth
                    + "&event=homeListFile&operateType=4";
            body = "";
            response = null;
            attempt = 0;
        } catch (Exception e) {
            return "js\u52a0\u5bc6\u51fa\u9519";
        }
        // Attempt 1 goes through the proxy, attempt 2 direct, attempt 3 against the other of the
        // two domains; a fourth pass stops with response null and the final failure message.
        do {
            if (++attempt == 1) {
                ProxyConfig.current.proxyUrl = HttpUrl.get(ProxyConfig.proxyUrl(attempt));
            } else if (attempt == 2) {
                ProxyConfig.current.proxyUrl = null;
            } else {
                if (attempt != 3) {
                    break;
                }
                // Last attempt on the other domain
                if (url.contains("123pan.com")) {
                    url = url.replace("123pan.com", "123pan.cn");
                } else if (url.contains("123pan.cn")) {
                    url = url.replace("123pan.cn", "123pan.com");
                } else {
                    ProxyConfig.current.proxyUrl = HttpUrl.get(ProxyConfig.proxyUrl(2));
                }
            }
            try {
                e_2 request = new GetRequest(url);
                request.headers.addHeader("User-Agent",
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36 Edg/118.0.2088.76");
                String referer = host + "/s/" + share.parentDir + ".html";
                request.headers.addHeader("Referer", referer);
                request.headers.addHeader("App-Version", "3");
                request.headers.addHeader("Platform", "web");
                request.headers.addHeader("Accept-Language", "zh-CN,zh;q=0.9");
                response = request.execute();
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        body = responseBody.string();
                        continue;
                    }
                }
                response.close();
            } catch (Exception e) {}
            response = null;
        } while (response == null);
        if (response != null && !body.isEmpty()) {
            try {
                Log.e("\u8bfb\u53d6\u76ee\u5f55", body);
                if (!body.contains("code")) {
                    throw new Exception("\u8bf7\u6c42\u5931\u8d25");
                }
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                // On code 0 each InfoList item becomes an entry tagged with the share key and
                // password; a full page of 100 adds a placeholder of type 3 carrying the same
                // folder ids and depth + 1, so the caller can request the next page.
                if (json.get("code").getAsInt() == 0) {
                    JsonArray items = json.get("data").getAsJsonObject().get("InfoList").getAsJsonArray();
                    for (int i = 0; i < items.size(); i++) {
                        list.add(new ListItemWrapper(new FileEntry2(share.parentDir, share.filePath, items.get(i).getAsJsonObject())));
                    }
                    if (json.get("data").getAsJsonObject().get("Len").getAsInt() == 100) {
                        list.add(new ListItemWrapper(new FileEntry2(share.parentDir, share.filePath, "          \u52a0\u8f7d\u66f4\u591a", share.fileId, 3, share.parentFileId,
                                share.depth + 1)));
                    }
                    return "\u6210\u529f";
                }
                // Other codes return the server's message; JSON or missing-field errors return a
                // fixed failure text.
                return json.get("message").getAsString();
            } catch (Exception e) {
                return "\u83b7\u53d6\u5931\u8d25";
            }
        }
        return "\u83b7\u53d6\u6587\u4ef6\u5931\u8d25";
    }

    /**
     * Checks the stored token against the user info endpoint; true only when a reply arrives and
     * its code is 0, false for every transport, parse or code failure.
     */
    public static boolean verifyToken(RemoteAccount account) {
        if (account.ip.isEmpty()) {
            account.ip = "https://www.123pan.com";
        }
        String url = account.ip + "/b/api/user/info?" + buildSignedQuery("/b/api/user/info");
        String body = "";
        Response response = null;
        int attempt = 0;
        do {
            if (++attempt == 1) {
                ProxyConfig.current.proxyUrl = HttpUrl.get(ProxyConfig.proxyUrl(attempt));
            } else if (attempt == 2) {
                ProxyConfig.current.proxyUrl = null;
            } else {
                if (attempt != 3) {
                    break;
                }
                // On the third attempt a .com host is switched to the .cn host in both account.ip
                // and the URL, so the change stays on the account; for any other host the
                // replacement finds nothing to change.
                if (account.ip.contains(".com")) {
                    account.ip = "https://www.123pan.cn";
                    url = url.replace(".com", ".cn");
                } else {
                    url = url.replace(".com", ".cn");
                }
            }
            try {
                e_2 request = new GetRequest(url);
                HttpHeaders headers = request.headers;
                headers.addHeader("Referer", account.ip + "/Setting");
                headers.addHeader("App-Version", "3");
                headers.addHeader("Platform", "web");
                headers.addHeader("Accept-Language", "zh-CN,zh;q=0.9");
                headers.addHeader("Authorization", "Bearer " + account.token);
                headers.addHeader("sec-fetch-dest", "empty");
                headers.addHeader("sec-fetch-mode", "cors");
                headers.addHeader("sec-fetch-site", "same-origin");
                headers.addHeader("X-Requested-With", "com.quark.browser");
                headers.addHeader("loginuuid", account.uuid);
                DecimalFormat sizeFormat = UtilHolder.sizeFormat;
                headers.addHeader("User-Agent", UtilHolder.instance.userAgent);
                response = request.execute();
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        body = responseBody.string();
                        continue;
                    }
                }
                response.close();
            } catch (Exception e) {}
            response = null;
        } while (response == null);
        if (response != null && !body.isEmpty()) {
            Log.e("\u9a8c\u8bc1token1", body);
            try {
                if (JsonParser.parseString(body).getAsJsonObject().get("code").getAsInt() == 0) {
                    return true;
                }
            } catch (Exception e) {}
        }
        return false;
    }

    /**
     * Releases before API 31 have no stretch distance, so 0 is reported.
     */
    public static float getEdgeDistance(EdgeEffect edgeEffect) {
        if (Build.VERSION.SDK_INT >= 31) {
            return edgeEffect.getDistance();
        }
        return 0.0f;
    }

    /**
     * Delegates to TextViewCompat, which decides per API level whether callback needs wrapping for
     * textView.
     */
    public static ActionMode.Callback wrapActionModeCallback(ActionMode.Callback callback, TextView textView) {
        int i = Build.VERSION.SDK_INT;
        return TextViewCompat.wrapCustomSelectionActionModeCallback(textView, callback);
    }

    public static String extractOrigin(String url) {
        return url.substring(0, url.indexOf("/", 12));
    }

    /**
     * XORs the first 16 bytes of source into target in place, four bytes per pass; both arrays
     * need at least 16 bytes or the loop throws ArrayIndexOutOfBoundsException.
     */
    public static void xorBlock(byte[] target, byte[] source) {
        int i = 0;
        do {
            target[i] = (byte) (source[i] ^ target[i]);
            int i2 = i + 1;
            target[i2] = (byte) (target[i2] ^ source[i2]);
            int i3 = i + 2;
            target[i3] = (byte) (target[i3] ^ source[i3]);
            int i4 = i + 3;
            target[i4] = (byte) (target[i4] ^ source[i4]);
            i += 4;
        } while (i < 16);
    }

    /**
     * Sends one GET or form POST with the fixed user agent and cookie header, returning the body
     * text, or an empty string on a non-2xx status or missing body. Unlike the cookie-carrying
     * helpers it neither retries nor touches the proxy setting, and IOException from execute
     * reaches the caller.
     */
    public static String fetchPage(String url, String referer, String data, boolean post) throws IOException {
        if (post) {
            PostRequest request = new PostRequest(url);
            request.headers.addHeader("User-Agent",
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36 Edg/118.0.2088.76");
            // An empty referer falls back to the request URL itself.
            String refererHeader = !referer.isEmpty() ? referer : url;
            request.headers.addHeader("Referer", refererHeader);
            request.headers.addHeader("Cookie", "codelen=1; pc_ad1=1");
            request.headers.addHeader("Accept-Language", "zh-CN,zh;q=0.9,en;q=0.8");
            MediaType type = MediaType.parse("application/x-www-form-urlencoded");
            request.content = data;
            request.mediaType = type;
            Response response = request.execute();
            if (!response.isSuccessful()) {
                response.close();
                return "";
            }
            ResponseBody body = response.body();
            if (body == null) {
                return "";
            }
            return body.string();
        }
        e_2 request = new GetRequest(url);
        request.headers.addHeader("User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36 Edg/118.0.2088.76");
        request.headers.addHeader("Cookie", "codelen=1; pc_ad1=1");
        String refererHeader = !referer.isEmpty() ? referer : url;
        request.headers.addHeader("Referer", refererHeader);
        Response response = request.execute();
        if (!response.isSuccessful()) {
            response.close();
            return "";
        }
        ResponseBody body = response.body();
        if (body == null) {
            return "";
        }
        return body.string();
    }

    /**
     * Same as xorBlock but reads source from offset, so source needs at least offset + 16 bytes.
     */
    public static void xorBlockAt(byte[] target, byte[] source, int offset) {
        int i = 0;
        do {
            target[i] = (byte) (target[i] ^ source[offset + i]);
            int i2 = i + 1;
            target[i2] = (byte) (target[i2] ^ source[offset + i2]);
            int i3 = i + 2;
            target[i3] = (byte) (target[i3] ^ source[offset + i3]);
            int i4 = i + 3;
            target[i4] = (byte) (target[i4] ^ source[offset + i4]);
            i += 4;
        } while (i < 16);
    }

    /**
     * Reads a prefix, a number and display text from an HTML page into info, using whichever of
     * two markers appears first in the checks; a page with neither marker, or with no number after
     * the prefix, leaves info untouched, and a non-numeric number sets retries to 0 and stops
     * before suffix.
     */
    public static void parseUpdateInfo(String page, TransferInfo info) {
        String text;
        if (page.contains("<div class=\"user-radio-0\"></div>")) {
            text = AppUtils.substringBetween(page, "<div class=\"user-radio-0\"></div>", "</div>", false);
        } else if (page.contains("<span id=\"filename\">")) {
            text = AppUtils.substringBetween(page, "<span id=\"filename\">", "</span>", false);
        } else {
            text = "";
        }
        if (text.isEmpty()) {
            return;
        }
        // prefix is the text between a v and the next underscore; the number is what follows
        // prefix_ up to a newline, and if that still holds an underscore only the part after the
        // first one is kept. Example: a tail of 3_45 yields retries 45.
        info.prefix = AppUtils.substringBetween(text, "v", "_", false);
        String code = AppUtils.substringBetween(text, new StringBuilder().append(info.prefix).append("_").toString(), "\n", false);
        if (code.contains("_")) {
            code = code.substring(code.indexOf("_") + 1);
        }
        if (code.isEmpty()) {
            return;
        }
        try {
            info.retries = Integer.parseInt(code);
        } catch (Exception e) {
            info.retries = 0;
            return;
        }
        // suffix is the whole text with both <br /> spellings turned into newlines; a single
        // replace pass collapses each pair of newlines, so three in a row become two.
        info.suffix = (info.suffix = (info.suffix = text.replace("<br />", "<br/>")).replace("<br/>", "\n")).replace("\n\n", "\n");
    }

    /**
     * Returns the boxed Java class for a KClass: reference types come back as they are, and each
     * of the nine primitive names, void included, is mapped to its wrapper. Only ClassReference
     * instances are accepted; any other KClass fails the cast.
     */
    public static final Class getJavaObjectType(KClass kotlinClass) {
        Intrinsics.checkNotNullParameter(kotlinClass, "<this>");
        Class type = ((ClassReference) kotlinClass).getJClass();
        if (!type.isPrimitive()) {
            return type;
        }
        switch (type.getName()) {
            case "double":
                type = Double.class;
                break;
            case "int":
                type = Integer.class;
                break;
            case "byte":
                type = Byte.class;
                break;
            case "char":
                type = Character.class;
                break;
            case "long":
                type = Long.class;
                break;
            case "void":
                type = Void.class;
                break;
            case "boolean":
                type = Boolean.class;
                break;
            case "float":
                type = Float.class;
                break;
            case "short":
                type = Short.class;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Receives a Progress; the base implementation ignores it, so subclasses override it only when
     * they need the progress.
     */
    public void onRequestHook(Progress progress) {
    }

    public abstract void onInit();

    public abstract void attachFragments(androidx.fragment.app.w_2 tracker);

    /**
     * Throws any Throwable without declaring it: the cast to the type parameter is erased, so
     * closeFinally can rethrow checked exceptions from close through a method without a throws
     * clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
