/*
 * Switches a screen between its content view and a BaseStatusView placeholder. A factory binds
 * both views by id from an activity, from a fragment's root view or from a view group, and throws
 * if either view is missing. Each show method then puts the status view into one state and hides
 * the content, except showContent, which hides the status view and shows the content.
 */
package com.fendatra.tarot.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.horoscope.zodiac.astrology.pro.R;

public class StatusManager {

    private BaseStatusView statusView;

    private View contentView;

    public static StatusManager ofFragment(Fragment fragment, int statusViewId, int contentViewId) {
        // The fragment's view must already exist here, because ofView calls findViewById on it
        // directly.
        View view = fragment.getView();
        return ofView(view, statusViewId, contentViewId);
    }

    public static StatusManager ofView(View view, int statusViewId, int contentViewId) {
        StatusManager manager = new StatusManager();
        manager.bindView(view, statusViewId, contentViewId);
        return manager;
    }

    public static StatusManager ofActivity(Activity activity, int statusViewId, int contentViewId) {
        StatusManager manager = new StatusManager();
        manager.bindActivity(activity, statusViewId, contentViewId);
        return manager;
    }

    /**
     * Chooses a binding by runtime type and uses the default ids x_status and x_content. Any other
     * type, such as a plain View that is not a ViewGroup, ends in a RuntimeException naming its
     * class. A null object throws NullPointerException at getClass.
     */
    public static StatusManager of(Object object) {
        if (object instanceof Fragment) {
            return StatusManager.ofFragment((Fragment) object, R.id.x_status, R.id.x_content);
        } else if (object instanceof Activity) {
            return StatusManager.ofActivity((Activity) object, R.id.x_status, R.id.x_content);
        } else if (object instanceof ViewGroup) {
            return StatusManager.ofView((View) object, R.id.x_status, R.id.x_content);
        }
        throw new RuntimeException(new NoSuchMethodError("manage:" + object.getClass().getSimpleName()));
    }

    /**
     * Private, so instances come only from the factories, and those always bind both views.
     */
    private StatusManager() {
    }

    private void bindActivity(Activity activity, int statusViewId, int contentViewId) {
        // The generic findViewById casts to the field type, so a view of another class under this
        // id throws ClassCastException.
        statusView = activity.findViewById(statusViewId);
        if (statusView == null)
            throw new RuntimeException();
        contentView = activity.findViewById(contentViewId);
        if (contentView == null)
            throw new RuntimeException();
    }

    private void bindView(View view, int statusViewId, int contentViewId) {
        statusView = view.findViewById(statusViewId);
        if (statusView == null)
            throw new RuntimeException();
        contentView = view.findViewById(contentViewId);
        if (contentView == null)
            throw new RuntimeException();
    }

    public void showContent() {
        statusView.hideAll();
        contentView.setVisibility(View.VISIBLE);
    }

    public void showRetry(View.OnClickListener listener) {
        statusView.setShowRetry(listener);
        // GONE rather than INVISIBLE, so the content takes no layout space while the status view
        // is showing.
        contentView.setVisibility(View.GONE);
    }

    public void showEmpty(View.OnClickListener listener) {
        statusView.setShowEmpty(listener);
        contentView.setVisibility(View.GONE);
    }

    public void showLoading() {
        statusView.showLoading();
        contentView.setVisibility(View.GONE);
    }

}
