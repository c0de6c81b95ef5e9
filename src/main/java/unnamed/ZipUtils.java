package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** Zips files and directory trees into one archive and unzips archive parts back into directories. */
public final class ZipUtils {

    /** A source and where it goes: zip takes a file or directory to a name in the archive, unzip a name prefix to a directory. */
    public static final class Entry {
        public final String source;
        public final String target;

        public Entry(String source, String target) {
            this.source = source;
            this.target = target;
        }

        /** A file that goes to the archive's root under its own name. */
        public Entry(String source) {
            // The target is the file's name. For example, "/a/b/c.txt" goes to "c.txt" at the
            // archive's root.
            this(source, new File(source).getName());
        }
    }

    /**
     * Any failure is logged and gives false. Sources that do not exist are skipped.
     */
    public static boolean zip(List<Entry> entries, String outFile) {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outFile))) {
            for (Entry entry : entries) {
                add(out, new File(entry.source), entry.target);
            }
            return true;
        } catch (Exception e) {
            LogUtil.e("ZipUtils", "zip " + outFile, e);
            return false;
        }
    }

    /**
     * Entry names join path parts with "/". A data directory given the name "private" puts
     * files/note.txt at "private/files/note.txt". An empty directory adds no entry.
     */
    private static void add(ZipOutputStream out, File file, String name) throws Exception {
        if (file.isDirectory()) {
            String[] children = file.list();
            if (children != null) {
                for (String child : children) add(out, new File(file, child), name + "/" + child);
            }
        } else if (file.exists()) {
            out.putNextEntry(new ZipEntry(name));
            try (InputStream in = new FileInputStream(file)) {
                copy(in, out);
            }
            out.closeEntry();
        }
    }

    /**
     * Each file item is written once for every entry whose source prefix it starts with. The
     * prefix is cut off, and the rest goes under the entry's target. Any failure is logged and
     * gives false.
     */
    public static boolean unzip(List<Entry> entries, String inFile) {
        try (ZipFile zip = new ZipFile(inFile)) {
            Enumeration<? extends ZipEntry> all = zip.entries();
            while (all.hasMoreElements()) {
                ZipEntry item = all.nextElement();
                for (Entry entry : entries) {
                    if (item.isDirectory() || !item.getName().startsWith(entry.source)) continue;
                    File file = new File(entry.target, item.getName().substring(entry.source.length()));
                    // An item that resolves outside its target folder stops the whole unzip. An
                    // item named exactly as the prefix maps to the folder itself, so it stops the
                    // unzip as well.
                    if (!file.getCanonicalPath().startsWith(new File(entry.target).getCanonicalPath() + File.separator)) {
                        throw new SecurityException("entry outside its folder: " + item.getName());
                    }
                    // Parent folders are created as needed, because archives need not carry
                    // directory items.
                    FileUtils.mkdirs(file.getParentFile());
                    try (InputStream in = zip.getInputStream(item); OutputStream out = new FileOutputStream(file)) {
                        copy(in, out);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            LogUtil.e("ZipUtils", "unzip " + inFile, e);
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
    }
}
