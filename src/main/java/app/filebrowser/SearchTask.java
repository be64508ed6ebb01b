/*
 * Builds one SQL query over the fileList table from a set of folders and a category, then runs it
 * through the file DAO of MyDb.instance. It appends a FileEntry for each returned FileRecord to
 * results before calling callback.finish(). The WHERE clause limits rows to files under any of the
 * folders and can drop hidden paths and the package data folder. It then adds at most one category
 * filter, and ORDER BY uses name or newest lastModified first.
 */
package app.filebrowser;

import android.util.Log;

import androidx.fragment.app.w_2;

import com.weltatro.appmanage.db.MyDb;

import java.util.ArrayList;
import java.util.List;

import app.emitter.ResultCallback;
import app.filemanager.FileEntry;
import app.filedb.FileRecord;
import app.rx.Task;
import strings.StringUtils;
import text.PathJoiner;
import app.util.Formats;
import app.util.UtilHolder;

public final class SearchTask implements Task {

    public final ArrayList items;
    public final boolean includeHidden;
    public final boolean excludeDataDir;
    public final String category;
    public final boolean rawPattern;
    public final boolean sortByName;
    public final List results;

    public SearchTask(ArrayList items, boolean includeHidden, boolean excludeDataDir,
                      String category, boolean rawPattern, boolean sortByName, ArrayList results) {
        super();
        this.items = items;
        this.includeHidden = includeHidden;
        this.excludeDataDir = excludeDataDir;
        this.category = category;
        this.rawPattern = rawPattern;
        this.sortByName = sortByName;
        this.results = results;
    }

    // Doubles single quotes so the value stays inside its SQL string literal.
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public final void execute(ResultCallback callback) {
        String filter = "";
        String query = "";
        // Each folder adds one LIKE on its path plus "/%", joined by or, so two folders A and B
        // give (path LIKE 'A/%' or path LIKE 'B/%').
        for (FileEntry entry : (ArrayList<FileEntry>) items) {
            if (query.isEmpty()) {
                query = StringUtils.joinParts(new StringBuilder("SELECT * FROM fileList WHERE (path LIKE '"), escapeQuotes(entry.path), "/%'");
            } else {
                query = StringUtils.joinParts(PathJoiner.join(query, " or path LIKE '"), escapeQuotes(entry.path), "/%'");
            }
        }
        query = StringUtils.append(query, ")");
        query = StringUtils.append(query, " and isDir=0");
        if (!includeHidden) {
            // A path with any segment starting with a dot, such as /sdcard/.cache/x, is excluded.
            query = StringUtils.append(query, " and path NOT LIKE '%/.%'");
        }
        Formats formats = UtilHolder.instance;
        // Rows under /<packageName>/data/ are dropped only when formats.filterDataDir is true and
        // excludeDataDir is false.
        if (formats.filterDataDir && !excludeDataDir) {
            query = StringUtils.joinParts(PathJoiner.join(query, " and path NOT LIKE '%/"), formats.packageName, "/data/%'");
        }

        String category = this.category;
        if (category.equals("\u4e24\u5929\u5185")) {
            // The first category value keeps files modified within 172800000 ms of now, that is 2
            // × 24 × 3600 × 1000, or 48 hours.
            filter = StringUtils.appendLong(" and lastModified >= ", System.currentTimeMillis() - 172800000L);
        } else if (category.equals(">10M")) {
            // Size thresholds use binary megabytes: 10485760 is 10 × 1024 × 1024 and 104857600 is
            // 100 × 1024 × 1024.
            filter = " and size >= 10485760";
        } else if (category.equals(">100M")) {
            filter = " and size >= 104857600";
        } else if (this.rawPattern) {
            // With rawPattern set, a category containing % is used as the whole LIKE pattern,
            // otherwise it is wrapped as %text%; an empty category adds no filter.
            if (!category.isEmpty()) {
                if (category.contains("%")) {
                    filter = StringUtils.joinStrings(" and name LIKE '", escapeQuotes(category), "'");
                } else {
                    filter = StringUtils.joinStrings(" and name LIKE '%", escapeQuotes(category), "%'");
                }
            }
        } else {
            Iterable<String> extensions = null;
            if (category.equals("\u5b89\u88c5\u5305")) {
                extensions = formats.apkExts;
            } else if (category.equals("\u56fe\u7247")) {
                extensions = formats.imageExts;
            } else if (category.equals("\u89c6\u9891")) {
                extensions = formats.videoExts;
            } else if (category.equals("\u97f3\u4e50")) {
                extensions = formats.musicExts;
            } else if (category.equals("\u6587\u6863")) {
                extensions = formats.documentExts;
            } else if (category.equals("\u538b\u7f29\u5305")) {
                extensions = formats.archiveExts;
            }
            // Empty extension strings are skipped, and the closing parenthesis is added only if at
            // least one clause was written. For example, jpg and png give (LOWER(name) LIKE
            // '%.jpg' OR LOWER(name) LIKE '%.png').
            if ((extensions != null) && !((List) extensions).isEmpty()) {
                for (String ext : extensions) {
                    if (ext.isEmpty()) continue;
                    if (filter.isEmpty()) {
                        filter = StringUtils.joinStrings(" and (LOWER(name) LIKE '%.", ext, "'");
                    } else {
                        filter = filter + " OR LOWER(name) LIKE '%." + ext + "'";
                    }
                }
                if (!filter.isEmpty()) {
                    filter = filter.concat(")");
                }
            }
        }

        if (!filter.isEmpty()) {
            query = StringUtils.append(query, filter);
        }
        query = PathJoiner.join(query, " ORDER BY ").append(sortByName ? "name" : "lastModified DESC").toString();
        Log.e("\u641c\u7d22\u6570\u636e", query);

        // The query goes to w_2 with an empty argument array, since all values are already inlined
        // in the text.
        Object[] args = new Object[0];
        w_2 tracker = new w_2(query, args);
        ArrayList queried = MyDb.instance.createFileDao().queryList(tracker);
        // Rows are appended to the caller's results list, which is not cleared first.
        if (!queried.isEmpty()) {
            for (FileRecord record : (ArrayList<FileRecord>) queried) {
                FileEntry entry = new FileEntry(record);
                this.results.add(entry);
            }
        }
        callback.finish();
    }
}
