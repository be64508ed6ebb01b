package androidx.activity.result;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * A holder with several uses, picked by kind. Kind 12 is a document in a granted document tree
 * (parent, context in c_2, document Uri in d). Other users keep their own values in b, c_2 and d
 * (for example attributes read from a theme, with the TypedArray in c_2).
 */
public final class c {
    public final int kind;
    public final Object parent;
    public Object b;
    public Object c_2;
    public Object d;

    public c(Object parent, Object context, Object uri, int kind) {
        this.kind = kind;
        this.parent = parent;
        this.c_2 = context;
        this.d = uri;
    }

    /**
     * The document a tree Uri (from the folder picker) points at.
     */
    public static c i(Context context, Uri treeUri) {
        String documentId = DocumentsContract.isDocumentUri(context, treeUri)
                ? DocumentsContract.getDocumentId(treeUri) : DocumentsContract.getTreeDocumentId(treeUri);
        return new c(null, context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId), 12);
    }

    /**
     * Whether the document is a folder.
     */
    public boolean p() {
        Context context = (Context) c_2;
        try (Cursor cursor = context.getContentResolver().query((Uri) d,
                new String[]{DocumentsContract.Document.COLUMN_MIME_TYPE}, null, null, null)) {
            return cursor != null && cursor.moveToFirst()
                    && DocumentsContract.Document.MIME_TYPE_DIR.equals(cursor.getString(0));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The colour list at index of the TypedArray held in c_2.
     */
    public ColorStateList j(int index) {
        return ((TypedArray) c_2).getColorStateList(index);
    }
}
