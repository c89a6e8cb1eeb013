/*
 * Notification settings screen that writes two preferences read by MainActivity. The switch stores
 * "Notify" as "true" or "false" and schedules or cancels the hourly job with the same id 0 that
 * MainActivity.Notify uses, so the two never add a second job. The number picker stores "Reminder
 * Range" (1 to 30 days), which refreshGrid uses to count due items and to fill its message.
 */
package com.sylalix.freshthings;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class NotificationActivity extends AppCompatActivity {

    private NumberPicker numberPicker;
    private TextView message;

    private static final String TAG = "MainActivity";
    /**
     * Must match MainActivity's job id: the duplicate check and cancel() below both rely on it.
     */
    private static final int NOTIFICATION_JOB_ID = 0;
    private static final long ONE_HOUR_INTERVAL = 3600*1000;

    private Activity mActivity;

    Button bt_back;
    Switch mSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mActivity = this;

        setContentView(R.layout.activity_notification);

        bt_back = findViewById(R.id.bt_back);
        mSwitch = findViewById(R.id.switch2);

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(mActivity);
        String notify = sharedPreferences.getString("Notify", "true");
        // Starts the switch from the stored preference, with "true" as the default, as in
        // MainActivity.Notify.
        if(notify.equals("true")) mSwitch.setChecked(true);
        else mSwitch.setChecked(false);

        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Turning it on saves "true", then schedules the job only if no pending job has id
                // 0. This job needs some network connection before it runs.
                if(isChecked) {

                    SharedPreferences preferences =
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("Notify", "true");
                    editor.apply();

                    JobScheduler scheduler = (JobScheduler) getSystemService( JOB_SCHEDULER_SERVICE );

                    boolean hasBeenScheduled = false;
                    for ( JobInfo jobInfo : scheduler.getAllPendingJobs() ) {
                        if ( jobInfo.getId() == NOTIFICATION_JOB_ID ) {
                            hasBeenScheduled = true;
                            break;
                        }
                    }

                    if ( hasBeenScheduled == false ) {

                        ComponentName componentName = new ComponentName(mActivity, NotificationJobService.class);
                        JobInfo info = new JobInfo.Builder(NOTIFICATION_JOB_ID, componentName)
                                .setRequiresCharging(false)
                                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                                .setRequiresDeviceIdle(false)
                                .setPersisted(true)
                                .setPeriodic(ONE_HOUR_INTERVAL)
                                .build();

                        int resultCode = scheduler.schedule(info);
                        if (resultCode == JobScheduler.RESULT_SUCCESS) {
                            Log.d(TAG, "Job scheduled");
                        } else {
                            Log.d(TAG, "Job scheduling failed");
                        }

                    }
                }
                else{

                    JobScheduler scheduler = (JobScheduler) getSystemService( JOB_SCHEDULER_SERVICE );
                    // Cancelling removes the pending job. Saving "false" keeps MainActivity.Notify
                    // from scheduling it again on the next launch.
                    scheduler.cancel( NOTIFICATION_JOB_ID );
                    Log.d(TAG, "Job cancelled");

                    SharedPreferences preferences =
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("Notify", "false");
                    editor.apply();
                }
            }
        });

        numberPicker = findViewById(R.id.numberPicker1);
        message = findViewById(R.id.message);

        setNumberPicker();
    }

    // Method to Set Number Picker
    public void setNumberPicker()
    {
        int days = PreferenceManager.getDefaultSharedPreferences(mActivity).getInt("Reminder Range", 7);
        // Replaces every "7" in the resource text with the stored range, e.g. 14 turns "7 days"
        // into "14 days".
        message.setText(mActivity.getString(R.string.remind_when).replace("7", String.valueOf(days)));

        numberPicker.setMaxValue(30);
        numberPicker.setMinValue(1);
        // Set after the bounds, because NumberPicker clamps its value into [min, max]. Set before
        // setMaxValue, a stored 14 would be clamped.
        numberPicker.setValue(days);
        numberPicker.setOnValueChangedListener(
                new NumberPicker.OnValueChangeListener() {

                    @Override
                    public void onValueChange(NumberPicker picker,
                                              int oldVal, int newVal) {

                        SharedPreferences preferences =
                                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = preferences.edit();
                        // Saved at once on each change; MainActivity reads the new value the next
                        // time it runs refreshGrid, which happens on every onResume.
                        editor.putInt("Reminder Range", newVal);
                        editor.apply();
                        message.setText(mActivity.getString(R.string.remind_when).replace("7", String.valueOf(newVal)));


                    }
                });
    }
}
