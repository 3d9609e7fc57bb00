/*
 * Builds a popup grid of the twelve zodiac signs through PopHoroAdapter, highlighting the given
 * selection. A tapped cell's index goes to the Delegate. The window closes on an outside touch or
 * back and uses the HomeHoroPop animation. Showing and positioning it is left to the caller.
 */
package com.fendatra.tarot.main.home.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.horoscope.zodiac.astrology.pro.R;

public class HoroPop extends PopupWindow {
    public interface Delegate {
        void onHoroClicked(HoroPop pop, int pos);
    }

    public HoroPop(Context context, final Delegate delegate, int selection) {
        super(context);

        // A background drawable is required for outside touches to dismiss a PopupWindow on older
        // Android; a transparent one draws nothing.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Being focusable lets the popup take key events such as back, which dismisses it.
        setFocusable(true);
        setAnimationStyle(R.style.HomeHoroPop);

        View v = LayoutInflater.from(context).inflate(R.layout.pop_home_horo_select, null);
        setContentView(v);
        GridView gridView = v.findViewById(R.id.grid);
        // The adapter highlights the cell equal to selection; -1 or any index outside 0 to 11
        // highlights nothing.
        PopHoroAdapter adapter = new PopHoroAdapter(selection);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i is the grid position 0 to 11. The popup stays open until the delegate
                // dismisses it.
                delegate.onHoroClicked(HoroPop.this, i);
            }
        });
    }
}
