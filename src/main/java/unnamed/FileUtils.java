package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** File helpers of the engine (FileUtils / FileTools / DirUtils / deleteAll: one recursive delete). */
public final class FileUtils {
    /** Deletes a file or a directory with its contents; a symbolic link is removed, not followed. */
    public static void delete(File file) {
        if (file.isDirectory() && !Files.isSymbolicLink(file.toPath())) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) delete(child);
            }
        }
        file.delete();
    }

    /** Copies a file or a directory tree onto [to]; a missing [from] copies nothing. */
    public static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            mkdirs(to);
            String[] children = from.list();
            if (children != null) {
                for (String child : children) copy(new File(from, child), new File(to, child));
            }
        } else if (from.exists()) {
            mkdirs(to.getParentFile());
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public static void mkdirs(File dir) {
        if (!dir.exists()) dir.mkdirs();
    }

    public static void ensureDirectory(File dir) {
        mkdirs(dir);
    }
}
