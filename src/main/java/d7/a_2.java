package d7;

/**
 * Text checks FtpFileUtils uses.
 */
public final class a_2 {
    private a_2() {
    }

    /** Null or empty. */
    public static boolean a(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
