/*
 * Holds two mutable strings, both empty by default, set together by the two-argument constructor.
 */
package app.drive.task;

/**
 * 字符串配对
 */
public final class StringPair {

    public String first = "";
    public String second = "";

    public StringPair() {}

    public StringPair(String f, String s) {
        first = f;
        second = s;
    }
}
