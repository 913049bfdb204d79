package com.belrevik.trendydistrict.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrevik.trendydistrict.R;

/**
 * A text shown in at most maxLine lines, with a "全文"/"收起" toggle under it when it is longer.
 * Attrs: textSize1, textColor1, maxLine, text.
 */
public class MoreTextView extends LinearLayout {

	private TextView mText;
	private TextView mMore;
	private int mMaxLine;
	private boolean mExpanded;

	public MoreTextView(Context context) {
		this(context, null);
	}

	public MoreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mText = new TextView(context);
		mMore = new TextView(context);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MoreTextStyle);
		int size = a.getDimensionPixelSize(R.styleable.MoreTextStyle_textSize1, 0);
		if (size > 0) {
			mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
		mText.setTextColor(a.getColor(R.styleable.MoreTextStyle_textColor1, 0xFF333333));
		mMaxLine = a.getInt(R.styleable.MoreTextStyle_maxLine, 3);
		String text = a.getString(R.styleable.MoreTextStyle_text);
		a.recycle();
		mText.setEllipsize(TextUtils.TruncateAt.END);
		mMore.setTextColor(getResources().getColor(R.color.kuozhan));
		mMore.setVisibility(GONE);
		addView(mText);
		addView(mMore);
		mMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mExpanded = !mExpanded;
				mText.setMaxLines(mExpanded ? Integer.MAX_VALUE : mMaxLine);
				mMore.setText(mExpanded ? "收起" : "全文");
			}
		});
		if (text != null) {
			setText(text);
		}
	}

	/**
	 * Shows the text in full once laid out; when it takes more than maxLine lines it is folded and
	 * the toggle appears.
	 */
	public void setText(CharSequence text) {
		mExpanded = false;
		mMore.setVisibility(GONE);
		mText.setMaxLines(Integer.MAX_VALUE);
		mText.setText(text);
		mText.post(new Runnable() {
			@Override
			public void run() {
				if (!mExpanded && mText.getLineCount() > mMaxLine) {
					mText.setMaxLines(mMaxLine);
					mMore.setText("全文");
					mMore.setVisibility(VISIBLE);
				}
			}
		});
	}
}
