package app.dialog2;

/**
 * Told the outcome after the conflict dialog closes: confirm after overwrite or skip, cancel
 * otherwise.
 */
public interface CopyActionListener {
	void onConfirm();

	void onCancel();
}
