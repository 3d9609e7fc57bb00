/*
 * Fragment base whose findView looks up a view under the fragment's root view, and returns null
 * before that view exists.
 */
package com.fendatra.tarot.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    public <T> T findView(int id) {
        if (getView() == null) {
            return null;
        }
        return (T) getView().findViewById(id);
    }
}
