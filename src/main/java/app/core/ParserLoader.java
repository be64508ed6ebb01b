/*
 * Reads a stream into a list of raw record strings using the parser's readRecord, then hands the
 * list to the parser's onLoaded hook. Each load replaces records rather than appending.
 * keepUnparsed, taken from the FTP client config, tells callers such as CacheLookup whether text
 * the parser rejects should still become a Record.
 */
package app.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.LinkedList;

import org.apache.commons.net.ftp.FTPClientConfig;

public final class ParserLoader {
    public final LineParser parser;
    public LinkedList records;
    public final boolean keepUnparsed;
    public static final Record[] EMPTY;

    public ParserLoader(LineParser lineParser, FTPClientConfig options) {
        this.records = new LinkedList();
        this.records.listIterator();
        this.parser = lineParser;
        // Without options, unparseable text is dropped.
        this.keepUnparsed = options != null ? options.getUnparseableEntries() : false;
    }

    public final void load(InputStream stream, String str) throws IOException {
        LineParser fileParser = this.parser;
        this.records = new LinkedList();
        Charset charset;
        // A null charset name means the platform default; an unknown name throws before anything
        // is read.
        if (str == null) {
            charset = Charset.defaultCharset();
        } else {
            charset = Charset.forName(str);
        }
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream, charset));
        try {
            String readRecord = fileParser.readRecord(bufferedReader);
            while (readRecord != null) {
                this.records.add(readRecord);
                readRecord = fileParser.readRecord(bufferedReader);
            }
        } catch (Throwable th) {
            try {
                bufferedReader.close();
            } catch (Throwable th2) {
                try {
                    Throwable.class.getDeclaredMethod("addSuppressed", new Class[]{Throwable.class}).invoke(th, new Object[]{th2});
                } catch (Exception e) {
                }
            }
            throw th;
        }
        bufferedReader.close();
        fileParser.onLoaded(records);
        records.listIterator();


    }

    static {
        EMPTY = new Record[0];
    }
}
