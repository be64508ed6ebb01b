package app.util;

import java.util.ArrayList;
import java.util.List;

import app.text.StringUtils;

public final class CommandResult2 {
    public List lines = new ArrayList<>(); // lines of result
    public int exitCode = 0; // exit code of command.

    /**
     * Joins lines with "\n" through concatLine; an empty list gives "".
     */
    public String getOutput() {
        String s = "";
        for (String line : (List<String>) lines) {
            s = StringUtils.concatLine(s, line, "\n");
        }
        return s;
    }
}
