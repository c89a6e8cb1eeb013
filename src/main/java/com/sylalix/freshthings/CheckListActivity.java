/*
 * Shows a reorderable checklist whose item texts and states are two parallel JSON lists kept in
 * default SharedPreferences under "Checklist" and "Checklist State". onCreate hides the native ad
 * slot for pro users or requests one native ad otherwise, makes sure both lists exist in storage,
 * then attaches a ChecklistItemAdapter and an ItemTouchHelper to the RecyclerView. The add button
 * inserts an empty item with state "0" at the front of both lists so their indices stay paired,
 * saves them, reloads the adapter and clicks the new first row after a short delay.
 */
package com.sylalix.freshthings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalix.freshthings.helper_checklist.ChecklistItemAdapter;
import com.sylalix.freshthings.helper_checklist.ChecklistItemTouchHelperCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CheckListActivity extends AppCompatActivity {

    private Button bt_add;
    private Button bt_back;
    private RecyclerView recyclerview;
    private Activity mActivity;
    private ChecklistItemAdapter checklistItemAdapter;
    public HelperFunctions helperFunctions;
    /**
     * Entry i of checklist_state belongs to entry i of checklist; every change must touch both
     * lists at the same index.
     */
    private ArrayList<String> checklist;
    private ArrayList<String> checklist_state;
    private String checklist_key = "Checklist";
    private String checklist_state_key = "Checklist State";
    //AdLoader
    private AdLoader adLoader;
    private TemplateView my_template_add;
    /**
     * Ad unit id given to the AdLoader builder below.
     */
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        helperFunctions = new HelperFunctions(this);

        setContentView(R.layout.activity_check_list);

        my_template_add = findViewById(R.id.my_template_add);

        // Pro users get the template hidden and no ad request at all.
        if (helperFunctions.isPro(mActivity)) {
            my_template_add.setVisibility(View.GONE);
        } else {
            adLoader = new AdLoader.Builder(mActivity, ADMOB_AD_UNIT_ID)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            // The template is filled only once the loader reports no load still
                            // pending; an ad delivered while loading goes on is not shown.
                            if (adLoader.isLoading()) {

                                // The AdLoader is still loading ads.
                                // Expect more adLoaded or onAdFailedToLoad callbacks.
                            } else {
                                NativeTemplateStyle styles = new
                                        NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(getResources().getColor(R.color.light_background))).build();
                                my_template_add.setVisibility(View.VISIBLE);
                                my_template_add.setStyles(styles);
                                my_template_add.setNativeAd(nativeAd);
                            }
                        }
                    }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }



        checklist = getArrayList(checklist_key, mActivity);
        checklist_state = getArrayList(checklist_state_key, mActivity);


        // Missing lists are created empty and saved at once, so the add button's reads never
        // return null.
        if(checklist == null){
            checklist = new ArrayList<>();
            saveArrayList(checklist, checklist_key, mActivity);
        }
        if(checklist_state == null){
            checklist_state = new ArrayList<>();
            saveArrayList(checklist_state, checklist_state_key, mActivity);
        }


        bt_back = findViewById(R.id.bt_back);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Close the keyboard
                ((InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);

                finish();
            }
        });

        bt_add = findViewById(R.id.bt_add);
        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Re-read from storage rather than reusing the fields, so the insert starts from
                // whatever was last saved.
                checklist = getArrayList(checklist_key, mActivity);
                checklist_state = getArrayList(checklist_state_key, mActivity);

                // Both lists get their new entry at index 0 together: ["Milk"] and ["1"] become
                // ["", "Milk"] and ["0", "1"].
                checklist.add(0,"");
                checklist_state.add(0,"0");

                saveArrayList(checklist, checklist_key, mActivity);
                saveArrayList(checklist_state, checklist_state_key, mActivity);


                // The adapter is told to reload, then reattached with a new layout manager so the
                // list rebuilds with the new item at the top.
                checklistItemAdapter.UpdateChecklistItemAdapter(mActivity);
                recyclerview.setAdapter(checklistItemAdapter);
                recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));

                // The 50 ms delay gives the RecyclerView time to lay out after the rebuild; if
                // position 0 has no view holder yet the lookup returns null and no click is made.
                recyclerview.postDelayed(new Runnable() {
                    public void run() {
                        if(recyclerview.findViewHolderForAdapterPosition(0) != null) {
                            recyclerview.findViewHolderForAdapterPosition(0).itemView.performClick();
                        }
                    }
                }, 50);

            }
        });

        // Set up after the button listeners, which is fine because the add listener only reads
        // recyclerview and checklistItemAdapter when clicked, after onCreate has set them.
        recyclerview = findViewById(R.id.recyclerview);
        checklistItemAdapter = new ChecklistItemAdapter(mActivity);
        // The callback routes swipe and drag gestures to the adapter.
        ItemTouchHelper.Callback callback = new ChecklistItemTouchHelperCallback(checklistItemAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerview);
        recyclerview.setAdapter(checklistItemAdapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));


    }

    /**
     * Serialises the list with Gson and writes it under the key; apply makes the new value visible
     * to the next read straight away.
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
     * Returns null when the key was never written, which onCreate uses to decide whether to create
     * the lists.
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


}
