/*
 * Checks image caching. The file persistence layer stores bitmaps keyed by URL in a cache folder,
 * and it can invalidate one entry or clear all of them. The image manager loads a URL into a view
 * in the background. It then serves the same URL from its cache with no new request, which is
 * checked through the request count from Backend.imageRequests.
 */
package com.brasario.mobile.lazyloading;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.brasario.mobile.Harness;
import com.brasario.mobile.UncaughtExceptionApplication;
import com.brasario.stub.Backend;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpImageManagerTest {

	@Rule
	public final Harness harness = new Harness();

	@Test
	public void fileCacheStoresLoadsInvalidatesAndClears() {
		// The cache folder is an img folder inside the app's cache directory.
		FileSystemPersistence p = new FileSystemPersistence(new File(RuntimeEnvironment.getApplication().getCacheDir(), "img").getPath());
		Bitmap b = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		String a = "http://h/a.png?x=1";
		assertFalse(p.exists(a));
		assertNull(p.loadData(a));
		p.storeData(a, b);
		// A second key is stored so the test can show that invalidate affects only one entry.
		p.storeData("http://h/b.png", b);
		assertTrue(p.exists(a));
		// A height of 3 shows the bitmap came back with its stored size.
		assertEquals(3, p.loadData(a).getHeight());
		p.invalidate(a);
		assertFalse(p.exists(a));
		assertTrue(p.exists("http://h/b.png"));
		p.clear();
		assertFalse(p.exists("http://h/b.png"));
	}

	@Test
	public void aLoadedImageComesFromTheCacheWithoutANewRequest() throws Exception {
		HttpImageManager m = ((UncaughtExceptionApplication) RuntimeEnvironment.getApplication()).getImageManager();
		String root = Backend.baseUrl().substring(0, Backend.baseUrl().indexOf("/mobile_app.php"));
		// nanoTime makes the URL unique, so no earlier cache entry can answer it.
		Uri uri = Uri.parse(root + "/img/cache_" + System.nanoTime() + ".png");
		final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		int before = Backend.imageRequests();
		// The first load returns null: the image is not ready yet and is set on the view later.
		assertNull(m.loadImage(new HttpImageManager.LoadRequest(uri, view)));
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.getDrawable() != null;
			}
		});
		int after = Backend.imageRequests();
		assertTrue(after > before);
		// The second request passes no view and still gets a bitmap at once, while the request
		// count stays the same.
		assertNotNull(m.loadImage(new HttpImageManager.LoadRequest(uri, null)));
		assertEquals(after, Backend.imageRequests());
	}
}
