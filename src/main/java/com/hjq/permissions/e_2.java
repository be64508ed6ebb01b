/*
 * Static pass-throughs that set the flags, link URI and extras on a ContentInfo.Builder, and read
 * the top-left or top-right rounded corner from window insets.
 */
package com.hjq.permissions;

import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public abstract class e_2 {

    public static void h(ContentInfo.Builder builder, int i) {
        builder.setFlags(i);
    }

    public static void i(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void j(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static RoundedCorner g(WindowInsets windowInsets) {
        // getRoundedCorner can return null, for example when the display has no rounded corner at
        // that position.
        return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }

    public static RoundedCorner m(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }
}
