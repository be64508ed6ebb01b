package android.support.v4.media.session;

/**
 * Merged static class of the app. So far only its int constructor is here: the
 * app/session/types classes (a copy of Gson's TypeAdapters set-up) extend it with super(15).
 */
public class a_2 {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }
}
