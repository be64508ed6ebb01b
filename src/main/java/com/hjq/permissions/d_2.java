/*
 * Static pass-throughs to platform inset APIs: setting a builder's insets for a type mask,
 * toggling the light appearance of the status and navigation bars, and showing the input method.
 */
package com.hjq.permissions;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public abstract class d_2 {

    public static void m(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    public static void u(WindowInsetsController controller) {
        // The second argument is the mask of bits to change, so giving the flag as both value and
        // mask sets it; passing 0 as the value, as below, clears it.
        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void w(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void y(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void A(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void o(WindowInsetsController controller) {
        controller.show(WindowInsets.Type.ime());
    }
}
