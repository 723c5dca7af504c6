/*
 * Reads and writes UTF-8 text files and assets, deletes folders recursively, unpacks zip archives
 * and saves download bodies to disk. The readers and writers turn I/O failures into "" or false,
 * while unZipFiles throws them; every stream opened here is closed before the method returns,
 * readAll closing the one it is handed.
 */
package com.priberix.gacommon.base;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

/**
 * Files of the downloadable modules (charts, maps, zipped bundles) on the device's storage.
 */
public class SdUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The file's text (UTF-8), or "" when it is missing or unreadable.
     */
    public static String getFileFromSd(String path) {
        if (path == null) {
            return "";
        }
        File file = new File(path);
        if (!file.isFile()) {
            // A folder or a missing path reads as "", the same as an empty file, so callers cannot
            // tell these apart.
            return "";
        }
        try {
            // readAll closes the stream even when reading fails; a file that vanished after the
            // check throws FileNotFoundException, which is caught here as well.
            return readAll(new FileInputStream(file));
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Writes the text (UTF-8) to the file, replacing it and creating its folders; false when it
     * cannot be written.
     */
    public static boolean writeJsonToSD(String path, String json) {
        if (path == null || json == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // A parent that already exists is kept; only a failed attempt to create a missing one
        // gives false, before anything is written.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            // false opens the file for overwriting, so old contents longer than the new text do
            // not remain.
            out = new FileOutputStream(file, false);
            out.write(json.getBytes(UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * As writeJsonToSD (the charts files).
     */
    public static boolean writeJsonToSD2(String path, String json) {
        return writeJsonToSD(path, json);
    }

    /**
     * Text of an asset (UTF-8), or "" when there is no such asset.
     */
    public static String getFromAssets(Context context, String name) {
        try {
            return readAll(context.getAssets().open(name));
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * As getFromAssets, the lines joined with line breaks.
     */
    public static String getFromAssets2(Context context, String name) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name), UTF_8));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, the last included, gets a newline, and \r\n or \r endings become \n:
                // "a\r\nb" reads as "a\nb\n", unlike getFromAssets.
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            return "";
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children go first because File.delete removes only an empty folder;
                    // listFiles gives null on an I/O error, and then the folder is left as it is.
                    delete(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Unpacks the zip file into the folder (created when missing). An entry that would land
     * outside the folder stops the unpacking with an IOException.
     */
    public static void unZipFiles(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        if (!dest.exists() && !dest.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        // The trailing separator keeps a sibling folder from passing the prefix test: with
        // destination /data/out, /data/out2/a does not start with /data/out/.
        String destRoot = dest.getCanonicalPath() + File.separator;
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // Canonical paths resolve .. and links, so an entry named ../x is caught; files
                // unpacked before it stay in the folder.
                if (!out.getCanonicalPath().startsWith(destRoot)) {
                    throw new IOException("zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    // ZipInputStream.read stops at the end of the current entry, so this copies
                    // just that entry's bytes.
                    for (int n; (n = zin.read(buf)) > 0; ) {
                        os.write(buf, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            zin.close();
        }
    }

    /**
     * Saves a downloaded body to the file; false when it cannot be written.
     */
    public static boolean writeResponseBodyToDisk(ResponseBody body, String path, String url) {
        if (body == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // If the folder cannot be made, the FileOutputStream below throws and the method returns
        // false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = body.byteStream();
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Closing the input closes the body's byte stream; both are closed even after a failed
            // write.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            // Malformed UTF-8 sequences become replacement characters rather than an error.
            return new String(bytes.toByteArray(), UTF_8);
        } finally {
            in.close();
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing more to do
            }
        }
    }
}
