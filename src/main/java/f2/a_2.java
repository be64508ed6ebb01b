package f2;

/**
 * The outcome of a schema check: whether the table matched, and the expected/found text if not.
 */
public final class a_2 {
    public final boolean isValid;
    public final String expectedFoundMsg;

    public a_2(boolean isValid, String expectedFoundMsg) {
        this.isValid = isValid;
        this.expectedFoundMsg = expectedFoundMsg;
    }
}
