/*
 * Renders MyItem entries as fixed-size grid tiles showing the decoded image, the days remaining
 * with a coloured bubble, and the quantity. Tapping a tile opens ViewItemActivity with the item's
 * mID. Images arrive as Base64 strings and fall back to a placeholder when decoding fails.
 */
package com.sylalix.freshthings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<MyItem> item_list;

    public GridViewAdapter(Context c, ArrayList<MyItem> fList) {
        mContext = c;
        item_list = fList;
    }

    public int getCount() {
        return item_list.size();
    }

    public Object getItem(int position) {
        return item_list.get(position);
    }

    /**
     * Every item reports id 0, so tiles are told apart by position only.
     */
    public long getItemId(int position) {
        return 0;
    }

    // create a grid tile for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh tile is inflated on each call and convertView is not reused, so tile state never
        // carries over between positions.
        View view = inflater.inflate(R.layout.single_grid, null);

        ImageView imageView = view.findViewById(R.id.imageView);

        Bitmap mBitmap = StringToBitMap(item_list.get(position).mBitmap);
        if (mBitmap != null) {
            imageView.setImageBitmap(mBitmap);
        } else {
            imageView.setImageDrawable(mContext.getDrawable(R.drawable.no_image));
        }
        // The tile side is 120 dp in pixels, for example 240 px at density 2.0.
        int tile_size = Math.round(120 * (mContext.getResources().getDisplayMetrics().density));
        view.setLayoutParams(new AbsListView.LayoutParams(tile_size, tile_size));

        TextView left = view.findViewById(R.id.left);

        long leftDays = item_list.get(position).mLeft;

        if (leftDays >= 0) {
            left.setText(String.valueOf(leftDays) + " d");
        } else {
            left.setText(mContext.getString(R.string.expire));
        }

        // The colour thresholds nest: 10 days left gets the 14-day bubble, while 3 days or an
        // expired item such as -2 gets the 7-day bubble. 14 days or more keeps the background from
        // the freshly inflated layout.
        if (leftDays < 14) {
            left.setBackground(mContext.getDrawable(R.drawable.half_bubble_14day));

            if (leftDays < 7) {
                left.setBackground(mContext.getDrawable(R.drawable.half_bubble_7day));
            }
        }

        TextView qty = view.findViewById(R.id.qty);
        qty.setText(item_list.get(position).mQuantity);

        // The ID is copied into a local so that the click listener sends the item's mID rather
        // than the grid position.
        int id = item_list.get(position).mID;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ViewItemActivity.class);
                intent.putExtra("ID", id);
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Returns null when the string is null or not valid Base64, or when the bytes are not a
     * decodable image; the caller then shows the placeholder.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
}
