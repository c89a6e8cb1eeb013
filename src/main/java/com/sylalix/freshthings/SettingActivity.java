/*
 * Settings screen: back closes it, and each of three text entries is wired through open to start
 * its own screen. onCreate must call setContentView before the open calls, because open finds each
 * entry by id, and mActivity must be set first because each click listener builds its Intent from
 * it.
 */
package com.sylalix.freshthings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Settings: one entry each for the categories, the notification settings and the upgrade.
 */
public class SettingActivity extends AppCompatActivity {

    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mActivity = this;

        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        open(R.id.tv_category, EditCategoryActivity.class);
        open(R.id.tv_notification, NotificationActivity.class);
        open(R.id.tv_upgrade, UpgradeActivity.class);
    }

    /**
     * Binds a click on the view with this id to starting screen; each call makes its own listener,
     * so each entry keeps its own class.
     */
    private void open(int id, Class<? extends Activity> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, screen));
            }
        });
    }
}
