/*
 * A dialog that shows a progress spinner beside one line of text, laid out in code rather than
 * inflated from XML. The constructor builds the view and sets a default text. Either setLoadText
 * overload can replace that text at any time.
 */
package com.telbefen.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neighbor.app.R;

/**
 * 等待对话框：一个进度圈加一行提示文字，文字用setLoadText设置。
 */
public class LoadingDialog extends Dialog {

	private TextView loadTextTv;

	public LoadingDialog(Context context) {
		super(context);
		// Must run before setContentView, because window features cannot be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Converts 16 dp to pixels; at density 2.0 this gives 32 px, used for the outer padding
		// and the gap before the text.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		loadTextTv = new TextView(context);
		loadTextTv.setPadding(padding, 0, 0, 0);
		loadTextTv.setText(R.string.loading_dialog_text);
		layout.addView(loadTextTv);
		setContentView(layout);
	}

	public void setLoadText(int resId) {
		loadTextTv.setText(resId);
	}

	public void setLoadText(String text) {
		loadTextTv.setText(text);
	}
}
