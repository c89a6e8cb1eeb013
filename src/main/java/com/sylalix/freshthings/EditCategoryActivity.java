/*
 * Lists the user's categories for renaming and deleting, reading them from the "Category List"
 * JSON in default SharedPreferences. On first run it seeds that list with five localized defaults.
 * The "other" category is left out of the rows shown, so it cannot be edited here, and deleted
 * categories' items are moved to it. The add button appends a placeholder named after the
 * new-category string to a fresh copy of the stored list and rebuilds the adapter; the placeholder
 * reaches storage only when its row is saved.
 */
package com.sylalix.freshthings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class EditCategoryActivity extends AppCompatActivity {
    private Button bt_add;
    private Button bt_back;
    private RecyclerView recyclerview;
    private Activity mActivity;
    private String category_list_key = "Category List";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_category);

        mActivity = this;

        bt_back = findViewById(R.id.bt_back);
        bt_add = findViewById(R.id.bt_add);

        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        // Seeds the defaults only when the key was never written; an empty stored list is left as
        // it is.
        if(getArrayList(category_list_key, this) == null){
            ArrayList category_list = new ArrayList<String>();
            category_list.add(getString(R.string.food));
            category_list.add(getString(R.string.drink));
            category_list.add(getString(R.string.document));
            category_list.add(getString(R.string.cosmetics));
            // "other" is kept in the stored list even though it is never shown.
            category_list.add(getString(R.string.other));
            saveArrayList(category_list,category_list_key, mActivity);
        }

        ArrayList category_list = getArrayList(category_list_key, this);
        // Removed only from the displayed copy; the stored list still holds "other".
        category_list.remove(getString(R.string.other));

        recyclerview = findViewById(R.id.recyclerview);
        CategoryListAdapter categoryListAdapter = new CategoryListAdapter(mActivity, category_list);
        recyclerview.setAdapter(categoryListAdapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));


        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read afresh from storage, so a placeholder from an earlier tap that was never
                // saved is dropped; each tap shows at most one unsaved new row.
                ArrayList category_list = getArrayList(category_list_key, mActivity);
                category_list.add(getString(R.string.new_category));
                category_list.remove(getString(R.string.other));

                recyclerview = findViewById(R.id.recyclerview);
                // A new adapter is built each time, and its constructor also rebuilds the database
                // helper instance.
                CategoryListAdapter categoryListAdapter = new CategoryListAdapter(mActivity, category_list);
                recyclerview.setAdapter(categoryListAdapter);
                recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
            }
        });
    }

    public void saveArrayList(ArrayList<String> list, String key, Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();     // This line is IMPORTANT !!!
    }

    public ArrayList<String> getArrayList(String key, Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        if (json == null)
            return null;
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return gson.fromJson(json, type);
    }


}
