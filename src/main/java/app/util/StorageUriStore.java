package app.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The tree URIs granted through the storage access picker, keyed by storage path (storageUri),
 * kept in file as JSON. Callers add entries and write storageUri.toString() back to file.
 */
public final class StorageUriStore {

    public File file;
    public JsonObject storageUri = new JsonObject();

    public StorageUriStore(File file) {
        this.file = file;
        try {
            if (file.exists()) {
                StringBuilder text = new StringBuilder();
                BufferedReader reader = new BufferedReader(new FileReader(file));
                String line;
                while ((line = reader.readLine()) != null) {
                    text.append(line);
                }
                reader.close();
                if (text.length() > 0) {
                    storageUri = JsonParser.parseString(text.toString()).getAsJsonObject();
                }
            }
        } catch (Exception e) {
            storageUri = new JsonObject();
        }
    }
}
