package app.util;

import java.text.DecimalFormat;

/**
 * The number formats and the scan check under the name some callers use; they are UtilHolder's.
 */
public final class Formats {
    public static final DecimalFormat decimalFormat = UtilHolder.decimalFormat;
    public static final DecimalFormat sizeFormat = UtilHolder.sizeFormat;
    public static final DecimalFormat percentFormat = UtilHolder.percentFormat;

    private Formats() {
    }

    public static boolean isScannable(String path) {
        return UtilHolder.isScannable(path);
    }
}
