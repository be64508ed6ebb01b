/*
 * Turns one text record into a Record with the loader's parser; when the parser returns null and
 * the loader keeps unparsed entries, the raw text is wrapped in a Record instead.
 */
package app.core;

import java.util.function.Function;

public final class CacheLookup implements Function {
    public final ParserLoader loader;

    public CacheLookup(ParserLoader parserLoader) {
        this.loader = parserLoader;
    }

    @Override
    public final Object apply(Object obj) {
        ParserLoader parserLoader = this.loader;
        String str = (String) obj;
        Record parse = parserLoader.parser.parse(str);
        return (parse == null && parserLoader.keepUnparsed) ? new Record(str) : parse;
    }
}
