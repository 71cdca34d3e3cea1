package com.telbefen.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 分页加载的ListView，底部带一个LoadingFooter。滚动到距离末尾preNum行以内且状态为Idle时，
 * 置为Loading并调用一次onLoadNext；加载完后由调用方置回Idle或TheEnd。
 */
public class PageListView extends ListView implements AbsListView.OnScrollListener {

	private LoadingFooter mLoadingFooter;
	private OnLoadNextListener mLoadNextListener;
	private int mPreNum = 0;

	public PageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLoadingFooter = new LoadingFooter(context);
		// The footer is added here, before any setAdapter call.
		addFooterView(mLoadingFooter, null, false);
		setOnScrollListener(this);
	}

	public void setLoadNextListener(OnLoadNextListener listener) {
		mLoadNextListener = listener;
	}

	/**
	 * 距离末尾还有多少行时开始加载下一页
	 */
	public void setPreNum(int preNum) {
		mPreNum = preNum;
	}

	public void setState(LoadingFooter.State state) {
		mLoadingFooter.setState(state);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mLoadingFooter.getState() != LoadingFooter.State.Idle || mLoadNextListener == null) {
			return;
		}
		// A list holding only its header and footer has no page yet; the first page is the
		// caller's loadFirst, not a next page.
		if (totalItemCount == getHeaderViewsCount() + getFooterViewsCount()) {
			return;
		}
		if (firstVisibleItem + visibleItemCount >= totalItemCount - mPreNum) {
			mLoadingFooter.setState(LoadingFooter.State.Loading);
			mLoadNextListener.onLoadNext();
		}
	}

	public interface OnLoadNextListener {
		void onLoadNext();
	}
}
