/*
 * A view that draws a circular progress ring: a faint full-circle rim with a solid arc over it.
 * The arc starts at 12 o'clock and sweeps clockwise by the progress value in degrees. setProgress
 * and incrementProgress only change that value and request a redraw; onDraw recomputes the circle
 * from the current size and padding each time.
 */
package com.telbefen.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条，进度以角度计（0..360），从正上方顺时针画出。
 */
public class ProgressWheel extends View {

	private int progress = 0;
	private float barWidth;
	private Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF circleBounds = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The stroke width is 4 dp in pixels. It is shared by both paints and is also subtracted
		// in onDraw.
		barWidth = 4 * getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(barWidth);
		rimPaint.setColor(0x44FFFFFF);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
		barPaint.setColor(0xFFFFFFFF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Takes the smaller inner dimension, minus one stroke width, so that the half of the
		// stroke drawn outside the path stays inside the view. For example, a 100x80 view with no
		// padding at density 2 gives a bar width of 8 and a size of 72.
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) - barWidth;
		// Centres the square in the padded area. In the 100x80 example, left = (100-72)/2 = 14 and
		// top = (80-72)/2 = 4.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		circleBounds.set(left, top, left + size, top + size);
		// A 360-degree sweep draws the whole rim. A start angle of 360 is the same as 0.
		canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
		// -90 degrees is straight up, and the sweep equals the progress in degrees.
		canvas.drawArc(circleBounds, -90, progress, false, barPaint);
	}

	/**
	 * @param i
	 *            进度角度 0..360
	 */
	public void setProgress(int i) {
		// The value is not clamped. postInvalidate allows the call from a thread other than the UI
		// thread.
		progress = i;
		postInvalidate();
	}

	/**
	 * 进度加一度，超过360回到0
	 */
	public void incrementProgress() {
		progress++;
		// Wraps only after passing 360, so the full circle is drawn for one step and 361 becomes
		// 0.
		if (progress > 360) {
			progress = 0;
		}
		postInvalidate();
	}
}
