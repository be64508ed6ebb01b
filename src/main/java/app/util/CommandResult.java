package app.util;

/**
 * The result of a privileged command (w_2.k, the ADB link): CommandResult2's lines and exit code,
 * plus a message for the ADB screen's own errors (404: the command is malformed).
 */
public class CommandResult extends CommandResult2 {
    public String message = "";
}
