/* Stand-in for the litl LevelDB binding (com.litl.leveldb), which no registry serves: a small working key-value store for
   byte keys and values, kept in memory and written through to one file in the store folder. */
package com.litl.leveldb;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class DB {
    private final File mFile;
    private final Map<ByteBuffer, byte[]> mData = new HashMap<>();
    private boolean mOpen;

    public DB(File path) {
        mFile = new File(path, "data.kv");
    }

    public synchronized void open() {
        mData.clear();
        if (mFile.exists()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(mFile))) {
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    byte[] key = new byte[in.readInt()];
                    in.readFully(key);
                    byte[] value = new byte[in.readInt()];
                    in.readFully(value);
                    mData.put(ByteBuffer.wrap(key), value);
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + mFile, e);
            }
        }
        mOpen = true;
    }

    public synchronized void put(byte[] key, byte[] value) {
        check();
        mData.put(ByteBuffer.wrap(key.clone()), value.clone());
        flush();
    }

    public synchronized byte[] get(byte[] key) {
        check();
        byte[] value = mData.get(ByteBuffer.wrap(key));
        return value == null ? null : value.clone();
    }

    public synchronized void delete(byte[] key) {
        check();
        if (mData.remove(ByteBuffer.wrap(key)) != null) {
            flush();
        }
    }

    public synchronized void close() {
        mOpen = false;
        mData.clear();
    }

    private void check() {
        if (!mOpen) {
            throw new IllegalStateException("the DB is not open");
        }
    }

    /**
     * This stub rewrites the whole store into the one file on every put, and on every delete that
     * removes a key, unlike LevelDB, which appends to a log and keeps sorted table files in the
     * store folder.
     */
    private void flush() {
        File dir = mFile.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(mFile))) {
            out.writeInt(mData.size());
            for (Map.Entry<ByteBuffer, byte[]> e : mData.entrySet()) {
                byte[] key = e.getKey().array();
                out.writeInt(key.length);
                out.write(key);
                out.writeInt(e.getValue().length);
                out.write(e.getValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + mFile, e);
        }
    }
}
