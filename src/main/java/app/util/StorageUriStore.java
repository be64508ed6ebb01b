package app.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltatro.appmanage.base.App;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Document-tree grants (request 8000) kept per storage path: storageUri maps a drive's path to
 * the tree URI the user granted. FileManagerFragment writes the whole object back to file after
 * each grant; it is read once, on first use.
 */
public final class StorageUriStore {
    public static final StorageUriStore instance = new StorageUriStore();

    public final File file;
    public final JsonObject storageUri;

    public StorageUriStore() {
        file = new File(App.instance.getFilesDir(), "storageUri.json");
        JsonObject saved;
        try {
            saved = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            saved = new JsonObject();
        }
        storageUri = saved;
    }
}
