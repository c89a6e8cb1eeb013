/*
 * Main screen that lists stored items with their days left until their date, filtered by category
 * and sorted by days left or quantity, and shown as a grid or a list. refreshGrid is the hub: it
 * reads every database row, computes days left with Daybetween, counts items due within the
 * "Reminder Range" preference, and redraws the item views, counter, message and emoji. The fields
 * cur_view, cur_selection and cur_sorting are set by the view buttons, the category spinner and
 * the sort popup, and each of those then calls refreshGrid again. onCreate also seeds the saved
 * category list, loads a native ad for users who are not pro, shows the rating dialog and
 * schedules the hourly notification job.
 */
package com.sylalix.freshthings;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MainActivity extends AppCompatActivity {

    private ImageView emoji;
    private TextView tv_num_expire;
    private TextView message;
    private RecyclerView recyclerview;
    /**
     * Preference key under which the category names are stored as a JSON array by saveArrayList
     * and read back by getArrayList.
     */
    private String category_list_key = "Category List";
    /**
     * Category filter; an empty string means no filter, set when spinner position 0 ("view all")
     * is picked.
     */
    private String cur_selection = "";
    /**
     * Either "grid" or "list"; refreshGrid shows the GridView for "grid" and the RecyclerView for
     * any other value.
     */
    private String cur_view = "grid";
    /**
     * "date" sorts by days left; any other value sorts by quantity.
     */
    private String cur_sorting = "date";
    public HelperFunctions helperFunctions;

    private RatingDialog ratingDialog;
    private TemplateView my_template_add;
    private AdLoader adLoader;
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    private Activity mActivity;
    private static final int NOTIFICATION_JOB_ID = 0;
    /**
     * One hour in milliseconds (3,600,000), the period of the notification job.
     */
    private static final long ONE_HOUR_INTERVAL = 3600*1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        this.mActivity = this;
        helperFunctions = new HelperFunctions(this);

        Window window = this.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.light_background));

        // The helper is initialised before refreshGrid runs below, because refreshGrid gets its
        // cursor from GetInstance().
        ClientDatabaseHelper.Initialize(this);
        ClientDatabaseHelper.GetInstance().getReadableDatabase();

        getResources().getString(R.string.admob_app_id);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { }
        });

        tv_num_expire = findViewById(R.id.quantity);
        emoji = findViewById(R.id.milk_emoji);
        message = findViewById(R.id.message);

        recyclerview = findViewById(R.id.listview);

        refreshGrid();

        Button grid = findViewById(R.id.grid);
        Button list = findViewById(R.id.list);
        Button sort = findViewById(R.id.sort);

        grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cur_view = "grid";
                refreshGrid();
            }
        });

        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cur_view = "list";
                refreshGrid();
            }
        });

        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SortPopup(view, mActivity);
            }
        });

        my_template_add = findViewById(R.id.my_template_add);

        // Pro users never get an ad request; everyone else gets a native ad loaded asynchronously
        // into the template view.
        if(helperFunctions.isPro(mActivity)) my_template_add.setVisibility(View.GONE);
        else {
            adLoader = new AdLoader.Builder(mActivity, ADMOB_AD_UNIT_ID)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            // The template is filled only once the loader reports it is no longer
                            // loading, and it is styled with the same light background as the
                            // screen.
                            if (!adLoader.isLoading()) {
                                NativeTemplateStyle styles = new
                                        NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(getResources().getColor(R.color.light_background))).build();

                                my_template_add.setVisibility(View.VISIBLE);
                                my_template_add.setStyles(styles);
                                my_template_add.setNativeAd(nativeAd);
                            }
                        }
                    })
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }

        ImageButton add = findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent add = new Intent(mActivity, AddActivity.class);
                startActivity(add);
            }
        });

        // Settings
        Button setting = findViewById(R.id.iv_menu);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent setting = new Intent(mActivity, SettingActivity.class);
                startActivity(setting);
            }
        });

        // Show Pop Up Menu
        Button menu = findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MenuPopup(view, mActivity);
            }
        });

        ConstraintLayout message_layout = findViewById(R.id.constraintLayout_message);
        Button close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { message_layout.setVisibility(View.GONE); }
        });

        // Category
        if(getArrayList(category_list_key, this) == null) {

            // First run only: getArrayList returns null when no list is stored, so the default
            // categories are seeded and saved.
            ArrayList<String> category = new ArrayList();
            category.add(getString(R.string.food));
            category.add(getString(R.string.drink));
            category.add(getString(R.string.document));
            category.add(getString(R.string.cosmetics));
            category.add(getString(R.string.other));

            saveArrayList(category, category_list_key, mActivity);
        }

        ArrayList<String> category = getArrayList(category_list_key, this);
        // "View all" is added only to this in-memory copy and is never saved, so spinner position
        // 0 always means no filter, and the real categories start at position 1.
        category.add(0, getString(R.string.view_all));

        Spinner spinner = findViewById(R.id.spinner);
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item_text, category);
        adapter.setDropDownViewResource(R.layout.spinner_item_text2);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id){

                // Position 0 clears the filter; any other position filters by the displayed
                // category name, which must equal the row's category column exactly.
                if(pos == 0) cur_selection = "";
                else cur_selection = spinner.getSelectedItem().toString();
                refreshGrid();
            }

            public void onNothingSelected(AdapterView<?> arg0){
            }
        });

        // Rating
        RatingRequest();

        // Notification
        Notify();

        // Initialize In-App Billing
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Created 3000 ms after onCreate; the no-argument Handler posts to the main
                // thread's looper, so this runs on the UI thread.
                BillingManager billingManager = new BillingManager(mActivity);
            }
        }, 3000);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so the ad hides right after an upgrade made on another screen.
        if(helperFunctions.isPro(mActivity)) my_template_add.setVisibility(View.GONE);

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // When the "Need refresh" flag is "true", it is reset first and the spinner is rebuilt
        // from the saved categories; RefreshSpinner ends in refreshGrid, so both paths redraw the
        // items. Resuming always redraws, which picks up items added or edited on other screens.
        String refresh = sharedPreferences.getString("Need refresh", "false");
        if(refresh.equals("true")) {
            setFlag();
            RefreshSpinner();
        }
        else refreshGrid();
    }

    /**
     * Rebuilds everything shown for items. Row columns are read as 0 id, 1 category, 2 note, 3
     * date (yyyy-MM-dd), 4 quantity and 5 bitmap, in the order the MyItem constructor takes them.
     */
    public void refreshGrid() {
        final Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = dateFormat.format(date);

        Cursor c = ClientDatabaseHelper.GetInstance().getDataCursor();

        final ArrayList<MyItem> items = new ArrayList();
        long left;
        int quantity = 0;
        // Reminder window in days, defaulting to 7; NotificationActivity sets it between 1 and 30.
        int days = PreferenceManager.getDefaultSharedPreferences(mActivity).getInt("Reminder Range", 7);
        while (c.moveToNext()) {

            left = Daybetween(today, c.getString(3));

            // Counts items due from today through the window, inclusive. With days = 7, left
            // values of 0 and 7 count, while -1 (already past) and 8 do not. The count covers
            // every row, not just the selected category.
            if(left <= days && left >= 0) quantity++;

            // Rows outside the selected category are skipped here, after counting, so the counter
            // still reflects all items.
            if(cur_selection.equals("")) items.add(new MyItem(c.getInt(0), left, c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)));
            else if(c.getString(1).equals(cur_selection)) items.add(new MyItem(c.getInt(0), left, c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)));
        }
        c.close();

        // Sort a list of indices by the chosen key, then reorder the items by it
        List<Integer> indices = new ArrayList<Integer>(items.size());
        for (int i = 0; i < items.size(); i++)
            indices.add(i);

        if(cur_sorting.equals("date")) {
            Collections.sort(indices, new Comparator<Integer>() {
                public int compare(Integer a, Integer b) {
                    // Ascending days left, so past-date items (negative) come first, then the
                    // soonest.
                    return Float.valueOf(items.get(a).mLeft).compareTo(Float.valueOf(items.get(b).mLeft));
                }
            });
        } else {
            Collections.sort(indices, new Comparator<Integer>() {
                public int compare(Integer a, Integer b) {
                    // mQuantity is text parsed with Float.valueOf, so quantities compare as
                    // numbers ("9" before "10"); text that does not parse as a number throws
                    // NumberFormatException here.
                    return Float.valueOf(items.get(a).mQuantity).compareTo(Float.valueOf(items.get(b).mQuantity));
                }
            });
        }

        // Collections.sort is stable, so items with equal keys keep the cursor's row order.
        ArrayList<MyItem> sorted_items = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            sorted_items.add(items.get(indices.get(i)));
        }

        // The placeholder image is shown only when no item passes the category filter.
        if(items.size() == 0) {
            ImageView first_img = findViewById(R.id.first_img);
            first_img.setVisibility(View.VISIBLE); }
        else {
            ImageView first_img = findViewById(R.id.first_img);
            first_img.setVisibility(View.GONE); }

        GridView gridview = findViewById(R.id.gridView);

        // Each refresh builds a new adapter over the new sorted list instead of updating the old
        // one.
        if(cur_view.equals("grid")) {

            gridview.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);

            GridViewAdapter gridViewAdapter = new GridViewAdapter(this, sorted_items);
            gridview.setAdapter(gridViewAdapter);

        } else{

            gridview.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);

            ListViewAdapter listViewAdapter = new ListViewAdapter(mActivity, sorted_items);
            recyclerview.setAdapter(listViewAdapter);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            recyclerview.setLayoutManager(layoutManager);
        }

        tv_num_expire.setText(String.valueOf(quantity));
        // Replaces every "7" character in the resource text with the window size; with days = 10,
        // "7 days" becomes "10 days".
        message.setText(mActivity.getString(R.string.message_item_expire).replace("7", String.valueOf(days)));

        // 0 due items gives the calm image, 1 to 4 the first image, and 5 or more the shocked
        // image.
        if (quantity == 0) emoji.setImageDrawable(getDrawable(R.drawable.milk_cool));
        else if (quantity < 5)  emoji.setImageDrawable(getDrawable(R.drawable.milk1));
        else emoji.setImageDrawable(getDrawable(R.drawable.milk_shock));
    }

    /**
     * Whole calendar days from today to input, both given as yyyy-MM-dd. Both are read as UTC
     * midnights, so a clock change between them takes no hour off.
     */
    public long Daybetween(String today, String input){

        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd");
        dates.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date1, date2 = null;
        try {
            date1 = dates.parse(today);
            date2 = dates.parse(input);
        } catch (Exception e) {
            e.printStackTrace();
            // An unparsable date makes the result 0, so that item counts as due today and falls
            // inside the reminder window.
            return 0;
        }

        // Divides the millisecond difference by 86,400,000. One day ahead gives 1, and yesterday
        // gives -1. Integer division truncates toward zero, but UTC midnights always differ by
        // whole days, so nothing is lost.
        return (( date2.getTime() - date1.getTime() ) / (1000 * 60 * 60 * 24));
    }

    public void RatingRequest(){

        // Built and shown on every onCreate. If feedback is submitted through the dialog's form,
        // an email is composed with the feedback text as its body.
        ratingDialog = new RatingDialog.Builder(this)
                .icon(getDrawable(R.drawable.rate))
                .session(7)
                .threshold(4)
                .title(getString(R.string.like_our_app))
                .titleTextColor(R.color.colorTextDark)
                .positiveButtonText(getString(R.string.not_now))
                .positiveButtonTextColor(R.color.colorAccentDark)
                .formTitle(getString(R.string.submit_feedback))
                .formHint(getString(R.string.tell_us))
                .formSubmitText(getString(R.string.submit))
                .formCancelText(getString(R.string.cancel))
                .playstoreUrl("http://play.google.com/store/apps/details?id="+mActivity.getPackageName())
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        Intent emailIntent = new Intent(
                                android.content.Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
                        emailIntent
                                .putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, feedback);
                        Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
                        selectorIntent.setData(Uri.parse("mailto:"));

                        // The mailto selector limits the chooser to apps that handle mailto links,
                        // while the ACTION_SEND intent still carries the address, subject and text
                        // extras.
                        emailIntent.setSelector( selectorIntent );

                        startActivity(Intent.createChooser(emailIntent, "Chooser Title"));
                    }
                }).build();

        ratingDialog.show();
    }

    public void Notify(){

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(mActivity);
        // Scheduling is skipped when the user has turned notifications off; "true" is the default
        // when nothing is stored.
        String notify = sharedPreferences.getString("Notify", "true");
        if(notify.equals("true")) {

            JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);

            boolean hasBeenScheduled = false;
            // The job is looked up by its fixed id 0, so it is scheduled again only if none is
            // pending; NotificationActivity uses the same id.
            for ( JobInfo jobInfo : scheduler.getAllPendingJobs() ) {
                if ( jobInfo.getId() == NOTIFICATION_JOB_ID ) {
                    hasBeenScheduled = true;
                    break;
                }
            }

            if ( hasBeenScheduled == false ) {

                ComponentName componentName = new ComponentName(mActivity, NotificationJobService.class);
                // Persisted, so the job stays scheduled across reboots; this requires the
                // boot-completed permission. Runs hourly with no network, charging or idle
                // condition.
                JobInfo info = new JobInfo.Builder(NOTIFICATION_JOB_ID, componentName)
                        .setRequiresCharging(false)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                        .setRequiresDeviceIdle(false)
                        .setPersisted(true)
                        .setPeriodic(ONE_HOUR_INTERVAL)
                        .build();

                int resultCode = scheduler.schedule(info);
                if (resultCode == JobScheduler.RESULT_SUCCESS) {
                    Log.d("NOTIFY", "Job scheduled");
                } else {
                    Log.d("NOTIFY", "Job scheduling failed");
                }
            }
        }
    }

    /**
     * Serialises the list to a JSON array string with Gson and stores it with apply(), which
     * writes asynchronously.
     */
    public void saveArrayList(ArrayList<String> list, String key, Activity activity){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);

        editor.putString(key, json);
        editor.apply();
    }

    public ArrayList<String> getArrayList(String key, Activity activity) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);

        // Null means the key was never saved; onCreate relies on this to seed the defaults.
        if (json == null) return null;

        // The TypeToken keeps the ArrayList<String> element type that erasure would lose, so Gson
        // builds a list of strings.
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return gson.fromJson(json, type);
    }

    public void RefreshSpinner(){

        ArrayList<String> category = getArrayList(category_list_key, mActivity);
        // Same setup as in onCreate, so a rebuilt spinner also puts "view all" first and resets
        // the selection to position 0.
        category.add(0, getString(R.string.view_all));

        Spinner spinner = findViewById(R.id.spinner);
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item_text, category);
        adapter.setDropDownViewResource(R.layout.spinner_item_text2);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id){

                if(pos == 0) cur_selection = "";
                else cur_selection = spinner.getSelectedItem().toString();
                refreshGrid();
            }

            public void onNothingSelected(AdapterView<?> arg0){

            }
        });

        refreshGrid();
    }

    /**
     * Clears the refresh flag read in onResume, so the spinner is rebuilt only once for each time
     * the flag is set.
     */
    public void setFlag(){

        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(mActivity);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Need refresh", "false");
        editor.apply();
    }

    /**
     * Full-screen focusable popup for choosing the sort key. The radio buttons start from
     * cur_sorting. Each tap sets the key and redraws the items behind the popup at once, and the
     * popup stays open until the action text is tapped or it is dismissed.
     */
    public void SortPopup(View v, Activity activity){

        // inflate the layout of the popup window
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.sort_popup, null);
        // create the popup window
        int width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        int height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        boolean focusable = true; // lets taps outside the popup also dismiss it
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);

        // show the popup window
        // which view you pass in doesn't matter, it is only used for the window token
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

        Window window = activity.getWindow();
        // Darkens the status bar to match the popup's backdrop; the light colour is restored
        // whenever the popup closes, by the action text below or by the back key.
        window.setStatusBarColor(ContextCompat.getColor(mActivity, R.color.shadow));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                window.setStatusBarColor(ContextCompat.getColor(mActivity, R.color.light_background));
            }
        });

        RadioButton expiry = popupView.findViewById(R.id.radioButtonExpiry);
        RadioButton quantity = popupView.findViewById(R.id.radioButtonQuantity);

        // Both buttons are set explicitly, as they are not known to share a RadioGroup in this
        // code.
        if(cur_sorting.equals("date")) {
            expiry.setChecked(true);
            quantity.setChecked(false);
        } else {
            expiry.setChecked(false);
            quantity.setChecked(true);
        }

        expiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cur_sorting = "date";
                refreshGrid();
            }
        });

        quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cur_sorting = "quantity";
                refreshGrid();
            }
        });

        TextView action = popupView.findViewById(R.id.action);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dismissing fires the listener above, which restores the status bar colour.
                popupWindow.dismiss();

            }
        });
    }

    public void MenuPopup(View v, Activity activity){

        // inflate the layout of the popup window
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.menu_popup2, null);
        Resources r = mActivity.getResources();
        // Converts 12 dp to pixels for the drop-down's vertical offset below the anchor; at
        // density 3.0 this is 36 px, rounded with Math.round.
        float px = 12 * r.getDisplayMetrics().density;
        // create the popup window
        int width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        int height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        boolean focusable = true; // lets taps outside the popup also dismiss it
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setElevation(10);

        // show the popup window
        // which view you pass in doesn't matter, it is only used for the window token
        popupWindow.showAsDropDown(v, 0, Math.round(px));

        Window window = activity.getWindow();

        TextView fav = popupView.findViewById(R.id.tv_fav);
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent fav = new Intent(mActivity, FrequentUseActivity.class);
                startActivity(fav);
                // Each menu entry starts its screen and then closes the popup, so it is not still
                // open on return.
                popupWindow.dismiss();
            }
        });

        TextView checklist = popupView.findViewById(R.id.tv_checklist);
        checklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent checklist = new Intent(mActivity, CheckListActivity.class);
                startActivity(checklist);
                popupWindow.dismiss();
            }
        });
    }
}
