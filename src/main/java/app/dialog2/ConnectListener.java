/*
 * Callback with no arguments that a dialog calls once its connection has succeeded.
 */
package app.dialog2;

public interface ConnectListener {
	void onConnected();
}
