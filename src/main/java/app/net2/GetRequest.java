/*
 * Builds an OkHttp GET request and ignores the body argument; the URL is a_2.c's result for H and
 * N.params, which is also stored in i.
 */
package app.net2;

import a4.a_2;
import okhttp3.Request;
import z3.b_2;
import z3.d_2;

public final class GetRequest extends b_2 {
   public GetRequest(String url) {
      super(url);
   }

   @Override
   public final Request c(d_2 requestBody) {
      this.i = a_2.c(this.H, this.N.params);
      Request.Builder requestBuilder = new Request.Builder();
      a_2.a(requestBuilder, this.headers);
      return requestBuilder.get().url(this.i).tag(this.tag).build();
   }
}
