/*
 * Shows each category name in an editable row with save and delete buttons, and keeps three stores
 * in step when a name changes: the rows of the Client database table, the JSON list of categories
 * kept in default SharedPreferences under "Category List", and the adapter's own list of names.
 * Saving an edit reads the stored list, rejects an empty or duplicate name, renames the matching
 * database rows, then replaces the old name in the stored list or appends the new one. Deleting
 * goes through a confirm popup that moves matching rows to the "other" category, drops the name
 * from the stored list and finishes the activity. Both paths set a "Need refresh" flag for a later
 * screen to read.
 */
package com.sylalix.freshthings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {


    /**
     * Names shown by the rows, one per position. The constructor replaces this empty list with the
     * caller's list object, so a rename written back here also changes the list the caller holds.
     */
    private ArrayList<String> mItems = new ArrayList<String>();
    private Activity mActivity;

    /**
     * Preference key of the stored category list; it has to match the key the editing screen reads
     * and seeds.
     */
    private String category_list_key = "Category List";

    public CategoryListAdapter(Activity activity, ArrayList items) {
        mItems = items;
        mActivity = activity;
        // Builds a fresh database helper bound to this activity, so the GetInstance calls in the
        // click handlers below have an instance to use.
        ClientDatabaseHelper.Initialize(activity);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        //Recyclerview component
        TextView name;
        Button delete;
        Button save;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            delete = itemView.findViewById(R.id.delete);
            save = itemView.findViewById(R.id.save);
        }
    }

    @Override
    public CategoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_category_item, parent, false);
        return new CategoryListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryListAdapter.ViewHolder holder, int position) {

        holder.name.setText(mItems.get(position));

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(holder.name.getWindowToken(), 0);

                // getAdapterPosition is read at click time rather than using the bound position,
                // so the name taken is the one in the row's current place.
                DeleteTagPopup(view, mActivity, mItems.get(holder.getAdapterPosition()));
            }
        });

        holder.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Get the list
                ArrayList category_list = getArrayList(category_list_key, mActivity);
                //If is change, remove original tag first
                category_list.remove(mItems.get(holder.getAdapterPosition()));

                //Get new tag
                String new_tag = holder.name.getText().toString();

                //Close the keyboard
                ((InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(holder.name.getWindowToken(), 0);

                //Check if tag is not empty
                if (!new_tag.equals("")) {

                    //Check if name already exist
                    if (category_list.contains(new_tag)) {
                        // The old name was removed from this copy of the list just above, so only
                        // a different existing category counts as a clash. With [Food, Drink],
                        // editing Food to Drink shows this message, while saving Food unchanged
                        // goes on to save.
                        showToast(mActivity, mActivity.getResources().getText(R.string.category_exist).toString(), 2500);
                    } else {
                        //Update database
                        ClientDatabaseHelper.GetInstance().UpdateCategory(mItems.get(holder.getAdapterPosition()), new_tag);

                        //Replace in SharedPreference
                        //Get the tag list
                        ArrayList list = getArrayList(category_list_key, mActivity);

                        //Find original index of tag
                        int loc_of_old_tag = list.indexOf(mItems.get(holder.getAdapterPosition()));

                        //If original tag can be found in database, replace it
                        if (loc_of_old_tag != -1) {
                            // Replacing in place keeps the order of the categories: [Food, Drink]
                            // with Drink renamed to Juice becomes [Food, Juice].
                            list.set(loc_of_old_tag, new_tag);
                        }
                        //Else add new tag to the list
                        else {
                            // Reached when the row's old name is not in the stored list, as with a
                            // row made by the add button and never saved; the stored list then
                            // grows by one.
                            list.add(new_tag);
                        }
                        //Save the new list
                        saveArrayList(list, category_list_key, mActivity);

                        //Keep the shown name in sync for later edits
                        mItems.set(holder.getAdapterPosition(), new_tag);

                        //Set flag to refresh list when go back
                        setFlag();

                        //Toast message
                        showToast(mActivity, mActivity.getResources().getText(R.string.saved).toString(), 2500);
                    }
                } else {
                    // Nothing is written for an empty name; the old name was removed only from a
                    // local copy that is never saved.
                    showToast(mActivity, mActivity.getResources().getText(R.string.category_empty).toString(), 2500);
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }



    /**
     * Serialises the list to a JSON array with Gson and writes it under the key; apply updates the
     * in-memory preferences at once and disk in the background, so a getArrayList right after sees
     * the new list.
     */
    public void saveArrayList(ArrayList<String> list, String key, Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();     // This line is IMPORTANT !!!
    }


    /**
     * Returns null when nothing is stored under the key, otherwise a new list parsed from the
     * JSON, so changes to it reach storage only through saveArrayList.
     */
    public ArrayList<String> getArrayList(String key, Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        if (json == null)
            return null;
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return gson.fromJson(json, type);
    }


    /**
     * Shows msg in a full-screen, focusable popup built from the error_toast layout and dismisses
     * it after time milliseconds; every caller here passes 2500.
     */
    public void showToast(Activity activity, String msg, int time) {
        LayoutInflater layoutInflater
                = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.error_toast, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.Animation_popupWindow);
        // Anchored on the root of the activity's content view, so the popup does not depend on
        // which row was clicked.
        popupWindow.showAtLocation(activity.findViewById(android.R.id.content).getRootView(), Gravity.CENTER, 0, 0);
        TextView tv = popupView.findViewById(R.id.tv_warning);
        tv.setText(msg);
        // The Handler uses the calling thread's looper; the callers are click handlers, so the
        // dismiss runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                popupWindow.dismiss();
            }
        }, time);

    }

    /**
     * Shows a full-screen confirm popup anchored at the clicked view, reusing the
     * delete_confirm_popup layout with its title set to the delete message; cancel only dismisses
     * it.
     */
    public void DeleteTagPopup(View view, Activity activity, String delete_category) {

        LayoutInflater layoutInflater
                = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.delete_confirm_popup, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.Animation_popupWindow);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        TextView tv_confirm = popupView.findViewById(R.id.tv_save);
        TextView tv_cancel = popupView.findViewById(R.id.tv_cancel);
        TextView tv_new_category = popupView.findViewById(R.id.tv_new_category);

        tv_new_category.setText(R.string.delete_category);


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refresh flag is set before the data changes, so the list screen reloads on
                // return.
                setFlag();
                // Database rows of this category are moved to "other" before the name is dropped
                // from the stored list.
                ClientDatabaseHelper.GetInstance().deleteCategory(delete_category);
                ArrayList category_list = getArrayList(category_list_key, mActivity);
                category_list.remove(delete_category);
                saveArrayList(category_list, category_list_key, mActivity);
                popupWindow.dismiss();

                // The screen is closed instead of removing the row, so mItems is never shrunk
                // after a delete.
                mActivity.finish();
            }
        });
    }


    /**
     * Writes the string "true" under "Need refresh" in the default preferences; it is stored as
     * text, not a boolean, so readers must read it with getString.
     */
    public void setFlag() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Need refresh", "true");
        editor.apply();     // This line is IMPORTANT !!!
    }

}
