package f4;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Answers a 401 challenge with HTTP Basic credentials, once: when the request already carried
 * them, the server refused them and the 401 is passed on.
 */
public final class SimpleAuthenticator implements Authenticator {
    private final String credential;

    public SimpleAuthenticator(String user, String password) {
        this.credential = Credentials.basic(user, password);
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        if (credential.equals(response.request().header("Authorization"))) {
            return null;
        }
        return response.request().newBuilder().header("Authorization", credential).build();
    }
}
