/*
 * Reads and deletes a crash log stored as crash_log.ini under yq/<package name> on external
 * storage. Both methods act only when that storage is mounted. Reading returns the file's lines
 * joined without separators, or null when there is nothing to read.
 */
package com.belvitec.gamesdk.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class CrashHandlerInfoUtils {
	
	/**
	 * Starts with a slash so it can be appended straight onto the directory path.
	 */
	public final static String CrashHandlerInfoName = "/crash_log.ini";
	/**获取崩溃日志信息**/
	public static String getCrashHandlerInfo(Context context){
		String info = null;
		// When storage is not mounted, everything is skipped and null is returned.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String name = Environment.getExternalStorageDirectory().getAbsolutePath()+"/yq/"+context.getPackageName();
			File catalog = new File(name);
			File outFile = new File(name+CrashHandlerInfoName);
			// A missing directory is created and null is returned, since no log file can exist in
			// it yet.
			if(!catalog.exists()){
				catalog.mkdirs();
			} else {
				if(outFile.exists()){
					BufferedReader br;
					try {
						br = new BufferedReader(new FileReader(outFile));
						String readline = "";
						StringBuffer sb = new StringBuffer();
						// readLine strips line endings, so a log with the lines "a" and "b" comes
						// back as "ab".
						while ((readline = br.readLine()) != null) {
							sb.append(readline);
						}
						info = sb.toString();
						br.close();
						return info;
					} catch (Exception e) {
						Log.e("yq", e.getMessage().toString());
						Log.e("yq", "crash_log.ini is exception");
					}
					
				}
			}
		}
		return info;
	}
	
	/**删除崩溃日志文件**/
	public static void delCrashHandlerInfo(Context context){
		// Does nothing when storage is unmounted or the file is absent, and ignores the boolean
		// that delete returns.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String name = Environment.getExternalStorageDirectory().getAbsolutePath()+"/yq/"+context.getPackageName();
			File catalog = new File(name);
			File outFile = new File(name+CrashHandlerInfoName);
			if(catalog.exists()){
				if(outFile.exists()){
					outFile.delete();
				}
			}
		}
	}

}
