/*
 * Base for horizontally scrolling adapter views. It stores one OnItemClickListener, which
 * subclasses call with the tapped item's view, position and id.
 */
package com.dalvivik.aksbenaghashi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

/**
 * A view that shows an adapter's items and reports taps on them.
 */
public abstract class TwoWayAdapterView<T extends Adapter> extends HorizontalScrollView {
    /**
     * Package-private, so TwoWayGridView reads it when a tap happens. While it is null, taps are
     * ignored.
     */
    OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id);
    }

    public TwoWayAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
