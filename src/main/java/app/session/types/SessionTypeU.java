package app.session.types;

/**
 * Adds no state of its own; only passes 15 to the superclass constructor.
 */
public final class SessionTypeU extends android.support.v4.media.session.a_2 {

    public SessionTypeU() {
        super(15);
    }
}
