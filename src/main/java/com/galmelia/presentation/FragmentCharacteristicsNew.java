/*
 * Shows characteristic cards for one horoscope sign in a horizontal list. newInstance stores the
 * sign name in the arguments and onCreate reads it back. onCreateView inflates and keeps the root
 * view, and onViewCreated then wires a CharacterAdapter and a RecyclerViewHelper onto the list.
 * The remaining lifecycle callbacks only send analytics events.
 */
package com.galmelia.presentation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.adapter.CharacterAdapter;
import com.galmelia.helper.RecyclerViewHelper;
import com.common.log.Logger;

import daily.professional.util.AnalyticsTracker;
import daily.professional.util.ViewUtils;

public class FragmentCharacteristicsNew extends Fragment {
    private String horoscopeName;

    /**
     * The name travels in the arguments bundle, which the framework restores when it recreates the
     * fragment, rather than in a constructor parameter.
     */
    public static FragmentCharacteristicsNew newInstance(String horoscopeName) {
        final FragmentCharacteristicsNew fragment = new FragmentCharacteristicsNew();
        final Bundle args = new Bundle();
        args.putString("horoscope_name", horoscopeName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            horoscopeName = getArguments().getString("horoscope_name");
            // The onCreate flow event is only tracked when the fragment has arguments.
            AnalyticsTracker.trackEventWithLabel("FragmentCharacteristicsNew", "Flow", "onCreate");
        }
    }

    /**
     * Created and attached in setupRecycler on every view creation, starting at position 0.
     */
    private RecyclerViewHelper recyclerHelper = null;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so that setupRecycler, which runs later from onViewCreated, can find the list
        // inside it.
        rootView = inflater.inflate(R.layout.fragment_characteristics_new, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler();
    }

    private View rootView;
    private RecyclerView recyclerView;
    private CharacterAdapter adapter;

    private void setupRecycler() {
        Logger.info("mParam1: " + horoscopeName);
        recyclerView = ViewUtils.findView(rootView, R.id.recyclerView);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // horoscopeName must be non-null here; it is lowercased with the default locale before
        // reaching the adapter, so "Aries" becomes "aries".
        adapter = new CharacterAdapter(getContext(), horoscopeName.toLowerCase());
        recyclerView.setAdapter(adapter);

        recyclerHelper = new RecyclerViewHelper();
        // The initial position is set before attach, and attach runs only after the adapter is in
        // place.
        recyclerHelper.setInitialPosition(0);
        recyclerHelper.attach(recyclerView);
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.trackEventWithLabel("FragmentCharacteristicsNew", "Flow", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.trackEventWithLabel("FragmentCharacteristicsNew", "Flow", "onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackEventWithLabel("FragmentCharacteristicsNew", "Flow", "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen and ScreenShow events are sent only while the fragment is attached to an
        // activity.
        if(getActivity() != null) {
            AnalyticsTracker.trackScreen(getActivity(), "FragmentCharacteristicsNew");
            AnalyticsTracker.trackEvent("ScreenShow", "FragmentCharacteristicsNew");
        }
    }
}
