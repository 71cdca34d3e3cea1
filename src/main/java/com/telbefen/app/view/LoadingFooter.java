/*
 * Horizontal row with a small progress spinner and a text view, whose visibility and text follow
 * one of three states. PageListView reads getState to decide whether a next page may be requested.
 */
package com.telbefen.app.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neighbor.app.R;

/**
 * PageListView 的底部加载提示：Loading 时显示进度圈和“加载中…”，TheEnd 时显示“没有更多了”，
 * Idle 时什么也不显示（高度为 0）。
 */
public class LoadingFooter extends LinearLayout {

	public static enum State {
		Idle, Loading, TheEnd
	}

	private State mState = State.Idle;
	private ProgressBar mProgress;
	private TextView mLoadingText;

	public LoadingFooter(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// 12dp converted to pixels, such as 24px at density 2; the text gets half of it on its
		// left to separate it from the spinner.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);

		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(mProgress);
		// The padding sits on the text, so the footer has no height once both views are gone.
		mLoadingText = new TextView(context);
		mLoadingText.setTextColor(getResources().getColor(R.color.v3_font_l_content));
		mLoadingText.setPadding(padding / 2, padding, 0, padding);
		addView(mLoadingText);
		// Applying Idle here hides both children, so a new footer takes no height.
		setState(State.Idle);
	}

	public State getState() {
		return mState;
	}

	public void setState(State state) {
		mState = state;
		switch (state) {
		case Loading:
			mProgress.setVisibility(VISIBLE);
			mLoadingText.setVisibility(VISIBLE);
			mLoadingText.setText(R.string.loading_footer_loading);
			break;
		case TheEnd:
			// Only the spinner hides at the end, leaving the text to set the row's height.
			mProgress.setVisibility(GONE);
			mLoadingText.setVisibility(VISIBLE);
			mLoadingText.setText(R.string.loading_footer_the_end);
			break;
		default:
			// Idle：内容全部隐藏
			mProgress.setVisibility(GONE);
			mLoadingText.setVisibility(GONE);
			break;
		}
	}
}
