/*
 * Feeds a six-cell grid from a window of a FontItem list that starts at offset: cell p shows the
 * name and the image URL, loaded by Glide, of item offset+p. The list must therefore hold at least
 * offset+6 entries, or getView throws IndexOutOfBoundsException.
 */
package com.nortalia.focusnfilters.fingetipart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ThumbAdapter extends BaseAdapter {
    private Context context;
    ArrayList<? extends FontItem> items;
    int offset = 0;

    // Gets the context so it can be used later
    public ThumbAdapter(Context c, ArrayList<? extends FontItem> items, int offset) {
        this.context = c;
        this.items = items;
        this.offset = offset;
    }

    public int getCount() {
        // Fixed at six whatever the list size, e.g. offset 12 shows items 12 to 17.
        return 6;
    }

    public Object getItem(int position) {
        // Every cell reports a null item and id 0 (getItemId below), so a click handler has only
        // the position to go on.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }


    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View gridView;

        // A cell is inflated only when none is recycled; text and image are set for this position
        // either way.
        if (view == null) {

            gridView = inflater.inflate(R.layout.grid_single, null);

        } else {
            gridView = view;
        }

        android.widget.TextView textView = gridView.findViewById(R.id.grid_text);
        ImageView imageView = gridView.findViewById(R.id.grid_image);

        // Recycled cells are rebound here too, so a reused view never keeps another position's
        // name or image.
        textView.setText(items.get(offset+position).name);
        Glide.with(context).load(items.get(offset+position).getImageUrl()).into(imageView);

        return gridView;

    }



}
