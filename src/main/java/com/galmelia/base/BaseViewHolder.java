package com.galmelia.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    BaseViewHolder(View view) {
        super(view);
    }

    public <T extends View> T findView(int id) {
        // T is decided by the caller, so a wrong type fails at the call site.
        return itemView.findViewById(id);
    }

    public void setTextById(@IdRes int id, String text) {
        ((TextView) findView(id)).setText(text);
    }
}
