/*
 * Presents a three-column grid of zodiac icons and acts on the adapter's selection callback. On a
 * pick it logs analytics, stores the position in App.selectedZodiac and in preferences, opens the
 * dock screen through a deep link and finishes the host activity. onCreateView keeps the inflated
 * layout in rootView, and setupViews runs from onViewCreated so its lookups happen after
 * inflation. The other lifecycle callbacks only send flow events.
 */
package com.galmelia.presentation;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.adapter.HoroscopeIconChooseAdapter;
import com.galmelia.data.DeepLinkUrls;
import com.galmelia.util.DensityUtils;
import com.galmelia.widget.OnTouchRecyclerView;

import daily.professional.horoscope.astrology.zodiac.daily.professional.free.App;
import daily.professional.prefs.PreferenceStore;
import daily.professional.util.AnalyticsTracker;
import daily.professional.util.ViewUtils;

public class ChooseZodiacFragment extends Fragment implements HoroscopeIconChooseAdapter.OnIconSelectListener {


    /**
     * Argument key read in onCreate; fromType stays 0 when the fragment has no arguments bundle.
     */
    private static final String FROM_TYPE = "from_type";
    private int fromType;
    private View rootView;
    private TextView yourSignView;
    private OnTouchRecyclerView recyclerView;
    private HoroscopeIconChooseAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fromType = getArguments().getInt(FROM_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chooose, container, false);

        return rootView;

    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            AnalyticsTracker.trackScreen(getActivity(), "ChooseZodiacFragment");
        }
        AnalyticsTracker.trackEventWithLabel("ChooseZodiacFragment", "Flow", "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackEventWithLabel("ChooseZodiacFragment", "Flow", "onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.trackEventWithLabel("ChooseZodiacFragment", "Flow", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.trackEventWithLabel("ChooseZodiacFragment", "Flow", "onDestroy");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.trackEventWithLabel("ChooseZodiacFragment", "Flow", "ViewCreated");
        setupViews();
    }

    private void setupViews() {
        // Looks views up in rootView, which onCreateView must already have set.
        recyclerView = ViewUtils.findView(rootView, R.id.recyclerView);
        yourSignView = ViewUtils.findView(rootView, R.id.your_sign);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds an 8dp top gap to items from position 3 on, which in a 3-column grid is
                // every row but the first: positions 0 to 2 get none, position 3 starts row two
                // with the gap. A view with no adapter position reports -1 and also gets no gap.
                if (parent.getChildAdapterPosition(view) >= 3) {
                    outRect.top = DensityUtils.dpToPx(8);
                }
            }
        });
        adapter = new HoroscopeIconChooseAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Setting any click listener makes the view clickable, so taps on it are consumed here and
        // do nothing.
        yourSignView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // do nothing if clicked
            }
        });

    }

    /**
     * Called by HoroscopeIconChooseAdapter with the chosen grid position, which is used unchanged
     * below as the zodiac index in analytics, memory, preferences and the intent.
     */
    @Override
    public void onIconSelected(int selectedPosition) {

        AnalyticsTracker.trackEventWithLabel("ChooseZodiacFragment", "ButtonClick", "Sign_" + selectedPosition);
        AnalyticsTracker.trackEventWithLabel("ChooseZodiacFragment", "SelectSign", "" + selectedPosition);
        App.selectedZodiac = selectedPosition;
        // Persists the choice under "key_user_selected_zodiac" in addition to the in-memory
        // App.selectedZodiac.
        PreferenceStore.putInt("key_user_selected_zodiac", selectedPosition);
        // The dock screen is reached through an ACTION_VIEW intent on DeepLinkUrls.dockActivityUri
        // that carries the position as "zodiac_key". The host activity is then finished so that
        // Back does not return to the chooser. Unlike onStart, this code does not null-check
        // getActivity().
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DeepLinkUrls.dockActivityUri));
        intent.putExtra("zodiac_key", selectedPosition);
        startActivity(intent);
        getActivity().finish();
    }
}
