/*
 * Draws the picture clipped to the largest circle centred in the view, then draws an optional ring
 * on top through drawRing, which subclasses override to paint their own border. Width and colour
 * come from styled attributes in the constructor. Each onDraw rebuilds the clip path from the
 * current size.
 */
package com.belrevik.trendydistrict.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belrevik.trendydistrict.R;

/**
 * An ImageView that shows its picture in a circle, with a border of border_width in border_color
 * (no border when the width is 0).
 */
public class CircleImageView extends ImageView {

	private final Path mClip = new Path();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mBorderWidth;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, 0xFFFFFFFF));
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// For a 200x120 view the centre is (100, 60) and the radius is 60.
		float radius = Math.min(cx, cy);
		mClip.reset();
		mClip.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClip);
		// The restore after super.onDraw leaves drawRing unclipped, so a subclass can draw its
		// ring anywhere.
		super.onDraw(canvas);
		canvas.restore();
		drawRing(canvas, cx, cy, radius);
	}

	/**
	 * Draws the border inside the circle's edge.
	 */
	protected void drawRing(Canvas canvas, float cx, float cy, float radius) {
		if (mBorderWidth > 0) {
			mBorderPaint.setStrokeWidth(mBorderWidth);
			// A stroke is centred on its path, so pulling the radius in by half the width keeps it
			// inside the edge; width 4 at radius 60 draws at 58 and covers 56 to 60.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
