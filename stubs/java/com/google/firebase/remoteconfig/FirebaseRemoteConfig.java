// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which Maven Central
// does not serve. Only the members the app calls. It answers from a JSON file of parameter names
// and values, named by the system property remote.config.file (default stubs/remote-config.json);
// a value that is a JSON object comes back as its JSON text.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.json.JSONObject;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private JSONObject values = new JSONObject();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Reads the file; the task fails when it cannot be read or parsed. */
    public Task<Boolean> fetchAndActivate() {
        try {
            String file = System.getProperty("remote.config.file", "stubs/remote-config.json");
            values = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            return Tasks.forResult(true);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public String getString(String key) {
        return values.optString(key);
    }
}
