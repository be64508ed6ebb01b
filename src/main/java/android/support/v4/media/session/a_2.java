package android.support.v4.media.session;

import android.content.res.ColorStateList;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.PathParser;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Closeable;

/**
 * Merged static class of the app. Its int constructor is the base of the app/session/types
 * classes (a copy of Gson's TypeAdapters set-up, super(15)); its static members close streams
 * quietly (j), parse JSON text (T, Gson's JsonParser), wrap and tint drawables (g0, c0, d0,
 * DrawableCompat) and parse SVG path data (s, PathParser).
 */
public class a_2 {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    /**
     * Closes closeable, ignoring null and any error.
     */
    public static void j(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static JsonElement T(String json) {
        return JsonParser.parseString(json);
    }

    public static Drawable g0(Drawable drawable) {
        return DrawableCompat.wrap(drawable);
    }

    public static void c0(Drawable drawable, ColorStateList tint) {
        DrawableCompat.setTintList(drawable, tint);
    }

    public static void d0(Drawable drawable, PorterDuff.Mode mode) {
        DrawableCompat.setTintMode(drawable, mode);
    }

    public static Path s(String pathData) {
        return PathParser.createPathFromPathData(pathData);
    }
}
