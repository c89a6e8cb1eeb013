package com.sylalix.freshthings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The add screen's form for a quick-add item: shelf days take the place of the expiry date, and
 * save appends a FrequentItem to the "Frequent Use" list.
 */
public class AddFrequentUseActivity extends AddActivity {

    {
        layout = R.layout.activity_add_frequent_use;
    }

    @Override
    protected void save() {
        // Shelf days are counted from the day the item is used; empty means it expires that day.
        String days = ((EditText) findViewById(R.id.et_shelf)).getText().toString();
        int shelf = days.isEmpty() ? 0 : Integer.parseInt(days);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mActivity);
        List<FrequentItem> list = new Gson().fromJson(sharedPref.getString("Frequent Use", "[]"), new TypeToken<List<FrequentItem>>() {}.getType());
        list.add(new FrequentItem(category.getSelectedItem().toString(), name.getText().toString(), shelf, getQuantity(), bitmap));
        sharedPref.edit().putString("Frequent Use", new Gson().toJson(list)).apply();
    }
}
