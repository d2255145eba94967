/*
 * Keeps bitmaps on disk, one PNG file per key under baseDir. Every operation finds a key's file
 * through getFile, so exists, loadData, storeData and invalidate always agree on the name.
 */
package com.brasario.mobile.lazyloading;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

/**
 * 图片文件缓存: 每个key一个PNG文件, 放在baseDir下
 */
public class FileSystemPersistence implements BitmapCache {

	private static final String TAG = "FileSystemPersistence";
	private final File baseDir;

	public FileSystemPersistence(String baseDir) {
		this.baseDir = new File(baseDir);
	}

	// key(图片地址)编码成合法的文件名
	private File getFile(String key) {
		try {
			return new File(baseDir, URLEncoder.encode(key, "UTF-8") + ".png");
		} catch (Exception e) {
			return new File(baseDir, key.hashCode() + ".png");
		}
	}

	public boolean exists(String key) {
		return getFile(key).exists();
	}

	public Bitmap loadData(String key) {
		File file = getFile(key);
		if (!file.exists())
			return null;
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public void storeData(String key, Bitmap bitmap) {
		// Needed because nothing else here creates baseDir; when the directory already exists,
		// mkdirs just returns false.
		baseDir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getFile(key));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			Log.e(TAG, "store " + key, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public void clear() {
		File[] files = baseDir.listFiles();
		// listFiles gives null when baseDir is missing or can't be listed; only direct children
		// are deleted, and a non-empty subdirectory stays.
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	public void invalidate(String key) {
		getFile(key).delete();
	}
}
