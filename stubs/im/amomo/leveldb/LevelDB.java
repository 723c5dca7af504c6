/* Stand-in for the amomo LevelDB binding (im.amomo.leveldb), which no registry serves: a small working key-value store, kept
   in memory and written through to one file per store under the app files folder. */
package im.amomo.leveldb;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Keeps every entry in memory and rewrites one whole properties file on each put, delete or close,
 * unlike LevelDB, which keeps its data in its own log and sorted table files.
 */
public class LevelDB {
    private final File mFile;
    private final Properties mData = new Properties();

    private LevelDB(File file) throws IOException {
        mFile = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                mData.load(in);
            }
        }
    }

    public static LevelDB open(Context context, String name) throws IOException {
        File dir = new File(context.getFilesDir(), "leveldb");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new LevelDB(new File(dir, name + ".properties"));
    }

    public synchronized void put(String key, String value) {
        mData.setProperty(key, value);
        flush();
    }

    public synchronized String get(String key) {
        return mData.getProperty(key);
    }

    public synchronized boolean exists(String key) {
        return mData.containsKey(key);
    }

    public synchronized void delete(String key) {
        if (mData.remove(key) != null) {
            flush();
        }
    }

    public synchronized void close() {
        flush();
    }

    private void flush() {
        try (OutputStream out = new FileOutputStream(mFile)) {
            mData.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + mFile, e);
        }
    }
}
