/*
 * Keeps the location-permission explanation dialog in a static field, so the code that handles the
 * permission result can close it through getDialog.
 */
package com.bravavik.android.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * 申请定位权限时的说明弹窗，系统权限弹窗返回后由调用方关闭
 */
public class PermissionDialogHelper {

    private static Dialog dialog;

    public static void showDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("定位权限说明")
                .setMessage("获取您的位置，用于显示当前城市和天气")
                .create();
        dialog.show();
    }

    public static Dialog getDialog() {
        // Null until showDialog has first run.
        return dialog;
    }
}
