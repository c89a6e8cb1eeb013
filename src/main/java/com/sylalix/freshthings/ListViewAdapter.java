/*
 * Binds MyItem entries to RecyclerView rows showing the name, the days left or an expired label,
 * the image and the quantity. Tapping a row opens ViewItemActivity with the item's mID. Tapping
 * the quantity swaps the row into edit mode. There, plus and minus change the quantity in both the
 * in-memory list and the database through ClientDatabaseHelper.updateQty. Quantities are kept as
 * strings and parsed only when stepped.
 */
package com.sylalix.freshthings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ListViewAdapter extends RecyclerView.Adapter<ListViewAdapter.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list by reference, so quantity edits made
     * here are visible in the caller's list too.
     */
    private ArrayList<MyItem> mItems = new ArrayList<>();
    private Activity mActivity;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView leftdays;
        ImageView img;
        ConstraintLayout layout;
        TextView qty;
        TextView qty_edit;

        LinearLayout ll_show_qty, ll_edit_qty;

        Button plus, minus;

        public ViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.name);
            leftdays = view.findViewById(R.id.leftdays);
            img = view.findViewById(R.id.img);
            layout = view.findViewById(R.id.list_layout);

            qty = view.findViewById(R.id.qty);
            qty_edit = view.findViewById(R.id.qty2);

            ll_show_qty = view.findViewById(R.id.ll_show_qty);
            ll_edit_qty = view.findViewById(R.id.ll_edit_qty);

            plus = view.findViewById(R.id.plus);
            minus = view.findViewById(R.id.minus);
        }
    }


    public ListViewAdapter(Activity activity, ArrayList list) {
        mItems = list;
        mActivity = activity;
        // Prepares the database helper that the plus and minus handlers fetch with GetInstance.
        ClientDatabaseHelper.Initialize(mActivity);
    }

    @Override
    public ListViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_list, parent, false);

        // Return a new holder instance
        return new ViewHolder(view);
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.name.setText(mItems.get(position).mNote);

        // A negative mLeft means the expiry has passed: -1 shows the expired text, while 0 shows
        // "0 d".
        if (mItems.get(position).mLeft < 0) {
            holder.leftdays.setText(mActivity.getString(R.string.expire));

        } else {
            holder.leftdays.setText(String.valueOf(mItems.get(position).mLeft) + " d");

        }

        Bitmap mBitmap = StringToBitMap(mItems.get(position).mBitmap);
        if (mBitmap != null) {

            holder.img.setImageBitmap(mBitmap);

        } else {
            holder.img.setImageDrawable(mActivity.getDrawable(R.drawable.default_img));
        }
        holder.qty.setText("\u00d7" + mItems.get(position).mQuantity);
        // Each bind resets the row to display mode, because a recycled holder may still be showing
        // the edit controls from another row.
        holder.ll_show_qty.setVisibility(View.VISIBLE);
        holder.ll_edit_qty.setVisibility(View.GONE);

        // Captured for the listeners below, which act on this item after binding.
        int id = mItems.get(position).mID;

        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ViewItemActivity.class);
                intent.putExtra("ID", id);
                mActivity.startActivity(intent);
            }
        });

        holder.ll_show_qty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.ll_show_qty.setVisibility(View.GONE);
                holder.ll_edit_qty.setVisibility(View.VISIBLE);
                // Seeds the edit field with the stored quantity; plus and minus parse this text,
                // not the list.
                holder.qty_edit.setText(mItems.get(position).mQuantity);
            }
        });

        holder.ll_edit_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edited text must parse as an integer, otherwise Integer.valueOf throws.
                int add = Integer.valueOf(holder.qty_edit.getText().toString()) + 1;
                holder.qty_edit.setText(String.valueOf(add));
                // Keeping the list item in step means a later rebind shows the new value without
                // reloading.
                mItems.get(position).mQuantity = String.valueOf(add);

                ClientDatabaseHelper db = ClientDatabaseHelper.GetInstance();
                // Writes the text just set, so the database and the screen hold the same string.
                db.updateQty(id, holder.qty_edit.getText().toString());
            }
        });

        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int subtract = Integer.valueOf(holder.qty_edit.getText().toString()) - 1;

                // The quantity never goes below zero: at "0", minus computes -1 and stores "0"
                // again.
                if (subtract < 0)
                    subtract = 0;

                holder.qty_edit.setText(String.valueOf(subtract));
                mItems.get(position).mQuantity = String.valueOf(subtract);

                ClientDatabaseHelper db = ClientDatabaseHelper.GetInstance();
                db.updateQty(id, holder.qty_edit.getText().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Uses the same decoding as the other adapters: a null, non-Base64 or non-image string yields
     * null, and the row falls back to default_img.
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
