/*
 * Builds one horizontal LinearLayout with a view for every adapter item. Taps on each view go to
 * the listener stored in TwoWayAdapterView.
 */
package com.dalvivik.aksbenaghashi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Shows an adapter's cells in one row that scrolls sideways.
 */
public class TwoWayGridView extends TwoWayAdapterView<ListAdapter> {
    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(final ListAdapter adapter) {
        // Each call drops the old row and adds a fresh one, because a HorizontalScrollView takes a
        // single child. PaintActivityTest.cell() reaches cells through this row.
        LinearLayout row = new LinearLayout(getContext());
        removeAllViews();
        addView(row);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // convertView is null, so every item gets a new view and all of them are built at
            // once, with no recycling.
            final View cell = adapter.getView(position, null, row);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is looked up at tap time, so one set after setAdapter still
                    // gets taps.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(TwoWayGridView.this, cell, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(cell);
        }
    }
}
