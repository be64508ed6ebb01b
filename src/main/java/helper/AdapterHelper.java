package helper;

import android.view.View;

import app.adapter.ItemHolder;
import app.filemanager.FileItem;

/**
 * Small helpers of the dialog lists: the focus zoom of a row and adding a menu row.
 */
public class AdapterHelper {
    protected AdapterHelper() {
    }

    /** Animates the view's scale to (x, y) over duration ms. */
    public static void scaleView(View view, float x, float y, long duration) {
        view.animate().scaleX(x).scaleY(y).setDuration(duration).start();
    }

    public static void scale(View view, float x, float y, long duration) {
        scaleView(view, x, y, duration);
    }

    public static void animateScale(View view, float x, float y, long duration) {
        scaleView(view, x, y, duration);
    }

    public static void scaleTo(View view, float x, float y, long duration) {
        scaleView(view, x, y, duration);
    }

    /** Adds a menu row with this title; checked marks it (FileItem's checked). */
    public static void addMenuItem(String title, boolean checked, ItemHolder adapter) {
        adapter.addItem(new FileItem(title, checked));
    }
}
