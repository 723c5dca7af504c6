/*
 * Loads the device's pictures once per call on a thread of its own and posts the list back to the
 * main looper. Each row of the media store query becomes a LocalMedia, and rows whose path is null
 * or whose file is gone are skipped. A caller can then group the pictures into folders with
 * getOrCreateFolder and order those folders with sortFolders; neither of these touches the picture
 * counts.
 */
package com.wm.priberix.pages.photo.pictureselector.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the device's pictures from the media store, newest first, off the main thread, and hands
 * them to the callback on the main thread. Also sorts them into per-directory folders.
 */
public class LocalMediaLoader {
    /**
     * query reads these columns by index 0 to 3, so their order here must stay as it is.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.DATE_ADDED
    };

    private final Context context;
    private final int selectMode;

    public LocalMediaLoader(Context context, int selectMode) {
        // The application context is kept rather than the one passed in, so the loading thread
        // holds no screen's context.
        this.context = context.getApplicationContext();
        this.selectMode = selectMode;
    }

    public interface LocalMediaLoadCallback {
        void onLoadComplete(List<LocalMedia> mediaList);
    }

    public void loadMedia(final LocalMediaLoadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Each call starts a new thread with no way to cancel it, and overlapping calls deliver
        // their lists in the order they finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LocalMedia> mediaList = query();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback always runs on the main thread, and may receive an empty
                        // list.
                        callback.onLoadComplete(mediaList);
                    }
                });
            }
        }, "LocalMediaLoader").start();
    }

    /**
     * Pictures whose file is gone or empty are left out.
     */
    private List<LocalMedia> query() {
        List<LocalMedia> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // Rows with a size of 0 are filtered out in the query itself, and sorting by date added,
        // descending, puts the newest picture first.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            // A null cursor, as when the media store cannot be read, gives an empty list rather
            // than null.
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                list.add(new LocalMedia(path, cursor.getInt(1), cursor.getInt(2), cursor.getLong(3)));
            }
        } finally {
            // The cursor is closed in finally, so it is released even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    /**
     * The folder of the picture's directory, added to the list when not there yet.
     */
    public LocalMediaFolder getOrCreateFolder(String path, List<LocalMediaFolder> folders) {
        File parent = new File(path).getParentFile();
        // Folders are keyed by the parent's absolute path; a path with no parent falls into one
        // folder whose path and name are both "".
        String folderPath = parent == null ? "" : parent.getAbsolutePath();
        // The search is linear over the list and is done for each picture passed in.
        for (LocalMediaFolder folder : folders) {
            if (folderPath.equals(folder.path)) {
                return folder;
            }
        }
        LocalMediaFolder folder = new LocalMediaFolder();
        folder.path = folderPath;
        folder.name = parent == null ? "" : parent.getName();
        // The cover is set only when the folder is created, so when pictures are passed newest
        // first it is the newest picture. This method neither adds the picture to images nor
        // changes imageNum.
        folder.firstImagePath = path;
        folders.add(folder);
        return folder;
    }

    /**
     * Folders with more pictures come first.
     */
    public void sortFolders(List<LocalMediaFolder> folders) {
        Collections.sort(folders, new Comparator<LocalMediaFolder>() {
            @Override
            public int compare(LocalMediaFolder a, LocalMediaFolder b) {
                // Arguments are swapped to sort in descending order, and since Collections.sort is
                // stable, folders with equal counts keep their order.
                return Integer.compare(b.imageNum, a.imageNum);
            }
        });
    }
}
