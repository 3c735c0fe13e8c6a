/*
 * Supplies grid cells for an array of drawable resource IDs. Each getView call inflates
 * edit_grid_item, finds its img_theme ImageView and has Picasso load the ID at that position into
 * it, cropped square, with a placeholder shown until the image arrives. The cell count equals the
 * array length. getItem and getItemId return null and 0 for every position, so callers cannot use
 * them to look items up.
 */
package com.dalvivik.aksbenaghashi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.CropSquareTransformation;

public class PicsAdapter extends BaseAdapter {
    private Context context;
    class ViewHolderItem
    {
        ImageView imageView;
    }
    /**
     * Resource IDs in display order; the view for position n loads mThumbIds[n].
     */
    private final Integer[] mThumbIds;
    /**
     * Holds only the holder made by the latest getView call, since each call overwrites it.
     */
    private ViewHolderItem viewHolder;

    PicsAdapter(Context c, Integer[] mThumbIds)
    {
        context = c;
        this.mThumbIds = mThumbIds;
    }

    @Override
    public int getCount() {
        return mThumbIds.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewHolder = new ViewHolderItem();
        // Every call inflates a fresh view instead of reusing convertView. Inflating with a null
        // parent means the root's XML layout params are not applied against the grid.
        convertView = inflater.inflate(R.layout.edit_grid_item, null);

        viewHolder.imageView = convertView.findViewById(R.id.img_theme);

        //put the viewholder with the views to "tell it" " hey, you are assosiated with this view.
        convertView.setTag(viewHolder);

        //Use Picasso to load imageIDs async.
        Picasso.with(context)
                .load(mThumbIds[position])
                .transform(new CropSquareTransformation())
                .placeholder(R.drawable.placeholder)
                .into(viewHolder.imageView);

        return convertView;
    }




}
