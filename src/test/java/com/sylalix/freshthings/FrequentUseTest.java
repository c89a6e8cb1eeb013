/*
 * Tests FrequentUseActivity with quick-add items written straight into the "Frequent Use"
 * preference as JSON before the screen is built. The tests check each row's shelf-days and
 * quantity text, and that a row's add button stores a database row dated its shelf days ahead.
 * They also check that a long press asks before deleting, and that the info button opens a popup
 * that its cancel closes.
 */
package com.sylalix.freshthings;

import static com.sylalix.freshthings.Screens.inDays;
import static com.sylalix.freshthings.Screens.popup;
import static com.sylalix.freshthings.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FrequentUseTest {

    private FrequentUseActivity open(FrequentItem... items) {
        // Written before buildActivity so the screen reads these items when it is created; called
        // with no items it stores an empty list.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Frequent Use", new Gson().toJson(Arrays.asList(items))).apply();
        return Robolectric.buildActivity(FrequentUseActivity.class).setup().get();
    }

    @Test
    public void addStoresAnItemExpiringAfterItsShelfDays() {
        FrequentUseActivity quick = open(new FrequentItem("Food", "Bread", 1, "2", null), new FrequentItem("Drink", "Milk", 0, "1", null));
        // One day uses the singular day string and zero days the days2 string, each after a colon
        // and the count.
        assertEquals(": 1 " + quick.getString(R.string.day), ((TextView) row(quick, R.id.recyclerview, 0).findViewById(R.id.tv_day)).getText().toString());
        assertEquals(": 0 " + quick.getString(R.string.days2), ((TextView) row(quick, R.id.recyclerview, 1).findViewById(R.id.tv_day)).getText().toString());
        // Quantity shows after a multiplication sign, so "2" reads as ×2.
        assertEquals("\u00d72", ((TextView) row(quick, R.id.recyclerview, 0).findViewById(R.id.tv_qty)).getText().toString());

        row(quick, R.id.recyclerview, 0).findViewById(R.id.add).performClick();
        assertEquals(quick.getString(R.string.successfully_add), ((TextView) popup().getContentView().findViewById(R.id.tv_warning)).getText().toString());
        // The database holds only the added item, so the first row is it; columns 1 to 4 are
        // category, name, date and quantity, and the date is compared with inDays(1) for its one
        // shelf day.
        Cursor c = ClientDatabaseHelper.GetInstance().getDataCursor();
        c.moveToFirst();
        assertEquals(Arrays.asList("Food", "Bread", inDays(1), "2"), Arrays.asList(c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
    }

    @Test
    public void longPressAsksAndDeletes() {
        FrequentUseActivity quick = open(new FrequentItem("Food", "Bread", 1, "2", null), new FrequentItem("Drink", "Milk", 0, "1", null));
        row(quick, R.id.recyclerview, 0).performLongClick();
        assertEquals(quick.getString(R.string.delete_product), ((TextView) popup().getContentView().findViewById(R.id.tv_new_category)).getText().toString());
        popup().getContentView().findViewById(R.id.tv_save).performClick();
        // A focus change is delivered to the screen before the row count is checked.
        quick.onWindowFocusChanged(true);
        RecyclerView rows = quick.findViewById(R.id.recyclerview);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Milk", ((TextView) row(quick, R.id.recyclerview, 0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void infoButtonShowsTheInfoPopup() {
        FrequentUseActivity quick = open();
        quick.findViewById(R.id.faq).performClick();
        assertTrue(popup().isShowing());
        popup().getContentView().findViewById(R.id.cancel).performClick();
        assertFalse(popup().isShowing());
    }
}
