/*
 * Same cell as HoroItemView with a different layout. HoroItemView's constructor calls getLayoutId,
 * so this layout is inflated before the icon, name, date and root views are looked up by id.
 */
package com.galmelia.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.horoscope.zodiac.astrology.pro.R;

public class HoroItemChoiceView extends HoroItemView {
	public HoroItemChoiceView(@NonNull Context context) {
		super(context);
	}

	public HoroItemChoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public HoroItemChoiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_horo_item_choice;
	}
}
