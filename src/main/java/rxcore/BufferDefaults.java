package rxcore;

/**
 * RxJava's default buffer size, as FileManagerFragment.countSelected reads it.
 */
public final class BufferDefaults {
    public static final int size = io.reactivex.Flowable.bufferSize();

    private BufferDefaults() {
    }
}
