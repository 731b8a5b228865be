package ie.galrirel.JData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The program's settings: key=value lines of one file (config.ini), held in a static store.
 */
public class Configuration {

    private static final Logger logger = Logger.getLogger("JData");

    private static Properties props;

    /** Reads name from the working directory if it exists, else the classpath resource "/name". */
    public static void create(String name) {
        File f = new File(name);
        try (InputStream in = f.isFile() ? new FileInputStream(f) : Configuration.class.getResourceAsStream("/" + name)) {
            load(name, in);
        } catch (IOException e) {
            throw new JDataRuntimeException("Cannot read configuration " + name, e);
        }
    }

    /** Reads name relative to cls; falls back to create(name) when cls has no such resource. */
    public static void create(String name, Class cls) {
        try (InputStream in = cls.getResourceAsStream(name)) {
            if (in == null) {
                create(name);
            } else {
                load(name, in);
            }
        } catch (IOException e) {
            throw new JDataRuntimeException("Cannot read configuration " + name, e);
        }
    }

    private static void load(String name, InputStream in) throws IOException {
        Properties p = new Properties();
        if (in == null) {
            logger.warning("Configuration " + name + " not found");
        } else {
            p.load(in);
        }
        props = p;
    }

    /** The value of key, trimmed; "" when unset. Loads config.ini first if nothing was created yet. */
    public static String get(String key) {
        if (props == null) {
            create("config.ini");
        }
        return props.getProperty(key, "").trim();
    }
}
