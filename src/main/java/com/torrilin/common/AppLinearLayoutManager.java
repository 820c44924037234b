package com.torrilin.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager that measures its items, so lists inside dialogs and scroll views
 * wrap their content.
 */
public class AppLinearLayoutManager extends LinearLayoutManager {

    public AppLinearLayoutManager(Context context) {
        super(context);
        // Without auto-measure, a wrap_content RecyclerView would not size itself to its items.
        setAutoMeasureEnabled(true);
    }
}
