/*
 * Saves a PNG screenshot of an activity into a folder named after the app and then asks the media
 * scanner to index it so it shows up in gallery apps. copytocustompicturelib builds the file
 * through createFile, and createFile takes its root directory from getRealPath. That root is
 * external storage when it is mounted, otherwise the app cache directory.
 */
package com.belvitec.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.belvitec.gamesdk.base.CommonFunctionUtils;

import java.io.File;
import java.io.IOException;

public class ScreenshotUtils {
	/**
	 * 复制到自定义相册
	 * @throws IOException
	 */
	public static void copytocustompicturelib(Activity context) throws IOException{
		String dirName = CommonFunctionUtils.getAppName(context);
		// Seconds, not milliseconds, so two captures within the same second get the same name, and
		// createFile hands back the existing file.
		long nowTime = System.currentTimeMillis() / 1000;
		File outputFile = createFile(context, dirName, nowTime + ".png");
		Falcon.takeScreenshot(context, outputFile);

	        Uri uri = Uri.fromFile(outputFile);
	        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
	        context.sendBroadcast(scanFileIntent);
	}

	/**
	 * 创建文件夹及文件
	 * @throws IOException
	 */
	public static File createFile(Context aContext, String aFoldername, String aFilename)
        throws IOException {
        // Example: a root of /sdcard and app name Demo give /sdcard/Demo/, and the file becomes
        // /sdcard/Demo/1700000000.png.
        String subFolder = getRealPath(aContext) + "/" + aFoldername + "/";
        File folder = new File(subFolder);
        if (!folder.exists()) {  
            folder.mkdirs();  
        }
        File myCaptureFile = new File(subFolder, aFilename);
        if (!myCaptureFile.exists()) {
            myCaptureFile.createNewFile();
        }
        return myCaptureFile;
    }
	 /**
     * @return 外部存储可用时为外部存储根目录，否则为缓存目录
     */
    public static String getRealPath(Context context) {
        String rootPath = null;
        // Any state other than mounted, such as read-only, falls back to the cache directory.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
        	rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            Log.i("swl", "rootPath1 = " + rootPath);
        } else {
            rootPath = context.getCacheDir().getPath();
            Log.i("swl", "rootPath2 = " + rootPath);
        }
        return rootPath;
    }
}
