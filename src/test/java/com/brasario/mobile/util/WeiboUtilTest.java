package com.brasario.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brasario.mobile.Harness;
import com.qweibo.examples.MyWeiboSync;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import weibo4android.Weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class WeiboUtilTest {

	@Rule
	public final Harness harness = new Harness();

	@Test
	public void sendsNothingWhenUnboundOrRefusedForAnEmptyToken() {
		Context ctx = RuntimeEnvironment.getApplication();
		int sina = Weibo.getPosted().size();
		int qq = MyWeiboSync.getPublished().size();
		assertFalse(WeiboUtil.sendSinaWeibo(ctx, "hi"));
		assertFalse(WeiboUtil.sendQQWeibo(ctx, "hi"));
		// bound, but no token stored: the stand-ins refuse
		SharedPreferences p = ctx.getSharedPreferences("sinaweibo", Context.MODE_PRIVATE);
		p.edit().putBoolean("sinabind", true).putBoolean("qqbind", true).commit();
		assertFalse(WeiboUtil.sendSinaWeibo(ctx, "hi"));
		assertFalse(WeiboUtil.sendQQWeibo(ctx, "hi"));
		assertEquals(sina, Weibo.getPosted().size());
		assertEquals(qq, MyWeiboSync.getPublished().size());
	}
}
