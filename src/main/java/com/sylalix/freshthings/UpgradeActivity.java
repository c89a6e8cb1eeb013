/*
 * Shows the upgrade screen, hands the purchase and restore views to a BillingManager, and shows
 * the pro label on the purchase view when the stored "Upgrade" preference marks the app as
 * upgraded.
 */
package com.sylalix.freshthings;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class UpgradeActivity extends AppCompatActivity {

    private Button bt_back;
    private Activity mActivity;

    private BillingManager billingManager;
    private TextView button_lifetime;
    private TextView retrieve;

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        mActivity = UpgradeActivity.this;

        button_lifetime = (TextView) findViewById(R.id.pay);
        bt_back = (Button) findViewById(R.id.bt_back);
        retrieve = (TextView)findViewById(R.id.restore);



        billingManager = new BillingManager(mActivity, button_lifetime, retrieve);

        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to whichever screen opened it.
                UpgradeActivity.this.finish();
            }
        });

        boolean isPro = isPro(mActivity);
        if (isPro){
            button_lifetime.setText(R.string.you_are_pro);
        }
    }

    public boolean isPro(Activity mActivity){
        String status = PreferenceManager.getDefaultSharedPreferences(mActivity)
                .getString("Upgrade","false");
        // Only the exact string "true" counts as pro; a missing preference defaults to "false".
        if (status.equals("true")){
            return true;
        }
        else {
            return false;
        }
    }




}
