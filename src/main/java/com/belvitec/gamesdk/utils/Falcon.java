package com.belvitec.gamesdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** 截屏：把 Activity 窗口画成 PNG 文件 */
public class Falcon {

	public static void takeScreenshot(Activity activity, File file) throws IOException {
		View view = activity.getWindow().getDecorView();
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			throw new IOException("window not laid out");
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
			bitmap.recycle();
		}
	}
}
