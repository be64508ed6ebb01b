package app.network;

import okhttp3.Response;

/**
 * Converts an OkHttp response into its body as a string.
 */
public interface ResponseParser {
	String parseBody(Response response);
}
