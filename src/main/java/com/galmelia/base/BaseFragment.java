/*
 * A fragment base that inflates getLayoutId() and keeps the view in rootView. It runs initViews,
 * then initData, then onVisibilityChanged when a new view is first created. Subclasses override
 * getLayoutId, where 0 means no view, and the empty hooks.
 */
package com.galmelia.base;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("WeakerAccess")
public class BaseFragment extends Fragment {
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId == 0)
            return null;

        // On a later onCreateView the kept view is returned instead of a new inflation.
        // onViewCreated then sees view == rootView and skips the init hooks.
        if (rootView != null)
            return rootView;

        return inflater.inflate(layoutId, container, false);
    }

    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports false while rootView is null, even if the fragment is visible. onViewCreated
        // reports the real hint once the views exist.
        onVisibilityChanged(rootView != null && isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (rootView == view)
            return;

        rootView = view;
        initViews();
        initData();
        // Runs after both init hooks, so visibility handling can rely on the views and data being
        // set up.
        onVisibilityChanged(getUserVisibleHint());
    }

    protected void onVisibilityChanged(boolean visible) {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    public void setActionBarTitle(String title) {

        // A null title becomes an empty string.
        if (title == null) {
            title = "";
        }
        Activity activity = getActivity();
        // Uses the framework action bar, not the support one, and needs the fragment to be
        // attached so getActivity is non-null.
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }

        activity.setTitle(title);

    }
}
