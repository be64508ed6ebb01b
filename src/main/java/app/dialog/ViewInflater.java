/*
 * Creates views during layout inflation. Fixed factory methods build themed button, check box,
 * image, text and plain views, and createViewByName builds any other View class by reflection.
 * Reflected constructors are cached in a static map that every instance shares.
 */
package app.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.api.ThemedButton;
import app.api.ThemedCheckBox;
import app.api.ThemedImageView;
import app.api.ThemedTextView;
import app.api.ThemedView;

import com.ytaogj.appmanagf.R;

import java.lang.reflect.Constructor;

import androidx.collection.SimpleArrayMap;

public class ViewInflater {
    /**
     * Matches the standard View(Context, AttributeSet) constructor.
     */
    public static final Class[] CONSTRUCTOR_SIGNATURE = {Context.class, AttributeSet.class};
    public static final int[] ON_CLICK_ATTRS = {android.R.attr.onClick};
    public static final int[] ACCESSIBILITY_HEADING_ATTRS = {android.R.attr.accessibilityHeading};
    public static final int[] ACCESSIBILITY_PANE_TITLE_ATTRS = {android.R.attr.accessibilityPaneTitle};
    public static final int[] SCREEN_READER_FOCUSABLE_ATTRS = {android.R.attr.screenReaderFocusable};
    public static final String[] WIDGET_PACKAGE_PREFIXES = {"android.widget.", "android.view.", "android.webkit."};
    /**
     * Keyed by the short name passed in rather than the full class name, so one name tried with
     * different prefixes maps to a single entry.
     */
    public static final SimpleArrayMap constructorCache = new SimpleArrayMap();
    /**
     * Passed unchanged to every reflected constructor call, and it starts as two nulls.
     */
    public final Object[] constructorArgs = new Object[2];

    public ThemedCheckBox createCheckBox(Context context, AttributeSet attributeSet) {
        return new ThemedCheckBox(context, attributeSet, R.attr.checkboxStyle);
    }

    public ThemedButton createButton(Context context, AttributeSet attributeSet) {
        return new ThemedButton(context, attributeSet, R.attr.buttonStyle);
    }

    public ThemedImageView createImageView(Context context, AttributeSet attributeSet) {
        return new ThemedImageView(context, attributeSet);
    }

    public ThemedTextView createTextView(Context context, AttributeSet attributeSet) {
        return new ThemedTextView(context, attributeSet);
    }

    public ThemedView createView(Context context, AttributeSet attributeSet) {
        return new ThemedView(context, attributeSet);
    }

    public final View createViewByName(Context context, String str, String str2) {
        SimpleArrayMap cache = constructorCache;
        Constructor constructor = (Constructor) cache.getOrDefault(str, null);
        try {
            if (constructor == null) {
                // With prefix android.widget. and name Button the class android.widget.Button is
                // loaded, while a null prefix takes the name as a full class name. Passing false
                // loads the class without initializing it.
                constructor = Class.forName(str2 != null ? str2.concat(str) : str, false, context.getClassLoader())
                        .asSubclass(View.class).getConstructor(CONSTRUCTOR_SIGNATURE);
                cache.put(str, constructor);
            }
            constructor.setAccessible(true);
            return (View) constructor.newInstance(this.constructorArgs);
        } catch (Exception unused) {
            return null;
        }
    }
}
