// Stand-in for OkGo's NoBodyRequest (renamed z3.b_2 in this app's build): a request sent without a
// body (GET). OkGo is served by no registry.
package z3;

import okhttp3.RequestBody;

public abstract class b_2 extends e_2 {
    public b_2(String url) {
        super(url);
    }

    @Override
    public RequestBody generateBody() {
        return null;
    }
}
