/*
 * A View that draws one small circle for each item of a MyGallery's adapter, filled at the
 * selected position and outlined elsewhere. setGallery links the two: it redraws on selection
 * changes and re-measures on adapter data changes. onMeasure and onDraw both read the item count
 * through getCount, and the circle size scales with screen density.
 */
package com.dolls.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import com.dolls.view.MyGallery;

/**
 * 轮播图下方的圆点: 每张图一个圆, 当前的实心, 其余空心
 */
public class CirclePageIndicator extends View {

	private MyGallery mGallery;
	private float mRadius;
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);

	// 图片数量变化时重新测量和绘制
	private final DataSetObserver mObserver = new DataSetObserver() {
		public void onChanged() {
			requestLayout();
			invalidate();
		}

		public void onInvalidated() {
			requestLayout();
			invalidate();
		}
	};

	public CirclePageIndicator(Context context) {
		super(context);
		init();
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		// A 4 dp radius, so 4 px at density 1 and 8 px at density 2; the outline is 1 dp wide.
		mRadius = 4 * density;
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(0xFFFFFFFF);
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(0xFFDDDDDD);
		mPaintStroke.setStrokeWidth(density);
	}

	public void setGallery(MyGallery gallery) {
		mGallery = gallery;
		// Replaces any item-selected listener already on the gallery; a listener set later
		// replaces this one and stops the redraws on selection.
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				invalidate();
			}

			public void onNothingSelected(AdapterView<?> parent) {
				invalidate();
			}
		});
		// Only an adapter that is present now gets observed; after a later setAdapter, count
		// changes go unnoticed until something else redraws.
		if (gallery.getAdapter() != null) {
			gallery.getAdapter().registerDataSetObserver(mObserver);
		}
		requestLayout();
		invalidate();
	}

	private int getCount() {
		if (mGallery == null)
			return 0;
		SpinnerAdapter adapter = mGallery.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0)
			return;
		// Centers are 3 radii apart, a diameter plus a one-radius gap; with radius 4 and 5 items
		// the step is 12, the row is 56 wide, and the first center is 4 in from the row's left
		// edge.
		float step = 3 * mRadius;
		float width = count * step - mRadius;
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2 + mRadius;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// With nothing selected this is -1, so every circle is drawn outlined.
		int selected = mGallery.getSelectedItemPosition();
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + i * step, y, mRadius, i == selected ? mPaintFill : mPaintStroke);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// The row width from onDraw plus 2 px; with no items max keeps it at 2, and resolveSize
		// lets an exact or at-most size from the parent win.
		int width = getPaddingLeft() + getPaddingRight() + (int) Math.ceil(Math.max(0, count * 3 * mRadius - mRadius) + 2);
		int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * mRadius + 2);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
