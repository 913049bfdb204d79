/*
 * Builds a title bar by inflating its layout into itself. It fills the left image, centre text and
 * right image from styled attributes. Each image's click goes to the one TitleBarOnClickListenr
 * set through setTietleBarOnClickListener.
 */
package com.belrevik.trendydistrict.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrevik.trendydistrict.R;

/**
 * Title bar of a left image, a centre text and a right image, set from the attrs leftimg,
 * centertext and rightimg. Clicks on the two images go to the TitleBarOnClickListenr.
 */
public class TitleBar extends RelativeLayout {

	private ImageView mLeftImg;
	private TextView mCenterText;
	private ImageView mRightImg;
	private TitleBarOnClickListenr listener;

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this view makes the inflated views its children, so the findViewById calls
		// below find them.
		LayoutInflater.from(context).inflate(R.layout.titilebaritem, this, true);
		mLeftImg = (ImageView) findViewById(R.id.title_bar_left_img);
		mCenterText = (TextView) findViewById(R.id.title_bar_center);
		mRightImg = (ImageView) findViewById(R.id.title_bar_right);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.titileBar);
		// A resource id of 0 means the attribute was not given, and the image keeps whatever the
		// layout set.
		int left = a.getResourceId(R.styleable.titileBar_leftimg, 0);
		int right = a.getResourceId(R.styleable.titileBar_rightimg, 0);
		// When centertext is unset this passes null, and the text shows empty.
		mCenterText.setText(a.getString(R.styleable.titileBar_centertext));
		a.recycle();
		if (left != 0) {
			mLeftImg.setImageResource(left);
		}
		if (right != 0) {
			mRightImg.setImageResource(right);
		}

		mLeftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks made before a listener is set are ignored.
				if (listener != null) {
					listener.leftclick();
				}
			}
		});
		mRightImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.rightclick();
				}
			}
		});
	}

	/**
	 * Only one listener is kept; a later call replaces the earlier one.
	 */
	public void setTietleBarOnClickListener(TitleBarOnClickListenr listener) {
		this.listener = listener;
	}

	public interface TitleBarOnClickListenr {
		void leftclick();

		void rightclick();
	}
}
