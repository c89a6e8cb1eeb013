/*
 * Displays frequent-use templates as RecyclerView rows and turns them into real items. The add
 * button copies a template into the database through ClientDatabaseHelper.insertData, with an
 * expiry date of today plus the template's shelf days, then shows a timed confirmation popup. A
 * long press opens a confirmation popup whose confirm button removes that index from the JSON list
 * under the "Frequent Use" preference key. The adapter's own mItems is left unchanged, so the
 * screen updates only when the hosting activity rebuilds the list.
 */
package com.sylalix.freshthings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FrequentUseAdapter extends RecyclerView.Adapter<FrequentUseAdapter.ViewHolder> {

    /**
     * Holds the caller's list reference; row positions must match the order stored in preferences,
     * since deletion removes by the same index.
     */
    private List<FrequentItem> mItems;
    private Activity mActivity;


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView shelf;
        TextView quantity;
        ImageView img;
        ConstraintLayout layout;
        Button add;

        public ViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.name);
            quantity = view.findViewById(R.id.tv_qty);
            shelf = view.findViewById(R.id.tv_day);
            img = view.findViewById(R.id.img);
            layout = view.findViewById(R.id.frequent_use_list);
            add = view.findViewById(R.id.add);
        }
    }

    public FrequentUseAdapter(Activity activity, List list) {
        mItems = list;
        mActivity = activity;
        // Prepares the database helper that the add buttons later fetch with GetInstance.
        ClientDatabaseHelper.Initialize(mActivity);

    }

    @Override
    public FrequentUseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frequent_use_list, parent, false);

        // Return a new holder instance
        return new ViewHolder(view);
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.name.setText(mItems.get(holder.getAdapterPosition()).mNote);
        Bitmap mBitmap = StringToBitMap(mItems.get(holder.getAdapterPosition()).mBitmap);
        // A null bitmap, from a missing or undecodable image, falls back to default_img.
        if (mBitmap != null) {
            holder.img.setImageBitmap(mBitmap);
        } else {
            holder.img.setImageDrawable(mActivity.getDrawable(R.drawable.default_img));
        }

        // The prefix is the multiplication sign, so a quantity of "3" reads ×3.
        holder.quantity.setText("\u00d7" + mItems.get(holder.getAdapterPosition()).mQuantity);


        // The singular string is used only for exactly 1; 0, 7 or any other count uses days2.
        if (mItems.get(holder.getAdapterPosition()).mShelf == 1) {
            holder.shelf.setText(": " + mItems.get(holder.getAdapterPosition()).mShelf + " " + mActivity.getString(R.string.day));
        } else {
            holder.shelf.setText(": " + mItems.get(holder.getAdapterPosition()).mShelf + " " + mActivity.getString(R.string.days2));
        }

        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Date currentTime = Calendar.getInstance().getTime();

                Calendar expDate = Calendar.getInstance();
                expDate.setTime(currentTime);
                // Adds the shelf days to today's date: a shelf of 5 gives the date five days from
                // now, and 0 gives today.
                expDate.add(Calendar.DATE, mItems.get(holder.getAdapterPosition()).mShelf);
                // This pattern keeps only the calendar date and drops the time of day.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String expire_date = sdf.format(expDate.getTime());

                ClientDatabaseHelper db = ClientDatabaseHelper.GetInstance();
                // Every field is passed straight from the template; only the expiry date is
                // derived.
                db.insertData(mItems.get(holder.getAdapterPosition()).mCategory, mItems.get(holder.getAdapterPosition()).mNote, expire_date, mItems.get(holder.getAdapterPosition()).mQuantity, mItems.get(holder.getAdapterPosition()).mBitmap);
                // The confirmation stays up for 2500 ms, which is 2.5 seconds.
                showToast(mActivity, mActivity.getResources().getText(R.string.successfully_add).toString(), 2500);
            }
        });

        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                InputMethodManager inputmanager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard using the row's window token before the popup opens.
                inputmanager.hideSoftInputFromWindow(holder.name.getWindowToken(), 0);
                // The index is read at long-press time and is later applied to the stored list,
                // not to mItems.
                DeletePopup(v, mActivity, holder.getAdapterPosition());
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * A null or malformed Base64 string throws and is caught, and BitmapFactory returns null for
     * bytes that are not an image, so every failure ends as null.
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

    public void DeletePopup(View v, Activity activity, int position) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.delete_confirm_popup, null);
        // The popup is full-screen and focusable: focusable lets the back key close it, and its
        // dismissal returns focus to the activity window.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.Animation_popupWindow);
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

        //close the popup window on button click
        final TextView confirm = popupView.findViewById(R.id.tv_save);
        final TextView cancel = popupView.findViewById(R.id.tv_cancel);

        // The shared confirm layout is reused, with tv_save acting as confirm and tv_new_category
        // as the title, relabelled for deletion.
        TextView popup_title = popupView.findViewById(R.id.tv_new_category);
        popup_title.setText(mActivity.getText(R.string.delete_product));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage is changed before the popup is dismissed, and the dismissal then returns
                // window focus to the host.
                deleteFrequentUseItems(mActivity, position);
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Reads, edits and rewrites the whole JSON list: the stored array is parsed, the element at
     * position is removed and the rest is serialised again under the same key. With items A, B, C
     * and position 1, the stored list becomes A, C.
     */
    public void deleteFrequentUseItems(Activity activity, int position) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = sharedPref.edit();

        String saved_list_str = sharedPref.getString("Frequent Use", "");
        Type type = new TypeToken<List<FrequentItem>>() {
        }.getType();
        List<FrequentItem> tempList = new Gson().fromJson(saved_list_str, type);

        if (tempList == null) {
            tempList = new ArrayList<>();
        }

        tempList.remove(position);

        String list_str = new Gson().toJson(tempList);
        editor.putString("Frequent Use", list_str);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate read sees the shortened list.
        editor.apply();
    }


    public List<FrequentItem> getFrequentUseItems(Activity activity) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);

        String saved_list_str = sharedPref.getString("Frequent Use", "");
        Type type = new TypeToken<List<FrequentItem>>() {
        }.getType();
        List<FrequentItem> tempList = new Gson().fromJson(saved_list_str, type);

        if (tempList == null) {
            tempList = new ArrayList<>();
        }
        return tempList;
    }


    /**
     * Shows a full-screen popup with the given text over the activity's root view and dismisses it
     * after time milliseconds.
     */
    public void showToast(Activity activity, String text, int time) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.error_toast, null);
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.Animation_popupWindow);
        View contentView = activity.findViewById(android.R.id.content).getRootView();
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

        TextView tv_warning = popupView.findViewById(R.id.tv_warning);
        tv_warning.setText(text);

        // Handler() binds to the calling thread's looper, here the UI thread that handled the
        // click, so the dismissal runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, time);
    }
}
