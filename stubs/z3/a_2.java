// Stand-in for OkGo's BodyRequest (renamed z3.a_2 in this app's build): a request with a body (POST,
// PUT). OkGo is served by no registry.
package z3;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class a_2 extends e_2 {
    // text body, sent when mediaType is set
    public String content;
    public MediaType mediaType;
    // file body, sent when mediaType is set and there is no text
    public File file;
    // without content or file: the params go as multipart/form-data instead of a url-encoded form
    public boolean useMultipart;

    public a_2(String url) {
        super(url);
    }

    @Override
    public RequestBody generateBody() {
        if (content != null && mediaType != null) {
            return RequestBody.create(mediaType, content);
        }
        if (file != null && mediaType != null) {
            return RequestBody.create(mediaType, file);
        }
        if (useMultipart) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Object entry : N.params.entrySet()) {
                for (Object value : (List) ((Map.Entry) entry).getValue()) {
                    multipart.addFormDataPart((String) ((Map.Entry) entry).getKey(), (String) value);
                }
            }
            return multipart.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Object entry : N.params.entrySet()) {
            for (Object value : (List) ((Map.Entry) entry).getValue()) {
                form.add((String) ((Map.Entry) entry).getKey(), (String) value);
            }
        }
        return form.build();
    }

    /**
     * A request builder holding the headers; the caller adds the method with the body, the url and
     * the tag.
     */
    public final Request.Builder g(d_2 requestBody) {
        Request.Builder builder = new Request.Builder();
        a4.a_2.a(builder, headers);
        return builder;
    }
}
