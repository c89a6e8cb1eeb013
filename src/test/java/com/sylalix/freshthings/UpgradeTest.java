/*
 * Robolectric tests of the paid upgrade. Pay and restore leave the "Upgrade" preference unset
 * here, and restore ends with its progress dialog closed and a "Timeout" warning once 20 seconds
 * pass. Setting "Upgrade" to "true" hides the ad view on the main screen after a resume, on the
 * checklist and quick-add screens when they are built, and makes the upgrade screen show its pro
 * text.
 */
package com.sylalix.freshthings;

import static com.sylalix.freshthings.Screens.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Test
    public void payAndRestoreLeaveTheAppUnpaidHere() {
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        // Runs tasks queued on the main looper, so the pay label is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView pay = upgrade.findViewById(R.id.pay);
        assertEquals(upgrade.getString(R.string.pay), pay.getText().toString());
        pay.performClick();

        upgrade.findViewById(R.id.restore).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Moves the paused main-looper clock on by 20 seconds, which runs the delayed timeout that
        // closes the progress dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(progress.isShowing());
        assertEquals("Timeout", ((TextView) popup().getContentView().findViewById(R.id.tv_warning)).getText().toString());

        assertNull(PreferenceManager.getDefaultSharedPreferences(upgrade).getString("Upgrade", null));
    }

    @Test
    public void proHidesTheAdsAndSaysSo() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View ad = main.get().findViewById(R.id.my_template_add);
        // Made visible first, so GONE below shows that the resume hid it.
        ad.setVisibility(View.VISIBLE);

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("Upgrade", "true").apply();
        // Pause and resume make the main screen read the new preference.
        main.pause().resume();
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(View.GONE, Robolectric.buildActivity(CheckListActivity.class).setup().get().findViewById(R.id.my_template_add).getVisibility());
        assertEquals(View.GONE, Robolectric.buildActivity(FrequentUseActivity.class).setup().get().findViewById(R.id.my_template_add).getVisibility());

        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        assertEquals(upgrade.getString(R.string.you_are_pro), ((TextView) upgrade.findViewById(R.id.pay)).getText().toString());
    }
}
