package app.dialog2;

/**
 * Receives the text from an input dialog together with the outcome flag.
 */
public interface ConfirmListener {
	void onResult(String text, boolean ok);
}
