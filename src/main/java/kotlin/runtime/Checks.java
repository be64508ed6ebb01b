package kotlin.runtime;

/**
 * The one check helper that kotlin-stdlib's Intrinsics does not make public; the other checks
 * go to kotlin.jvm.internal.Intrinsics itself.
 */
public abstract class Checks {
    /**
     * Drops the stack frames from the top down to the last frame of the named class, so the trace
     * starts at the caller of that class.
     */
    public static void trimStackTrace(Throwable throwable, String className) {
        StackTraceElement[] trace = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (className.equals(trace[i].getClassName())) {
                last = i;
            }
        }
        throwable.setStackTrace(java.util.Arrays.copyOfRange(trace, last + 1, trace.length));
    }
}
