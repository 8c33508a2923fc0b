/*
 * Feeds a grid of ImageItem rows. Each cell shows the item's name and an image that Glide loads
 * from a fixed base address plus the item's url. Tapping a cell opens FullImage with the item's
 * name and image. Cells are recycled through a ViewHolder kept in the view tag, and an empty list
 * still yields one cell, which getView leaves as inflated.
 */
package com.nortalia.focusnfilters.fingetipart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter{
    private Activity activity;
    private ArrayList items;
    /**
     * Static, so each constructor call replaces the inflater and every instance uses the one set
     * last.
     */
    private static LayoutInflater inflater=null;
    public Resources resources;
    /**
     * Shared by all cells and overwritten on each bound getView call, so it holds the last bound
     * item rather than any particular cell's.
     */
    ImageItem item=null;

    public GridAdapter(Activity activity, ArrayList items, Resources resources) {
        this.activity = activity;
        this.items = items;
        this.resources = resources;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Reports one cell for an empty list so the grid is not blank; getView tests the same
        // condition before it indexes the list.
        if(items.size()<=0)
            return 1;
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the ImageItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder{
        public android.widget.TextView nameText;
        public ImageView nameImage;
        public LinearLayout mainLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.grid_item, null);
            holder = new ViewHolder();
            holder.nameText = convertView.findViewById(R.id.nameTxt);
            holder.nameImage = convertView.findViewById(R.id.nameImg);
            holder.mainLayout = convertView.findViewById(R.id.main_lay);

            // The holder rides in the tag so a recycled view skips the three findViewById lookups.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(items.size()<=0) {

        }
        else {
            item = (ImageItem) items.get(position);

            holder.nameText.setText(item.getName());
            Glide.with(activity)
                    .load("http://images.example/"+item.getUrl())
                    .into(holder.nameImage);

            holder.mainLayout.setOnClickListener(
                    new View.OnClickListener(){

                        @Override
                        public void onClick(View view) {
                            // Re-reads the item for this cell's position because the shared item
                            // field may by now hold whatever row was bound last.
                            item = (ImageItem) items.get(position);

                            // Only items with a non-empty image open FullImage; taps on the others
                            // do nothing.
                            if(!item.getImage().equals(""))
                            {
                                Intent i=new Intent(activity,FullImage.class);
                                i.putExtra("Name",item.getName());
                                i.putExtra("Image", item.getImage());
                                activity.startActivity(i);
                            }
                        }

                    });
        }
        return convertView;
    }
}
