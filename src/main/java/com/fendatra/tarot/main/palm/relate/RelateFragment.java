/*
 * Shows a horizontal row of related cards inside a fragment and forwards taps to the host
 * activity. newInstance packs the item list and a tag into the arguments, onCreate unpacks them,
 * and onViewCreated builds the list. The tag goes back with each click, so a host with several of
 * these fragments can tell which one was tapped.
 */
package com.fendatra.tarot.main.palm.relate;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendatra.tarot.base.BaseFragment;
import com.fendatra.tarot.util.ArrayUtils;
import com.horoscope.zodiac.astrology.pro.R;

import java.util.Arrays;
import java.util.List;

public class RelateFragment extends BaseFragment {
    private RelateItem[] items;
    private RelateAdapter adapter;
    private String tag;
    private RecyclerView recyclerView;

    /**
     * The list is stored as one RelateItem array, because the bundle holds it as a single
     * Serializable value. A null list leaves "data" unset, but the tag is still stored.
     */
    public static RelateFragment newInstance(List<RelateItem> items, String tag) {
        Bundle args = new Bundle();
        if (items != null) {
            args.putSerializable("data", items.toArray(new RelateItem[items.size()]));
        }
        args.putString("tag", tag);
        RelateFragment fragment = new RelateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, both items and tag stay null, and setupRecycler then leaves the list
        // without an adapter.
        if (bundle == null) {
            return;
        }
        tag = bundle.getString("tag");
        items = ArrayUtils.toTypedArray((Object[]) bundle.getSerializable("data"), RelateItem.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_relate, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv_relate);
        setupRecycler();
    }

    /**
     * Runs after onCreate, so items already holds the unpacked array. When it is null, no layout
     * manager or adapter is set and the row stays empty.
     */
    private void setupRecycler() {
        if (items == null) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Arrays.asList wraps the array without copying it, so the adapter reads the same
        // RelateItem objects this fragment holds.
        adapter = new RelateAdapter(Arrays.asList(items), new RelateItemClickListener());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Taps are dropped while the fragment has no activity or its activity is finishing. They are
     * also dropped when the activity does not implement RelatedListener.
     */
    private class RelateItemClickListener implements RelateAdapter.OnItemClickListener {
        @Override
        public void onItemClick(RelateItem relateItem) {
            Activity activity = RelateFragment.this.getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (activity instanceof RelatedListener){
                RelatedListener relatedListener = (RelatedListener) activity;
                relatedListener.onRelatedClicked(relateItem, tag);
            }
        }
    }

    public interface RelatedListener {
        void onRelatedClicked(RelateItem relateItem, String tag);
    }


}
