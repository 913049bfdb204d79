package com.belrevik.trendydistrict.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.belrevik.trendydistrict.R;

/**
 * A dialog in the R.style.dialog theme whose content is the caller's own view, so the caller can
 * look up its buttons after show().
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public CustomDialog create(View contentView) {
			CustomDialog dialog = new CustomDialog(context, R.style.dialog);
			dialog.setContentView(contentView);
			return dialog;
		}
	}
}
