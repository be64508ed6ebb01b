package androidx.fragment.app;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.activity.result.c;

import app.util.ConfigStore;

import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import sqlitedb.Query;

import sqliteimpl.DbStatement;

/**
 * A holder with several uses, picked by the constructor. w_2(sql, args) is a query with its
 * arguments. w_2(kind) is a holder whose H and I the caller fills (a listener, a handler). An HTTP
 * result (kind 23 and A) keeps the body in H, the call in I and the raw response in J.
 */
public final class w_2 implements Query {
    public final int kind;
    public Object H;
    public Object I;
    public Object J;
    public Object K;
    public boolean fromCache;
    public String sql;
    public Object[] bindArgs;

    public w_2(int kind) {
        this.kind = kind;
    }

    public w_2(int kind, boolean fromCache) {
        this.kind = kind;
        this.fromCache = fromCache;
    }

    public w_2(String sql, Object[] bindArgs) {
        this.kind = 0;
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    /**
     * A failed HTTP result: no body, the call and whatever response arrived (null when none did).
     */
    public static w_2 A(Call call, Response response) {
        w_2 result = new w_2(23, false);
        result.I = call;
        result.J = response;
        return result;
    }

    /**
     * The child of a document-tree folder with this display name, a folder when directory is
     * true and a file otherwise; null when there is none.
     */
    public static c B(c folder, String name, boolean directory) {
        Context context = (Context) folder.c_2;
        Uri folderUri = (Uri) folder.d;
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(folderUri, DocumentsContract.getDocumentId(folderUri));
        try (Cursor cursor = context.getContentResolver().query(children, new String[]{
                DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                DocumentsContract.Document.COLUMN_MIME_TYPE}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                boolean isFolder = DocumentsContract.Document.MIME_TYPE_DIR.equals(cursor.getString(2));
                if (name.equals(cursor.getString(1)) && isFolder == directory) {
                    return new c(folder, context, DocumentsContract.buildDocumentUriUsingTree(folderUri, cursor.getString(0)), 12);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Whether the name ends in one of the archive types set in the settings (zipTypes, "zip|rar|7z|...").
     */
    public static boolean E(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String type : ConfigStore.config.zipTypes.split("\\|")) {
            // An empty entry (as in "tar||gz") names no type.
            if (!type.isEmpty() && lower.endsWith("." + type.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(DbStatement statement) {
        if (bindArgs == null) {
            return;
        }
        for (int index = 1; index <= bindArgs.length; index++) {
            Object value = bindArgs[index - 1];
            if (value == null) {
                statement.bindNull(index);
            } else if (value instanceof byte[]) {
                statement.bindBlob(index, (byte[]) value);
            } else if (value instanceof Float || value instanceof Double) {
                statement.bindDouble(index, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                statement.bindLong(index, ((Number) value).longValue());
            } else if (value instanceof Boolean) {
                statement.bindLong(index, (Boolean) value ? 1L : 0L);
            } else if (value instanceof String) {
                statement.bindString(index, (String) value);
            } else {
                throw new IllegalArgumentException("Cannot bind " + value + " at index " + index
                        + " Supported types: null, byte[], float, double, long, int, short, byte, string");
            }
        }
    }

    /**
     * Kind 25: the answer of the download-name dialog for a direct link; H is the download page's
     * MessageHandler and J the (name, url) pair that link came with.
     */
    public w_2(Object target, int kind, Object arg) {
        this.kind = kind;
        this.H = target;
        this.J = arg;
    }

    /** Kind 25: downloads the link under the chosen name, then installs it when install is set. */
    public void I(String name, boolean install) {
        if (kind == 25) {
            app.filebrowser.DownloadFragment page = (app.filebrowser.DownloadFragment) ((app.archive.extract.MessageHandler) H).target;
            app.filebrowser.ShareFileDownload.start(page, ((app.filebrowser.StringPair) J).second, name, null, install);
        }
    }
}
