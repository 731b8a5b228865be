/*
 * Reports whether a path exists, as a file or a directory.
 */
package ie.galrirel.JData;

import java.io.File;

/** File helpers. */
public class HelperFiles {

    public static boolean fileExists(String path) {
        // A relative path is resolved against the working directory.
        return new File(path).exists();
    }
}
