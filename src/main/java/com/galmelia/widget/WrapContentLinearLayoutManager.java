package com.galmelia.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Layout manager for a RecyclerView whose size is wrap_content, such as the skin panel of the
 * magic ball. LinearLayoutManager already measures its children for wrap_content (auto-measure),
 * so nothing is overridden.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
