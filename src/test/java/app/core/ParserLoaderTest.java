package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.apache.commons.net.ftp.FTPClientConfig;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

public class ParserLoaderTest {
    private static final String REPLY = "total 2\r\n"
            + "-rw-r--r--   1 ftp ftp  1024 Jan 01 12:00 名单.txt\r\n"
            + "drwxr-xr-x   2 ftp ftp  4096 Jan 01 12:00 docs\r\n";

    /** Takes a line of a Unix LIST reply: name and size; anything else is unparseable. */
    private static final LineParser UNIX = new LineParser() {
        @Override
        public Record parse(String line) {
            String[] parts = line.split(" +", 9);
            if (parts.length < 9) {
                return null;
            }
            Record record = new Record();
            record.label = parts[8];
            return record;
        }
    };

    private static ParserLoader load(boolean keepUnparsed) throws Exception {
        FTPClientConfig options = new FTPClientConfig();
        options.setUnparseableEntries(keepUnparsed);
        ParserLoader loader = new ParserLoader(UNIX, options);
        loader.load(new ByteArrayInputStream(REPLY.getBytes(StandardCharsets.UTF_8)), "UTF-8");
        return loader;
    }

    @Test
    public void listReplyParsesIntoRecordsInCharset() throws Exception {
        ParserLoader loader = load(false);
        assertEquals(3, loader.records.size());
        CacheLookup lookup = new CacheLookup(loader);
        assertNull(lookup.apply(loader.records.get(0)));
        Record file = (Record) lookup.apply(loader.records.get(1));
        assertEquals("名单.txt", file.label);
        assertEquals("docs", ((Record) lookup.apply(loader.records.get(2))).label);
    }

    @Test
    public void unparseableLineIsKeptAsTextWhenConfigured() throws Exception {
        ParserLoader loader = load(true);
        Record kept = (Record) new CacheLookup(loader).apply(loader.records.get(0));
        assertEquals("total 2", kept.text);
    }
}
