package androidx.fragment.app;

/**
 * The HTTP layer's failure: a message and a kind (7 for a general request error).
 */
public final class s_2 extends RuntimeException {
    public final int kind;

    public s_2(String message, int kind) {
        super(message);
        this.kind = kind;
    }
}
