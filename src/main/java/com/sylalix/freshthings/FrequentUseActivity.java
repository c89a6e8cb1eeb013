/*
 * Shows the saved frequent-use templates in a RecyclerView, with a native ad above them unless the
 * user has upgraded. The list is a Gson JSON array under the "Frequent Use" key in default shared
 * preferences. refreshList reloads it into a new FrequentUseAdapter on create, on resume and on
 * every window focus change. That is how entries added in AddFrequentUseActivity, or removed
 * through the adapter's delete popup, reach the screen once the activity or its window regains
 * focus. The buttons close the screen or open AddFrequentUseActivity, and FAQ shows an info popup.
 */
package com.sylalix.freshthings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FrequentUseActivity extends AppCompatActivity {

    private Activity mActivity;
    private RecyclerView recyclerview;
    private Button bt_add, bt_back;
    public HelperFunctions helperFunctions;

    private TemplateView my_template_add;
    private AdLoader adLoader;
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        // Constructing HelperFunctions also initializes ClientDatabaseHelper for this context.
        helperFunctions = new HelperFunctions(this);
        setContentView(R.layout.activity_frequent_use);

        my_template_add = findViewById(R.id.my_template_add);

        //mobile ads
        if (helperFunctions.isPro(mActivity)) {
            // Upgraded users get no ad request at all; the template view is just hidden.
            my_template_add.setVisibility(View.GONE);
        } else {
            AdLoader.Builder builder = new AdLoader.Builder(mActivity, ADMOB_AD_UNIT_ID);
            // build() assigns adLoader before loadAd runs, so the callback's isLoading check
            // always sees a non-null loader.
            adLoader = builder.forNativeAd(
                    new NativeAd.OnNativeAdLoadedListener() {
                        // OnLoadedListener implementation.
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            if (adLoader.isLoading()) {
                                // The AdLoader is still loading ads.
                                // Expect more adLoaded or onAdFailedToLoad callbacks.
                            } else {
                                // Styling and showing happen only here, after an ad has arrived
                                // and loading has finished.
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(getResources().getColor(R.color.light_background))).build();
                                my_template_add.setVisibility(View.VISIBLE);
                                my_template_add.setStyles(styles);
                                my_template_add.setNativeAd(nativeAd);
                                // The AdLoader has finished loading ads.

                            }
                        }
                    })
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }


        // refreshList uses recyclerview, so this lookup must come before the first refresh.
        recyclerview = findViewById(R.id.recyclerview);
        refreshList();

        bt_back = findViewById(R.id.bt_back);
        bt_add = findViewById(R.id.add);

        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard tied to this window before the activity closes.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                finish();

            }
        });

        bt_add.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AddFrequentUseActivity.class);
                // Nothing is returned from this activity; new entries appear because onResume
                // reloads the list on return.
                startActivity(intent);
            }
        });
    }

    /**
     * Each call builds a new adapter and layout manager, so the view shows exactly what
     * preferences hold at that moment and the scroll position resets.
     */
    public void refreshList() {
        List<FrequentItem> list = getFrequentUseItems(mActivity);
        FrequentUseAdapter adapter = new FrequentUseAdapter(mActivity, list);
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));

    }


    public List<FrequentItem> getFrequentUseItems(Activity activity) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);

        String saved_list_str = sharedPref.getString("Frequent Use", "");
        Type type = new TypeToken<List<FrequentItem>>() {
        }.getType();
        // With no stored key there is no JSON to parse and Gson returns null, which the check
        // below turns into an empty list.
        List<FrequentItem> tempList = new Gson().fromJson(saved_list_str, type);

        if (tempList == null) {
            tempList = new ArrayList<>();
        }
        return tempList;
    }


    @Override
    protected void onResume() {
        // Reloads so that returning from AddFrequentUseActivity shows the new entry.
        refreshList();
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on both gaining and losing focus; it also runs when focus comes back after a
        // focusable popup closes, such as the adapter's delete confirmation, so a deletion written
        // to preferences shows up.
        refreshList();
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Shows the info popup full screen. The status bar is tinted while it is open and set back to
     * white whenever it closes, through the cancel icon or the back key.
     */
    public void FAQ(View v) {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.frequent_use_info, null);
        // Passing true makes the popup focusable, which is what lets the back key dismiss it.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        Window window = mActivity.getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.shadow));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                window.setStatusBarColor(getResources().getColor(R.color.white));
            }
        });
        //close the popup window on button click
        ImageView cancel = popupView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
}
