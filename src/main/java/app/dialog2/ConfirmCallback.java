/*
 * Receiver for ConfirmClickListener, which calls onCancel2 for action 0 and onConfirm otherwise.
 */
package app.dialog2;

public interface ConfirmCallback {
	void onConfirm();
	void onCancel2();
}
