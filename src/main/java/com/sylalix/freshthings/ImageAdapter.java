/*
 * Supplies a fixed list of sticker drawables, named as strings, to an adapter view, loading each
 * one into a new square ImageView with Glide.
 */
package com.sylalix.freshthings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;

    public ImageAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        // The count and the positions come straight from the imageName array, so adding a name
        // adds a cell.
        return imageName.length;
    }

    public Object getItem(int position) {
        return imageName[position];
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Each entry must equal a drawable resource name in the app package, because getIdentifier
     * resolves it by name when the cell is drawn.
     */
    String[] imageName = {
            "sticker_apple", "sticker_tomato", "sticker_banana", "sticker_lemon", "sticker_avocado", "sticker_pineapple", "sticker_grape", "sticker_cherry", "stickrt_carrot", "sticker_broccoli", "sticker_mushroon", "sticker_onion", "sticker_chicken", "sticker_crab", "sticker_meat", "sticker_shrimp", "sticker_fish", "sticker_milk", "sticker_icecream", "sticker_egg", "sticker_crossiant", "sticker_bread", "sticker_toast", "sticker_skincare", "sticker_cake", "sticker_candy", "sticker_chocolate", "sticker_pizza", "sticker_canned", "sticker_instant", "sticker_burger", "sticker_condiment", "sticker_salt", "sticker_coffeebean", "sticker_cookie", "sticker_giftcard", "sticker_creditcard", "sticker_capsule", "sticker_battery"};

    // create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(mContext);

        // getIdentifier returns 0 when no drawable of that name exists in this package.
        Glide.with(mContext).load(mContext.getResources().getIdentifier(imageName[position], "drawable", "com.sylalix.freshthings")).into(imageView);

        // The side is 70 dp converted to pixels, so at density 3.0 it is 210 px.
        int size = Math.round(70 * (mContext.getResources().getDisplayMetrics().density));
        imageView.setLayoutParams( new AbsListView.LayoutParams(size, size));

        return imageView;
    }


}
