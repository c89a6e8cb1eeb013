package com.sylalix.freshthings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Test helpers: follow the screens as the app opens them, and read what the main screen shows.
 */
class Screens {

    /** Starts the activity that from opened last, after checking it is the expected one. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Stores an item expiring the given number of days from today. */
    static void store(String category, String note, int days, String quantity) {
        ClientDatabaseHelper.Initialize(RuntimeEnvironment.getApplication());
        ClientDatabaseHelper.GetInstance().insertData(category, note, inDays(days), quantity, "");
    }

    static String inDays(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
    }

    /** The notes of the items in the main screen's grid, in the order shown. */
    static List<String> grid(Activity main) {
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = main.findViewById(R.id.gridView);
        List<String> notes = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) notes.add(((MyItem) grid.getAdapter().getItem(i)).mNote);
        return notes;
    }

    static MyItem gridItem(Activity main, int position) {
        return (MyItem) ((GridView) main.findViewById(R.id.gridView)).getAdapter().getItem(position);
    }

    /** The quantity stored for the first row of the table. */
    static String storedQuantity() {
        Cursor c = ClientDatabaseHelper.GetInstance().getDataCursor();
        c.moveToFirst();
        String quantity = c.getString(4);
        c.close();
        return quantity;
    }

    /** The view of a RecyclerView's row, once the list is laid out as on a screen. */
    static View row(Activity screen, int list, int position) {
        RecyclerView rows = screen.findViewById(list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
