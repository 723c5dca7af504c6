/*
 * Compresses one file into a zip archive at desPath with zip4j, and encrypts the entry with the
 * given password when it is non-empty.
 */
package com.wm.priberix.business.util;

import android.text.TextUtils;

import java.io.File;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;

/**
 * 压缩文件加密
 */
public class ZipUtil {

    /**
     * zip 文件加密
     * @param srcPath  待压缩文件路径
     * @param desPath   zip文件路径
     * @param password  zip文件密码，为空时不加密
     * @throws ZipException
     */
    public static void zipFileWithPassword(String srcPath, String desPath , String password) throws ZipException {

        ZipParameters zipParameters = new ZipParameters();
        zipParameters.setCompressionMethod(8); // 压缩方式
        zipParameters.setCompressionLevel(5); // 压缩级别
        // A null or empty password skips all four encryption settings, so the archive opens
        // without a password.
        if(!TextUtils.isEmpty(password)){
            zipParameters.setEncryptFiles(true); // 是否设置加密文件
            zipParameters.setEncryptionMethod(99); // 设置加密方式
            zipParameters.setAesKeyStrength(3);// 设置aes加密强度
            zipParameters.setPassword(password); // 设置密码
        }

        ZipFile zipFile = new ZipFile(desPath);
        File src = new File(srcPath);
        // zip4j reports failures as ZipException, which is passed on to the caller.
        zipFile.addFile(src, zipParameters);

    }

}
