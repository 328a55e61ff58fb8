/*
 * Wraps file reading and writing so IO failures surface as UncheckedIOException, and collects
 * files whose names end with a given suffix by walking a directory tree down to a bounded depth.
 */
package site_update;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;

public class function {

    public static String readAsString(File file) {
        try {
            return Files.readString(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Files under dir whose names end with ending; dir itself is level 1 of depth.
     */
    public static ArrayList<File> findFilesFiltered(File dir, String ending, int depth) {
        final ArrayList<File> found = new ArrayList<>();
        // A depth below 1 gives null so recursion stops there; listFiles also gives null for a
        // non-directory or unreadable path, and both cases return an empty list.
        final File[] files = depth < 1 ? null : dir.listFiles();

        if (files == null) {
            return found;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                found.addAll(findFilesFiltered(file, ending, depth - 1));
            } else if (file.getName().endsWith(ending)) {
                found.add(file);
            }
        }
        return found;
    }

    public static void SaveStringToFile(File file, String text) {
        try {
            Files.writeString(file.toPath(), text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
