/*
 * Callback interface that receives a finished command's CommandResult2.
 */
package app.util;

public interface CommandCallback {
    void onCommandResult(CommandResult2 result);
}
