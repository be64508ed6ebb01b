/*
 * Base for record parsers: subclasses turn text into a Record, by default one line is read as one
 * record, and the post-load hook does nothing.
 */
package app.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;

public abstract class LineParser {
    public abstract Record parse(String s);

    public void onLoaded(List ignored) {
        // 其他解析器实现即可
    }

    public String readRecord(BufferedReader reader) throws IOException {
        return reader.readLine();
    }

}
