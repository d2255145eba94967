/*
 * Contract for a bitmap cache keyed by string: check, load, store, invalidate one entry, or clear
 * everything.
 */
package com.brasario.mobile.lazyloading;

import android.graphics.Bitmap;

/**
 * 位图缓存接口
 */
public interface BitmapCache {

		public boolean exists(String key);

        public Bitmap loadData(String key);

        public void storeData(String key, Bitmap bitmap);

		public void clear();

		public void invalidate(String key);
}
