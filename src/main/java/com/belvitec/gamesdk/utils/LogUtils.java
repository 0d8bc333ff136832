/*
 * Records uncaught crashes. init installs a process-wide handler that writes the stack trace to a
 * file on external storage and stores the crash time in SPUtils, then passes the crash to the
 * handler that was installed before. Calling init twice wraps the earlier wrapper. Each crash
 * overwrites the single file, so only the latest crash is kept.
 */
package com.belvitec.gamesdk.utils;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 记下未捕获的崩溃，下次启动时由 LogReportUtils 上报 */
public class LogUtils {

	public static void init(final Application app) {
		// The previous handler is kept so that the platform's normal crash handling, which ends
		// the process, still runs after the trace is saved.
		final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				// Runs on the crashing thread before delegating, so the file write finishes before
				// the crash is passed on.
				saveCrash(app, Log.getStackTraceString(e));
				if (next != null) {
					next.uncaughtException(t, e);
				}
			}
		});
	}

	/** 写到 CrashHandlerInfoUtils 读的文件，时间记在 ERRORLOGTIME */
	private static void saveCrash(Application app, String info) {
		// Without mounted external storage, the crash is dropped and no time is recorded.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yq/" + app.getPackageName();
		// Creates the per-package folder if needed. A failure here shows up as the open below
		// throwing.
		new File(dir).mkdirs();
		try {
			// Opened without the append flag, so each crash replaces the previous file.
			FileOutputStream out = new FileOutputStream(dir + CrashHandlerInfoUtils.CrashHandlerInfoName);
			out.write(info.getBytes("UTF-8"));
			out.close();
			// The time is stored only after the file write succeeds, so a stored time means a file
			// was written.
			SPUtils.put(app, "ERRORLOGTIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		} catch (Exception ex) {
			Log.e("yq", "saveCrash : " + ex);
		}
	}
}
