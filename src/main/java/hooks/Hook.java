package hooks;

/**
 * Turns bytes into text (ModeHandler answers with Base64 without line breaks).
 */
public interface Hook {
    String encode(byte[] bytes);
}
