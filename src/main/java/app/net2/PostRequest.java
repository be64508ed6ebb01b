/*
 * Builds an OkHttp POST of the given body on the builder from g, with URL i and the tag.
 */
package app.net2;

import okhttp3.Request;
import z3.a_2;
import z3.d_2;

public final class PostRequest extends a_2 {
   public PostRequest(String url) {
      super(url);
   }

   @Override
   public final Request c(d_2 requestBody) {
      return this.g(requestBody).post(requestBody).url(this.i).tag(this.tag).build();
   }
}
