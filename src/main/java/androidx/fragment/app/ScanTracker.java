package androidx.fragment.app;

/**
 * Shared state of a directory scan run as DirScanTask kind 0: the number of scan tasks still
 * running (an AtomicInteger) and the ExecutorService they run on.
 */
public final class ScanTracker {
    public Object pendingCount;
    public Object executor;
}
