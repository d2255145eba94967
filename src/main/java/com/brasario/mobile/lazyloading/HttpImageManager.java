/*
 * Serves bitmaps from an in-memory LRU map first, then from the BitmapCache passed in, and
 * otherwise queues an HTTP download on one of two background threads. loadImage answers at once
 * from the caches, or returns null and starts at most one fetch per address, tracked in pending.
 * fetch fills both caches and then posts to the main looper, which sets the bitmap on every view
 * whose latest request is that address. views is a plain WeakHashMap that the posted runnable
 * reads on the main thread, so loadImage must be called there too.
 */
package com.brasario.mobile.lazyloading;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.brasario.mobile.util.Constants;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 图片异步加载: 内存缓存 -> 文件缓存 -> 网络(后台线程), 下载完成后在主线程设置到ImageView
 */
public class HttpImageManager {

	private static final String TAG = "HttpImageManager";
	private static final int MEMORY_SIZE = 40;

	/** 请求: 图片地址和要显示它的ImageView */
	public static class LoadRequest {
		private final Uri uri;
		private final ImageView view;

		public LoadRequest(Uri uri, ImageView view) {
			this.uri = uri;
			this.view = view;
		}
	}

	private final BitmapCache persistence;
	// 内存缓存, 只保留最近用过的几张
	private final Map<String, Bitmap> memory = Collections.synchronizedMap(
			new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
				// The map is in access order (third constructor argument true), so get moves an
				// entry to the end; a put that makes size 41 drops the entry least recently read
				// or written.
				protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
					return size() > MEMORY_SIZE;
				}
			});
	// 正在下载的地址
	private final Set<String> pending = Collections.synchronizedSet(new HashSet<String>());
	// 每个ImageView最后请求的地址(列表行会被复用), 只在主线程访问
	private final Map<ImageView, String> views = new WeakHashMap<ImageView, String>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Two daemon threads, so at most two downloads run at once and the pool never keeps the
	 * process alive.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, TAG);
			t.setDaemon(true);
			return t;
		}
	});

	public HttpImageManager(BitmapCache persistence) {
		this.persistence = persistence;
	}

	/**
	 * 有缓存时直接返回图片; 否则返回null, 下载后再设置到请求的ImageView上
	 */
	public Bitmap loadImage(LoadRequest request) {
		final String key = request.uri.toString();
		if (request.view != null) {
			// Stored before any cache lookup, so a reused row's newest address replaces its old
			// one, and a late download for the old address skips this view.
			views.put(request.view, key);
		}
		Bitmap bitmap = memory.get(key);
		if (bitmap != null)
			return bitmap;
		try {
			if (persistence.exists(key)) {
				bitmap = persistence.loadData(key);
				if (bitmap != null) {
					memory.put(key, bitmap);
					return bitmap;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "load " + key, e);
		}
		// add returns false while the address is already downloading, so repeated requests share
		// one fetch; fetch removes the address in finally even on failure, so a later call can try
		// again.
		if (pending.add(key)) {
			executor.execute(new Runnable() {
				public void run() {
					fetch(key);
				}
			});
		}
		return null;
	}

	// 后台线程: 下载, 存入缓存, 通知主线程; 异常只记日志
	private void fetch(final String key) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(key).openConnection();
			conn.setConnectTimeout(Constants.TIMEOUT);
			conn.setReadTimeout(Constants.TIMEOUT);
			final Bitmap bitmap;
			try {
				InputStream in = conn.getInputStream();
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			// decodeStream gives null for data it can't decode; nothing is cached then, so the
			// next loadImage tries the network again.
			if (bitmap == null) {
				Log.w(TAG, "not an image: " + key);
				return;
			}
			// Stored in memory before the disk write so loadImage finds it at once; a failed store
			// is only logged, and the views are still updated.
			memory.put(key, bitmap);
			try {
				persistence.storeData(key, bitmap);
			} catch (Throwable e) {
				Log.e(TAG, "store " + key, e);
			}
			handler.post(new Runnable() {
				public void run() {
					// 只设置到仍然显示这个地址的ImageView
					for (Map.Entry<ImageView, String> entry : views.entrySet()) {
						if (key.equals(entry.getValue())) {
							entry.getKey().setImageBitmap(bitmap);
						}
					}
				}
			});
		} catch (Throwable e) {
			Log.e(TAG, "fetch " + key, e);
		} finally {
			pending.remove(key);
		}
	}
}
