/*
 * Counts stored items whose expiry date falls within a reminder range and, during daytime hours,
 * posts at most one notification per calendar day. onStartJob hands off to a worker thread, which
 * calls numExpire (database rows through Daybetween) and then compares today's date with a "Last
 * Notify Time" list kept as JSON in default shared preferences through getArrayList and
 * saveArrayList. The "Reminder Range" preference, default 7, sets both the counting window and the
 * number shown in the message. When the worker finishes its checks it calls jobFinished without
 * asking for a reschedule.
 */
package com.sylalix.freshthings;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

// JobService to be scheduled by the JobScheduler.
public class NotificationJobService extends JobService {
    private static final String TAG = "NotificationJobService";

    /**
     * Set by onStopJob and read by the worker thread only once, before it starts any work.
     */
    private boolean jobCancelled = false;

    //Notify
    NotificationManager mNotifyManager;
    private static final String PRIMARY_CHANNEL_ID = "primary_notification_channel";


    @Override
    public boolean onStartJob(JobParameters params) {
        //perform the work on a background thread
        //We will run a search which will be used to find out if we can send a notification or not.
        Log.d(TAG, "Job started scheduling");

        doBackgroundWork(params, this);




        // Returning true tells the scheduler the job is still running, so the worker thread must
        // end it with jobFinished.
        return true;   //the work continues on another thread
    }

    private void doBackgroundWork(final JobParameters params, final NotificationJobService notificationJobService) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (jobCancelled) {
                    return;
                }

                Calendar rightNow = Calendar.getInstance();
                // HOUR_OF_DAY is 0 to 23 in the device's default time zone.
                int hour = rightNow.get(Calendar.HOUR_OF_DAY);  //current Hour
                Log.e(TAG, "JOB SERVICE Current Hour: " + String.valueOf(hour));

                int count = numExpire();
                // With nothing about to expire there is nothing to report, whatever the hour.
                if (count == 0){
                    jobFinished(params,false);
                    return;
                }
                else {
                    // Notifications only go out from 10:00 up to 19:59; for example, hour 20 stops
                    // here and hour 10 goes on.
                    if(hour < 10 || hour >= 20){
                        Log.d(TAG, "Job finished without notification");
                        jobFinished(params,false);
                    }
                    else {
                        //check if there is previous saved notification time
                        Date currentTime = Calendar.getInstance().getTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String currentDate = sdf.format(currentTime);

                        // The list holds a single entry, the yyyy-MM-dd date of the last
                        // notification.
                        ArrayList<String> dateList = getArrayList("Last Notify Time", getApplicationContext());
                        if (dateList == null){
                            // On the first run there is no stored list, so it is seeded with an
                            // empty entry; get(0) then works, and the entry can never equal a
                            // formatted date.
                            dateList = new ArrayList<String>();
                            dateList.add("");
                            saveArrayList(dateList,"Last Notify Time", getApplicationContext());
                        }
                        String lastDate = dateList.get(0);

                        // An equal date means a notification already went out today, so the job
                        // ends at the else branch without a second one.
                        if (!lastDate.equals(currentDate)){
                            Log.d(TAG, "It is the time for notification");
                            final Intent i = new Intent(notificationJobService, SplashActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            final PendingIntent contentIntent = PendingIntent.getActivity(notificationJobService,
                                    0 /* Request code */, i,
                                    PendingIntent.FLAG_IMMUTABLE);

                            // Also assigns mNotifyManager, so it must run before the notify call
                            // below.
                            createNotificationChannel();

                            NotificationCompat.Builder builder = new NotificationCompat.Builder(notificationJobService, PRIMARY_CHANNEL_ID);


                            // Read the same way as in numExpire, so the window in the text matches
                            // the one used to count.
                            int range = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("Reminder Range", 7);

                            String contentText = String.valueOf(count) + " ";
                            String item = getString(R.string.job_running);
                            // Every "7" character in the job_running text becomes the current
                            // range; for example, a range of 3 turns each "7" into "3".
                            item = item.replace("7", String.valueOf(range));
                            contentText = contentText + item;

                            builder.setSmallIcon(R.drawable.job_logo)
                                    .setContentTitle(getString(R.string.job_service))
                                    .setContentText(contentText)
                                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                                    .setContentIntent(contentIntent)
                                    .setAutoCancel(true);  //The notification is closed after the user has tapped it.

                            // Id 0 is used every time, so a new post replaces any earlier
                            // notification from this job still on screen.
                            mNotifyManager.notify(0, builder.build());

                            //We need to tell the system that the job has finished.
                            Log.d(TAG, "Job finished with notification");
                            // Writing today's date makes later runs on the same day take the else
                            // branch.
                            dateList.clear();
                            dateList.add(currentDate);
                            saveArrayList(dateList, "Last Notify Time", getApplicationContext());
                            jobFinished(params,false);

                        }
                        else{
                            jobFinished(params,false);
                            return;
                        }
                    }
                }
            }
        }).start();

    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d(TAG, "Job cancelled before completion");
        jobCancelled = true;
        // Returning true asks the scheduler to retry the job later.
        return true;
    }

    //This method is used to create a notification channel
    private void createNotificationChannel() {
        String name = getString(R.string.job_service_notification);
        String desc = getString(R.string.notification_channel_description);


        // IMPORTANCE_HIGH lets the channel show heads-up alerts; creating a channel that already
        // exists with the same id does not make a second one.
        NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);

        notificationChannel
                .setDescription(desc);
        notificationChannel
                .enableLights(true);
        notificationChannel
                .setLightColor(Color.RED);
        notificationChannel
                .enableVibration(true);

        mNotifyManager = getSystemService(NotificationManager.class);
        mNotifyManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Serializes the list to JSON under the given key; apply writes to disk asynchronously.
     */
    public void saveArrayList(ArrayList<String> list, String key, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    public ArrayList<String> getArrayList(String key, Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        if (json == null){
            // A missing key gives null rather than an empty list, so callers must check for it.
            return null;
        }
        Type type = new TypeToken<ArrayList<String>>(){}.getType();
        return gson.fromJson(json, type);
    }

    //count the number of fresh items will be expired
    public int numExpire(){
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf.format(currentTime);

        ClientDatabaseHelper.Initialize(this);
        // Column 3 of each row is read as the expiry date and must be yyyy-MM-dd to parse.
        Cursor cursor = ClientDatabaseHelper.GetInstance().getDataCursor();

        int count = 0;

        while (cursor.moveToNext()) {
            String expireDate = cursor.getString(3);

            //calculate the days between current and expireDate
            long days = Daybetween(currentDate, expireDate);

            //check the preference manager
            int range = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("Reminder Range", 7);

            // Items already past expiry (negative days) are not counted; with a range of 7, an
            // item due in 3 days counts and one from yesterday does not.
            if (days <= range && days >= 0){
                count++;
            }
        }
        cursor.close();

        return count;
    }



    //The following calculate the number of days between the fresh item expire date and current date.
    public long Daybetween(String currentDate, String expire){
        // Both strings use this pattern, so the result counts whole calendar days.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date d1;
        Date d2;

        try {
            d1 = sdf.parse(currentDate);
            d2 = sdf.parse(expire);
        }
        catch (Exception e) {
            e.printStackTrace();
            // A date that fails to parse gives 0, which numExpire treats as expiring today.
            return 0;
        }

        // Get msec from each, and subtract.
        long diff = d2.getTime() - d1.getTime();
        // Whole days by integer division: both are UTC midnights, so a clock change takes no hour
        // off. For example, an expiry three days after today differs by 259200000 ms, giving 3.
        long diffDays = diff / (24 * 60 * 60 * 1000);

        return diffDays;
    }

}
