package com.tencent.tinker.loader.shareutil;

public class SharePatchFileUtil {
}
