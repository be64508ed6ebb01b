/*
 * Holds a single static w_2 built with 7, shared through ShellHolder.shell.
 */
package app.util;

import androidx.emoji2.text.w_2;

public abstract class ShellHolder {

    public static final w_2 shell = new w_2(7);

}
