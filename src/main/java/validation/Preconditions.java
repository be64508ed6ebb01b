package validation;

/**
 * Argument checks used before an Rx operator is built.
 */
public final class Preconditions {
    private Preconditions() {
    }

    /** Throws IllegalArgumentException naming the argument when value is not above zero. */
    public static int checkPositive(int value, String name) {
        if (value <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + value);
        }
        return value;
    }
}
