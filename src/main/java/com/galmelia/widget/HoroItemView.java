/*
 * One sign cell with an icon, a name and a date, each set from a resource id or a string, on a
 * root view whose background can come from XML or from setBackgroundResId. The constructor
 * inflates the layout chosen by getLayoutId and finds the child views by id, and the setters
 * depend on those lookups.
 */
package com.galmelia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.horoscope.zodiac.astrology.pro.R;

public class HoroItemView extends FrameLayout {

	private ImageView ivIcon;
	private TextView tvName;
	private TextView tvDate;
	private View root;

	public HoroItemView(@NonNull Context context) {
		this(context, null);
	}

	public HoroItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HoroItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	protected void init(Context context, AttributeSet attrs) {
		inflate(getContext(), getLayoutId(), this);
		ivIcon = findViewById(R.id.iv_icon);
		tvName = findViewById(R.id.tv_name);
		tvDate = findViewById(R.id.tv_date);
		root = findViewById(R.id.horo_item_root);

		// Reads the first attribute of the HoroItemView styleable as a drawable reference. A
		// missing value gives 0, which leaves the background unchanged, and the TypedArray is
		// recycled once read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HoroItemView);
		int drawableId = a.getResourceId(0, 0);
		if(drawableId != 0) {
			setBackgroundResId(drawableId);
		}
		a.recycle();

	}

	public void setIcon(@DrawableRes int id) {
		ivIcon.setImageResource(id);
	}

	public void setName(@StringRes int name) {
		tvName.setText(name);
	}

	public void setName(String name) {
		tvName.setText(name);
	}

	public void setDate(@StringRes int date) {
		tvDate.setText(date);
	}

	public void setDate(String date) {
		tvDate.setText(date);
	}

	public void setBackgroundResId(@DrawableRes int resId) {
		root.setBackgroundResource(resId);
	}

	/**
	 * Subclasses override this to swap the layout. It runs during construction.
	 */
	protected int getLayoutId() {
		return R.layout.view_horo_item;
	}

}
