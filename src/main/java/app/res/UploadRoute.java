package app.res;

import com.ytaogj.appmanagf.R;

/**
 * The styleable of HiveProgressView. Index order: animationTime, color, cornerRadius, drawable,
 * maxAlpha, rainbow, shrink.
 */
public final class UploadRoute {

    public static final int[] attrs = R.styleable.HiveProgressView;

    private UploadRoute() {
    }
}
