/*
 * Loads bitmaps from a URL or a file into ImageViews and caches the decoded bitmaps in memory,
 * keyed by path. Each loadImage call adds one task to a shared list and submits one pool job. That
 * job takes one task from the front or the back of the list, depending on Type. Finished bitmaps
 * are posted to the main thread.
 */
package com.belvitec.gamesdk.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.belvitec.gamesdk.net.net.HttpUtility;

import java.net.HttpURLConnection;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 图片加载：内存缓存，threadCount 个线程按 FIFO 或 LIFO 顺序取任务 */
public class ImageLoader {

	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader mInstance;

	private final Type mType;
	private final ExecutorService mPool;
	private final LinkedList<Runnable> mTasks = new LinkedList<Runnable>();
	/**
	 * The cache limit is one eighth of maxMemory in bytes, and sizeOf counts each bitmap by its
	 * byte count. For example, a 256 MB maxMemory gives a 32 MB cache.
	 */
	private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private ImageLoader(int threadCount, Type type) {
		mType = type;
		mPool = Executors.newFixedThreadPool(threadCount);
	}

	/**
	 * The arguments matter only on the first call; later calls return the existing instance
	 * unchanged.
	 */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (mInstance == null) {
			mInstance = new ImageLoader(threadCount, type);
		}
		return mInstance;
	}

	/** isFromNet 为 true 时 path 是网址，否则是本地文件路径 */
	public void loadImage(final String path, final ImageView imageView, final boolean isFromNet) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		// The tag records the path this view wants now. A late result for a view that has since
		// been recycled is dropped at the main-thread check below.
		imageView.setTag(path);
		Bitmap cached = mCache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		synchronized (mTasks) {
			mTasks.add(new Runnable() {
				@Override
				public void run() {
					final Bitmap bm = isFromNet ? download(path) : BitmapFactory.decodeFile(path);
					if (bm == null) {
						return;
					}
					mCache.put(path, bm);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if (path.equals(imageView.getTag())) {
								imageView.setImageBitmap(bm);
							}
						}
					});
				}
			});
		}
		mPool.execute(new Runnable() {
			@Override
			public void run() {
				Runnable task;
				synchronized (mTasks) {
					// Every queued task has a matching pool job, so the list is never empty here.
					task = mType == Type.FIFO ? mTasks.removeFirst() : mTasks.removeLast();
				}
				task.run();
			}
		});
	}

	private Bitmap download(String url) {
		try {
			HttpURLConnection conn = HttpUtility.openConnection(url);
			try {
				return BitmapFactory.decodeStream(conn.getInputStream());
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			Log.e("yq", "load image " + url + " failed : " + e);
			return null;
		}
	}
}
