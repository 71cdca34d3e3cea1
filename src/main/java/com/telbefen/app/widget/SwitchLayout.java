/*
 * A horizontal pager in which every child fills the layout and sits to the right of the one before
 * it. Pages change by scrolling the layout's own content. A drag moves the scroll offset directly,
 * and lifting the finger picks a page by fling velocity or by nearest position. snapToScreen then
 * starts a Scroller animation, which computeScroll advances frame by frame. The current page index
 * is kept in mCurScreen, and the listener is told the new index as soon as a snap starts.
 */
package com.telbefen.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左右滑动切换的布局：每个子View占满一屏，横向依次排开。拖动或调用snapToScreen切换页面，
 * 切换后通过OnViewChangeListener报告当前页。
 */
public class SwitchLayout extends ViewGroup {

	/** 快速滑动翻页的速度阈值（像素/秒） **/
	private static final int SNAP_VELOCITY = 600;

	/**
	 * Drives the animated scroll between pages; read on each frame by computeScroll.
	 */
	private Scroller mScroller;
	/**
	 * Created on the first touch event of a gesture and recycled when the finger lifts or the
	 * gesture is cancelled.
	 */
	private VelocityTracker mVelocityTracker;
	/**
	 * Index of the page that is shown or being snapped to. It is updated when a snap starts, not
	 * when it ends.
	 */
	private int mCurScreen = 0;
	private float mLastMotionX;
	private float mDownX;
	private int mTouchSlop;
	private OnViewChangeListener mOnViewChangeListener;

	public SwitchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Every child is forced to exactly the layout's size, which is what makes one child equal
		// one page.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 尺寸变化后保持在当前页
		if (changed) {
			// Re-applies the scroll for the current page at the new width. Without this, a width
			// change would leave the view between pages.
			scrollTo(mCurScreen * (r - l), 0);
		}
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				// Places the children side by side, starting at x = 0. Children that are GONE take
				// no horizontal space.
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	/**
	 * 平滑滚动到指定页，并报告当前页
	 */
	public void snapToScreen(int whichScreen) {
		// Clamps the index to the valid pages. With no children, min gives -1 and max brings it
		// back to 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// The distance from the current scroll offset to the page's left edge. For example, page 2
		// at width 720 with scrollX 900 gives 1440 - 900 = 540.
		int delta = whichScreen * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0);
		mCurScreen = whichScreen;
		invalidate();
		// The listener fires at the start of the animation, before the scroll has finished.
		if (mOnViewChangeListener != null) {
			mOnViewChangeListener.onViewChange(mCurScreen);
		}
	}

	private void snapToDestination() {
		int screenWidth = getWidth();
		// Rounds to the nearest page. For example, scrollX 500 at width 720 gives (500+360)/720 =
		// 1. A width of 0 would divide by zero.
		snapToScreen((getScrollX() + screenWidth / 2) / screenWidth);
	}

	@Override
	public void computeScroll() {
		// Returns true while the animation runs. Each frame scrolls to the current position and
		// requests another frame until the scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Records the down position here because, if a child takes the DOWN event,
			// onTouchEvent never sees it. The MOVE deltas in onTouchEvent then start from this
			// value.
			mDownX = ev.getX();
			mLastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// 横向拖动超过阈值后由本布局处理，否则事件留给子View（如按钮）
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				// Intercepting makes the children receive a cancel, and further events of the
				// gesture go to onTouchEvent.
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Touching during an animation stops it where it is, so the drag continues from the
			// current offset.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive delta, which scrolls the content toward the
			// next page.
			int deltaX = (int) (mLastMotionX - x);
			int maxScrollX = (getChildCount() - 1) * getWidth();
			// 不拖出第一页和最后一页之外
			int newScrollX = Math.max(0, Math.min(getScrollX() + deltaX, maxScrollX));
			scrollTo(newScrollX, 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity is measured in pixels per second. A positive velocity means the finger
			// moved to the right.
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// A fast rightward fling goes to the previous page and a fast leftward fling to the
			// next. If neither applies, or the page is already at an end, the layout snaps to the
			// nearest page.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}
			// The tracker is released after every gesture and a new one is obtained on the next
			// event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		// Consumes every event so that the MOVE and UP events of the gesture keep arriving here.
		return true;
	}

	public interface OnViewChangeListener {
		void onViewChange(int view);
	}
}
