/*
 * Extracts a zip archive bundled in the app's assets into a directory, and writes single-file zip
 * archives either with the JDK zip streams or through zip4j with optional AES encryption. unZip
 * walks the entries in archive order and copies each file entry through one reused buffer. The
 * three methods are independent and share no state.
 */
package com.priberix.mine.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.exception.ZipException;

public class ZipUtil {

    /**
     * cover decides what happens to entries whose path already exists: when false they are skipped
     * and the existing file or directory is left as it is, when true file entries are written
     * again. Throws IOException if the asset cannot be opened.
     */
    public static void unZip(Context mContext,String zipPath, String target, boolean cover) throws IOException {
        File fd = new File(target);
        // mkdirs also creates missing parents, so entry paths can be resolved under target.
        if(!fd.exists()){
            fd.mkdirs();
        }
        InputStream inputStream = mContext.getAssets().open(zipPath);
        ZipInputStream zipinputstream = new ZipInputStream(inputStream);
        try {
        ZipEntry zipentry = zipinputstream.getNextEntry();
        // One 1 MB buffer is reused for every file entry.
        byte[] buffer = new byte[1024 * 1024];
        int count = 0;
        while (zipentry != null) {
            if (zipentry.isDirectory()) {
                fd = new File(target + File.separator + zipentry.getName());
                if (cover || !fd.exists()) {
                    // mkdir creates only the last path component and returns false, not an
                    // exception, when it fails.
                    fd.mkdir();
                }
            } else {
                fd = new File(target + File.separator + zipentry.getName());
                if (cover || !fd.exists()) {
                    // createNewFile returns false for an existing file; the FileOutputStream below
                    // then truncates it, so with cover true old content is replaced.
                    fd.createNewFile();
                    FileOutputStream fos = new FileOutputStream(fd);
                    try {
                        // ZipInputStream.read returns data of the current entry only and -1 at its
                        // end, so this loop copies exactly one entry.
                        while ((count = zipinputstream.read(buffer)) > 0) {
                            fos.write(buffer, 0, count);
                        }
                    } finally {
                        fos.close();
                    }
                }
            }
            zipentry = zipinputstream.getNextEntry();
        }
        } finally {
            // Closing the zip stream also closes the asset stream it wraps.
            zipinputstream.close();
        }
    }

    /**
     * 压缩
     */
    @Deprecated
    public static void zip(String srcFile,String zipFile) throws IOException {
        // Writes srcFile as a single entry named by its base name, with no parent directories;
        // zipFile is created or truncated. FileInputStream throws for a directory or a missing
        // file.
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            File file = new File(srcFile);
            ZipEntry ze = new ZipEntry(file.getName());
            FileInputStream fis = new FileInputStream(file);
            try {

                zos.putNextEntry(ze);
                byte[] bufffer = new byte[4 * 1024];
                int len = -1;
                while ((len = fis.read(bufffer)) != -1) {
                    zos.write(bufffer, 0, len);
                }
            } finally {
                fis.close();
            }
            // The entry is closed only after the whole file is copied, and before the stream is
            // closed.
            zos.closeEntry();
        } finally {
            zos.close();
        }
    }

    /**
     * 加密压缩
     */
    public static void zip(String srcFile, String zipFile, String password) throws ZipException {
        net.lingala.zip4j.model.ZipParameters zipParameters = new net.lingala.zip4j.model.ZipParameters();
        zipParameters.setCompressionMethod(8);//压缩方式-DEFLATE
        zipParameters.setCompressionLevel(5);//压缩级别
        // A null or empty password gives an unencrypted archive with the same compression
        // settings.
        if (!TextUtils.isEmpty(password)) {
            zipParameters.setEncryptFiles(true);//加密
            zipParameters.setEncryptionMethod(99);//使用AES作为加密算法
            zipParameters.setAesKeyStrength(3);//AES 256模式
            zipParameters.setPassword(password);
        }
        net.lingala.zip4j.core.ZipFile archive = new net.lingala.zip4j.core.ZipFile(zipFile);
        // zip4j adds the file to the archive at zipFile, creating the archive if it does not
        // exist.
        archive.addFile(new File(srcFile),zipParameters);
    }
}
