package com.belrevik.trendydistrict.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.belrevik.trendydistrict.R;

/**
 * A round picture with a two-ring border: border_thickness wide, border_outside_color outside and
 * border_inside_color inside. It is a CircleImageView, so a layout may give it where either type is
 * looked up.
 */
public class CircleRoundImageView extends CircleImageView {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mThickness;
	private int mInsideColor;
	private int mOutsideColor;

	public CircleRoundImageView(Context context) {
		this(context, null);
	}

	public CircleRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		mThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		mInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0xFFFFFFFF);
		mOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0xFFFFFFFF);
		a.recycle();
		mPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void drawRing(Canvas canvas, float cx, float cy, float radius) {
		if (mThickness > 0) {
			// 外圈、内圈各占一半
			mPaint.setStrokeWidth(mThickness / 2f);
			mPaint.setColor(mOutsideColor);
			canvas.drawCircle(cx, cy, radius - mThickness / 4f, mPaint);
			mPaint.setColor(mInsideColor);
			canvas.drawCircle(cx, cy, radius - mThickness * 3 / 4f, mPaint);
		}
	}
}
