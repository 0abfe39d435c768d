/*
 * Reports figures for the external storage filesystem from a fresh StatFs on each call: total
 * size, the free space available to apps, and the share in use.
 */
package com.bravavik.android.device;

import android.os.Environment;
import android.os.StatFs;

/**
 * 获取存储相关信息的工具类
 */

public class StorageInfo {

    // 获取总内存容量
    public static String getTotalStorage() {

        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blocks = statFs.getBlockCountLong();

        long blockSize = statFs.getBlockSizeLong();
        // Integer division truncates to whole units of 1024³ bytes, so 63.9 such units print as
        // "63GB".
        long rom = blocks * blockSize / 1024 / 1024 / 1024;
        return rom + "GB";
    }

    // 获取可用内存容量
    public static String getAvailableStorage() {

        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

        long blockSize = statFs.getBlockSizeLong();
        long availableBlocks = statFs.getAvailableBlocksLong();

        // 描述 Available block count (number of blocks free for application use).
        float availableBytes = (float) availableBlocks * blockSize;

        float availableGB = availableBytes / 1024 / 1024 / 1024;

        // The format follows the default locale, so the decimal separator can be a comma.
        return String.format("%.2f", availableGB) + "GB";
    }

    // 获取内存使用百分比
    public static String getUsedPercent() {

        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

        long blocks = statFs.getBlockCountLong();
        long availableBlocks = statFs.getAvailableBlocksLong();

        // 空闲数据块比例
        float freeRatio = (float) availableBlocks / blocks;
        // 实际使用率
        float usedRatio = 1f - freeRatio;

        return String.format("%.2f", usedRatio * 100) + "%";
    }

}
