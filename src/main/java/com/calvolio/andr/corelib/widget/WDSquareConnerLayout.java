/*
 * A RelativeLayout whose height is set to 0.7125 times its width and whose children are clipped to
 * a rounded rectangle. The two-argument constructor reads the corner radii from styleable
 * attributes, and a non-zero round overrides all four single-corner values. dispatchDraw rebuilds
 * the clip path at the current size on every draw, so children are cut at the corners while the
 * layout's own background is not clipped.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.calvolio.andr.corelib.R;

public class WDSquareConnerLayout extends RelativeLayout {
	private boolean mOpenStroke = false;
	private Path mPath = new Path();
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Corner radii in pixels as read by getDimension; 0 gives a square corner.
	 */
	private float leftTopRound = 0f;
	private float rightTopRound = 0f;
	private float leftBottomRound = 0f;
	private float rightBottomRound = 0f;
	private float round = 0f;

	public WDSquareConnerLayout(Context context) {
		super(context, null);
	}

	public WDSquareConnerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray attrsArray = getContext().obtainStyledAttributes(attrs, R.styleable.WDSquareConnerLayout);
		round = attrsArray.getDimension(R.styleable.WDSquareConnerLayout_round, round);
		leftTopRound = attrsArray.getDimension(R.styleable.WDSquareConnerLayout_leftTopRound, leftTopRound);
		rightTopRound = attrsArray.getDimension(R.styleable.WDSquareConnerLayout_rightTopRound, rightTopRound);
		rightBottomRound = attrsArray.getDimension(R.styleable.WDSquareConnerLayout_rightBottomRound, rightBottomRound);
		leftBottomRound = attrsArray.getDimension(R.styleable.WDSquareConnerLayout_leftBottomRound, leftBottomRound);

		Log.i("ccer", "...round..." + round);
		// Example: round 8dp with leftTopRound 4dp leaves all four corners at 8dp; with round 0
		// each corner keeps its own value.
		if (round != 0) {
			leftTopRound = round;
			rightTopRound = round;
			rightBottomRound = round;
			leftBottomRound = round;
		}

		// Released only after all reads, since values cannot be read from a recycled array.
		attrsArray.recycle();
	}

	public WDSquareConnerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 高度为宽度的0.7125倍
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with a minimum of 0 gives the spec size for EXACTLY or AT_MOST and 0 for
		// UNSPECIFIED.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

		int childWidthSize = getMeasuredWidth();

		int childHeightSize = getMeasuredHeight();
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		// The incoming height is ignored: a width of 800 px gives (int)(800 * 0.7125) = 570, and
		// children are measured against exactly 800 by 570.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * 0.7125), MeasureSpec.EXACTLY);

		Log.i("ccer", "...childWidthSize:" + childWidthSize + "...childHeightSize:" + childHeightSize);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Pairs of x and y radii clockwise from the top-left, in the order Path.addRoundRect
		// expects; both radii of a corner share one value, so corners are circular.
		float[] radii = { leftTopRound, leftTopRound, rightTopRound, rightTopRound, rightBottomRound,
				rightBottomRound, leftBottomRound, leftBottomRound };
		mPath.reset();
		mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
		canvas.clipPath(mPath);

		super.dispatchDraw(canvas);
	}

	@Override
	public boolean shouldDelayChildPressedState() {
		// Children show their pressed state at once instead of after the tap delay.
		return false;
	}

}
