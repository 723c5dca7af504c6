/*
 * Stores messages as JSON text, one per line, in a file under the app's files directory.
 * saveSession appends a line, and getSessions reads every non-empty line back in the order it was
 * written. Both methods lock on the instance, so the lock only orders calls made through the same
 * object.
 */
package com.priberix.module.im.session;

import android.content.Context;

import com.priberix.module.im.api.Constants;
import com.priberix.module.im.util.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 不在当前页面显示的会话消息，按会话保存在应用私有目录的文件中，每行一条消息的 JSON
 */
public class ChatSessionStorage {

    private final File file;

    public ChatSessionStorage(Context context, String fileName) {
        this.file = new File(context.getFilesDir(), fileName);
    }

    /** 追加一条消息 */
    public synchronized void saveSession(String messageJson) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            // Replacing newlines with spaces keeps each message on one line, so reading line by
            // line gives it back whole.
            out.write(messageJson.replace('\n', ' ').getBytes(Constants.UTF_8));
            out.write('\n');
        } catch (IOException e) {
            // A failed write is only printed; the caller gets no signal.
            e.printStackTrace();
        } finally {
            IOUtils.close(out);
        }
    }

    /** 已保存的消息，按保存顺序 */
    public synchronized List<String> getSessions() {
        List<String> list = new ArrayList<String>();
        // If the file does not exist yet, nothing has been saved, so an empty list is returned.
        if (!file.exists()) return list;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), Constants.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() > 0) list.add(line);
            }
        } catch (IOException e) {
            // On a read error, the lines read so far are still returned.
            e.printStackTrace();
        } finally {
            IOUtils.close(reader);
        }
        return list;
    }
}
