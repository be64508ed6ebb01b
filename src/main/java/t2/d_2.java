package t2;

import com.google.android.material.ripple.RippleUtils;

/**
 * Material's ripple flags, under the name FtpFileUtils reads.
 */
public final class d_2 {
    /** True where the platform's RippleDrawable is used (API 21 and later). */
    public static final boolean a = RippleUtils.USE_FRAMEWORK_RIPPLE;

    private d_2() {
    }
}
