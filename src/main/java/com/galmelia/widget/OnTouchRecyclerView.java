/*
 * RecyclerView that reports every dispatched touch event to an optional callback before normal
 * handling. It also absorbs IndexOutOfBoundsException thrown during dispatch, and it drops its
 * adapter while detached from the window and restores it on reattach.
 */
package com.galmelia.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class OnTouchRecyclerView extends RecyclerView {

	public OnTouchRecyclerView(Context context) {
		super(context);
	}

	public OnTouchRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OnTouchRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Inside this class, the name OnTouchListener means this nested interface, not
	 * View.OnTouchListener.
	 */
	public interface OnTouchListener{
		void onTouch();
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// Called for every event of a gesture, down, move and up alike, even when dispatch then
		// throws.
		if(mOnTouchListener != null){
			mOnTouchListener.onTouch();
		}
		try{
			return super.dispatchTouchEvent(e);
		}catch (IndexOutOfBoundsException exception){
			Log.e("touch",exception.getMessage());
		}
		// Reached only after the exception was logged, so the event counts as not handled.
		return false;
	}
	private OnTouchListener mOnTouchListener;
	public void setTouchListener(OnTouchListener mOnTouchListener) {
		this.mOnTouchListener = mOnTouchListener;
	}
	private Adapter mDetachedAdapter;
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Give back the adapter released at the last detach
		if (mDetachedAdapter != null) {
			setAdapter(mDetachedAdapter);
			mDetachedAdapter = null;
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Release the adapter once detached from the window; it is set again on the next attach
		if (getAdapter() != null) {
			mDetachedAdapter = getAdapter();
			setAdapter(null);
		}
	}
}
