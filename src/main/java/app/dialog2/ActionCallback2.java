/*
 * Callback with one method, onConnected, taking no arguments and returning nothing.
 */
package app.dialog2;

public interface ActionCallback2 {
   void onConnected();
}
