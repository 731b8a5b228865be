package ie.galrirel.common;

import ie.galrirel.JData.Configuration;

/** Settings read from the configuration (config.ini). */
public class DCSProperties {

    public static String getStringProperty(String key) {
        return Configuration.get(key);
    }

    /** The setting, or def when it is unset or empty. */
    public static String getStringProperty(String key, String def) {
        String v = Configuration.get(key);
        return v.isEmpty() ? def : v;
    }
}
