package app.util;

import java.util.ArrayList;
import java.util.List;

import strings.StringUtils;

public class CommandResult2 {
    public List lines = new ArrayList<>(); // lines of result
    public final List output = lines; // the same lines, under the name some callers use
    public int exitCode = 0; // exit code of command.

    /**
     * Puts "\n" after each line through concat; an empty list gives "".
     */
    public String getOutput() {
        String s = "";
        for (String line : (List<String>) lines) {
            s = StringUtils.concat(s, line, "\n");
        }
        return s;
    }
}
