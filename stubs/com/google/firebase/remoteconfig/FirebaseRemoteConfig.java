// Stand-in for Firebase Remote Config's FirebaseRemoteConfig: the config server can't be had.
// Defaults come from the app's defaults XML resource; the "server's" values come from the
// java.util.Properties file named by the system property remoteconfig.values, and there are none
// when it is not set. getString gives the active server value, else the default, else "".
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.firebase.provider.FirebaseInitProvider;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    /** System property naming the Properties file that holds the server's values. */
    public static final String VALUES_PROPERTY = "remoteconfig.values";

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, String> defaults = new HashMap<>();
    /** Values fetched but not yet activated, or null if there are none. */
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are kept but never read, so the minimum fetch interval does not throttle
        // fetches as it does in the real library.
        this.settings = settings;
        return Task.forResult(null);
    }

    /**
     * Replaces the defaults with those of the XML resource
     * (&lt;defaultsMap&gt;&lt;entry&gt;&lt;key&gt;k&lt;/key&gt;&lt;value&gt;v&lt;/value&gt;&lt;/entry&gt;...).
     */
    public synchronized Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> parsed = new HashMap<>();
        XmlResourceParser parser =
                FirebaseInitProvider.getApplicationContext().getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                 event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        parsed.put(key, value == null ? "" : value);
                    }
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            return Task.forException(e);
        } finally {
            parser.close();
        }
        defaults = parsed;
        return Task.forResult(null);
    }

    /** Fetches the server's values and activates them; fails if the values file can't be read. */
    public synchronized Task<Boolean> fetchAndActivate() {
        try {
            fetched = fetchFromServer();
        } catch (IOException e) {
            return Task.forException(e);
        }
        // The result is always true here, as every fetch gives a map to activate; the real call
        // gives false when the fetched values were already active.
        return activate();
    }

    /** Makes the last fetched values active; the result is false if there were none to activate. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null) {
            return Task.forResult(false);
        }
        active = fetched;
        fetched = null;
        return Task.forResult(true);
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    private static Map<String, String> fetchFromServer() throws IOException {
        Map<String, String> values = new HashMap<>();
        String path = System.getProperty(VALUES_PROPERTY);
        if (path == null || path.isEmpty()) {
            return values;
        }
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(Paths.get(path));
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        for (String name : properties.stringPropertyNames()) {
            values.put(name, properties.getProperty(name));
        }
        return values;
    }
}
