/*
 * Shows a grid of sign cells and a toggle row that collapses or expands one section of the grid.
 * setData fills each cell from a list whose positions match the cell slots in ITEM_IDS, and it
 * makes this view each cell's click listener, so onClick can turn a tapped cell's id back into
 * that position. The toggle flips mShrinked and animates layoutAnim's height between zero and
 * mLayoutAnimHeight, which a one-shot layout listener records once the section is measured.
 */
package com.galmelia.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.beans.UserGuideItemBean;

import daily.professional.bean.HoroscopeAttrModel;

import java.util.List;

public class HoroGridLayout extends FrameLayout implements View.OnClickListener {

	/**
	 * Cell ids in slot order, four per row over three rows. An index into this array is both the
	 * list index setData reads and the position reported to OnItemClickListener.
	 */
	private final int[] ITEM_IDS = new int[]{
			R.id.horoItem00, R.id.horoItem01, R.id.horoItem02, R.id.horoItem03,
			R.id.horoItem10, R.id.horoItem11, R.id.horoItem12, R.id.horoItem13,
			R.id.horoItem20, R.id.horoItem21, R.id.horoItem22, R.id.horoItem23
	};

	private View layoutLine1;
	private View layoutLine2;
	private View layoutLine3;
	private View layoutAnim;
	private View layoutOperation;
	private TextView tvOperation;
	private ImageView ivOperation;
	private OnItemClickListener mListener;
	private boolean mShrinked;
	/**
	 * Full height of layoutAnim in pixels, zero until known. It is the target when expanding and
	 * the start when collapsing.
	 */
	private int mLayoutAnimHeight;

	public HoroGridLayout(@NonNull Context context) {
		this(context, null);
	}

	public HoroGridLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HoroGridLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	protected void init() {
		LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
		findViews();
		setListeners();
	}

	private void findViews() {
		layoutLine1 = findViewById(R.id.horo_grid_line1);
		layoutLine2 = findViewById(R.id.horo_grid_line2);
		layoutLine3 = findViewById(R.id.horo_grid_line3);
		layoutAnim = findViewById(R.id.layout_anim);
		layoutOperation = findViewById(R.id.layout_operation);
		tvOperation = findViewById(R.id.tv_operation);
		ivOperation = findViewById(R.id.iv_operation);
		if (layoutAnim == null) {
			return;
		}
		final ViewTreeObserver observer = layoutAnim.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Only the first positive measurement is kept. Until one arrives, the listener
				// stays registered and tries again on the next layout pass.
				if(mLayoutAnimHeight <= 0) {
					mLayoutAnimHeight = layoutAnim.getMeasuredHeight();
				}
				// The observer taken before attach is merged into the window's one, so the
				// listener is removed from the view's current observer.
				if(mLayoutAnimHeight > 0 && layoutAnim.getViewTreeObserver().isAlive()) {
					layoutAnim.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
	}

	public void showShrinked(boolean shrinked) {
		mShrinked = shrinked;
		if(shrinked) {
			layoutLine1.setVisibility(VISIBLE);
			if(mLayoutAnimHeight <= 0 && layoutAnim != null) {//Getting height failure
				// Falls back to the laid-out height. If both are zero, no collapse runs, but the
				// label and icon still change.
				mLayoutAnimHeight = layoutAnim.getHeight();
			}
			if(mLayoutAnimHeight > 0 && layoutAnim != null) {
				startAnimation(layoutAnim, mLayoutAnimHeight, 0);
			}
			tvOperation.setText(R.string.horo_grid_more);
			ivOperation.setImageResource(R.drawable.icon_horo_grid_all);
		} else {
			layoutLine1.setVisibility(VISIBLE);
			if(mLayoutAnimHeight > 0  && layoutAnim != null) {
				startAnimation(layoutAnim, 0, mLayoutAnimHeight);
			}
			tvOperation.setText(R.string.horo_grid_hide);
			ivOperation.setImageResource(R.drawable.icon_horo_grid_close);
		}
	}

	/**
	 * Writes each animated int into root's LayoutParams and sets them again, which makes the view
	 * lay out at that height. For example, 300 to 0 squeezes the section to nothing while it stays
	 * VISIBLE.
	 */
	private void startAnimation(final View root, int from, int to) {
		if(root == null) {
			return;
		}
		ValueAnimator animator = ValueAnimator.ofInt(from, to);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int height = (int) animation.getAnimatedValue();
				ViewGroup.LayoutParams params = root.getLayoutParams();
				params.height = height;
				root.setLayoutParams(params);
			}
		});
		animator.start();
	}

	private void setListeners() {
		layoutOperation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showShrinked(!mShrinked);
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * A null list or one whose size is not ZODIAC_COUNT is ignored, and the cells keep their old
	 * content. Item i goes to the cell with id ITEM_IDS[i], so item 5 lands in horoItem11.
	 */
	public void setData(List<UserGuideItemBean> list) {
		if(list == null || list.size() != HoroscopeAttrModel.ZODIAC_COUNT) {
			return;
		}
		for (int i = 0; i < HoroscopeAttrModel.ZODIAC_COUNT; i++) {
			HoroItemView view = findViewById(ITEM_IDS[i]);
			view.setIcon(list.get(i).getResIcon());
			view.setName(list.get(i).getName());
			view.setDate(list.get(i).getDate());
			view.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		if(mListener == null) {
			return;
		}
		int id = view.getId();
		mListener.onItemClick(getIndexById(id));
	}


	/**
	 * Linear search over the first ZODIAC_COUNT slots. An id that is not found yields 0, the first
	 * cell's position.
	 */
	protected int getIndexById(int id) {
		int index = 0;
		for (int i = 0; i < HoroscopeAttrModel.ZODIAC_COUNT; i++) {
			if(ITEM_IDS[i] == id) {
				index = i;
				break;
			}
		}
		return index;
	}
	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	protected int getLayoutId() {
		return R.layout.layout_horo_grid;
	}
}
