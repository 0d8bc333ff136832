/*
 * Makes a PNG of what the user sees in an activity. The decor view is drawn into a bitmap of its
 * own size, then drawWindowsAbove paints the activity's other visible windows, such as dialogs and
 * pop-ups, on top at their screen positions. The window list comes from private fields of
 * WindowManagerGlobal read by reflection. When that reading fails, the file holds only the
 * activity's own window.
 */
package com.belvitec.gamesdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

/** 截屏：把 Activity 窗口及其上的对话框、浮窗画成 PNG 文件 */
public class Falcon {

	public static void takeScreenshot(Activity activity, File file) throws IOException {
		View view = activity.getWindow().getDecorView();
		// A view that has not been measured has zero size and Bitmap.createBitmap would throw
		// IllegalArgumentException, so the case is reported as an IOException instead.
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			throw new IOException("window not laid out");
		}
		// ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 window needs about 8.3 million bytes.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		// Drawn after the decor so that dialogs and pop-ups land on top of the activity content.
		drawWindowsAbove(activity, canvas);
		FileOutputStream out = new FileOutputStream(file);
		try {
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			// The finally block closes the file and frees the bitmap's pixels even if compress
			// throws.
			out.close();
			bitmap.recycle();
		}
	}

	/** Dialogs and pop-ups of this activity, from the window manager's list of root views. */
	@SuppressWarnings("unchecked")
	private static void drawWindowsAbove(Activity activity, Canvas canvas) {
		View decor = activity.getWindow().getDecorView();
		// Dialogs are owned by this token, while pop-ups attached to a view use the decor's window
		// token; the filter below accepts both.
		IBinder token = activity.getWindow().getAttributes().token;
		try {
			Class<?> c = Class.forName("android.view.WindowManagerGlobal");
			Object global = c.getMethod("getInstance").invoke(null);
			// mViews and mParams are parallel lists: index i of one holds the layout params of the
			// root view at index i of the other.
			Field views = c.getDeclaredField("mViews");
			Field params = c.getDeclaredField("mParams");
			// The fields are private, so access must be forced. Where they are missing or renamed,
			// this throws and the catch below skips the overlay.
			views.setAccessible(true);
			params.setAccessible(true);
			List<View> roots = (List<View>) views.get(global);
			List<WindowManager.LayoutParams> lps = (List<WindowManager.LayoutParams>) params.get(global);
			for (int i = 0; i < roots.size(); i++) {
				View root = roots.get(i);
				IBinder owner = lps.get(i).token;
				// Skips the activity's own window, which is already drawn, along with hidden
				// windows, windows with no token and windows owned by anything else.
				if (root != decor && root.isShown() && owner != null && (owner == token || owner == decor.getWindowToken())) {
					int[] at = new int[2];
					root.getLocationOnScreen(at);
					canvas.save();
					// Shifts the canvas to the window's screen position, so a dialog centred on
					// screen is drawn centred in the bitmap.
					canvas.translate(at[0], at[1]);
					root.draw(canvas);
					// save and restore undo the translate, so each window starts again from the
					// bitmap origin.
					canvas.restore();
				}
			}
		} catch (Exception e) {
			// Without the window list only the activity's own window is drawn.
		}
	}
}
