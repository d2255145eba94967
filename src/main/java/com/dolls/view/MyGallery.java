/*
 * A Gallery subclass with only the two constructors; it is the type that CirclePageIndicator binds
 * to.
 */
package com.dolls.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 首页和项目详情的轮播图
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
