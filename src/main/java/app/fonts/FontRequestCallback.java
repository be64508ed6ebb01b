package app.fonts;

import android.util.Base64;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class FontRequestCallback implements Callback {
    // Selects the role of this instance: 0 = request callback, 1 = font request description, 2 = empty
    public final int kind;
    /**
     * These fields change meaning with kind, so each cast must match the constructor that set
     * them.
     */
    public Object certificates = "";
    public String authority = "";
    public Object latch = "";
    public Object providerPackage = "";
    public Object owner = "";

    public FontRequestCallback() {
        this.kind = 2;
    }

    /**
     * In this role, certificates is the shared error list and providerPackage is the second result
     * list.
     */
    public FontRequestCallback(UploadState uploadState, ArrayList arrayList, CountDownLatch countDownLatch, String str, ArrayList arrayList2) {
        this.kind = 0;
        this.owner = uploadState;
        this.certificates = arrayList;
        this.latch = countDownLatch;
        this.authority = str;
        this.providerPackage = arrayList2;
    }

    @Override // okhttp3.Callback
    public void onFailure(Call call, IOException exc) {
        List arrayList = (List) this.certificates;
        // Callbacks sharing this list may run on different threads, so every writer must lock the
        // list itself.
        synchronized (arrayList) {
            arrayList.add(exc);
        }
        ((CountDownLatch) this.latch).countDown();
    }

    @Override // okhttp3.Callback
    public void onResponse(Call call, Response response) {
        ArrayList arrayList = (ArrayList) this.providerPackage;
        ArrayList arrayList2 = (ArrayList) this.certificates;
        UploadState uploadState = (UploadState) this.owner;
        String mimeType = this.authority;
        // Throws NullPointerException before the static call if no owner was set.
        uploadState.getClass();
        UploadState.handleResponse(response, mimeType, arrayList, arrayList2);
        ((CountDownLatch) this.latch).countDown();
    }

    @Override // java.lang.Object
    public String toString() {
        // Only the font request role has a custom form; the other roles use Object's default.
        switch (this.kind) {
            case 1:
                StringBuilder sb = new StringBuilder();
                StringBuilder m = new StringBuilder("FontRequest {mProviderAuthority: ");
                m.append(this.authority);
                m.append(", mProviderPackage: ");
                m.append((String) this.providerPackage);
                m.append(", mQuery: ");
                m.append((String) this.latch);
                m.append(", mCertificates:");
                sb.append(m.toString());
                int i = 0;
                while (i < ((List) this.certificates).size()) {
                    sb.append(" [");
                    List list = (List) ((List) this.certificates).get(i);
                    int i2 = 0;
                    while (i2 < list.size()) {
                        sb.append(" \"");
                        // Flag 0 is Base64.DEFAULT, so each encoded certificate can contain line
                        // breaks.
                        sb.append(Base64.encodeToString((byte[]) list.get(i2), 0));
                        sb.append("\"");
                        i2++;
                    }
                    sb.append(" ]");
                    i++;
                }
                sb.append("}");
                sb.append("mCertificatesArray: 0");
                return sb.toString();
            default:
                return super.toString();
        }
    }

    public FontRequestCallback(String str, String str2, String str3, List list) {
        this.kind = 1;
        // Authority, package and certificates are rejected with NullPointerException when null;
        // the query may be null.
        str.getClass();
        this.authority = str;
        str2.getClass();
        this.providerPackage = str2;
        this.latch = str3;
        list.getClass();
        this.certificates = list;
        // Identifier joins the three parts with dashes, for example "x", "y", "z" gives "x-y-z".
        this.owner = str + "-" + str2 + "-" + str3;
    }
}
