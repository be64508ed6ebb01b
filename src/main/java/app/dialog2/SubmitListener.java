package app.dialog2;

/**
 * Receives the name, password and option chosen in a dialog.
 */
public interface SubmitListener {
	void onSubmit(String name, String password, String option);
}
