/*
 * Makes a horizontal scroll view that takes touch events from its children only after a clear
 * sideways drag, so taps and small moves still reach the child views. It also ignores arrow-key
 * scrolling. Every constructor calls init to set the drag threshold.
 */
package com.valbevia.livescore2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class HorizontalScrollView extends android.widget.HorizontalScrollView {
	private float lastMotionX;
	private int touchSlop;
	private boolean isBeingDragged = false;
	private Context context;

	public HorizontalScrollView(Context context) {
		super(context);
		
		this.context = context;
		init();
	}

	public HorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	
		this.context = context;
		init();
	}

	public HorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	
		this.context = context;
		init();
	}

	private void init() {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		// The threshold is twice the platform's scaled touch slop, so a finger must move farther
		// than usual before the view starts scrolling.
		this.touchSlop = configuration.getScaledTouchSlop() * 2;
	}

	@Override
	public boolean arrowScroll(int direction) {
		// Arrow keys do no scrolling here, and the method still reports true.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE && this.isBeingDragged) {
			return true;
		}
		
		float motionX = ev.getX();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			int xDiff = (int) Math.abs(motionX - this.lastMotionX);
			if (xDiff > this.touchSlop) {
				this.isBeingDragged = true;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			this.lastMotionX = motionX;
			this.isBeingDragged = false;
			return super.onInterceptTouchEvent(ev);
		case MotionEvent.ACTION_UP:
			this.isBeingDragged = false;
			break;
		}

		// While no drag is detected it returns false so the child keeps the gesture; once dragging
		// starts, the parent's own logic decides.
		if (this.isBeingDragged) {

			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}

	
}
