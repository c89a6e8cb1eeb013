/*
 * Robolectric tests of the main screen, which fill the store through Screens.store before building
 * MainActivity so that setup reads those rows, then drive clicks, popups and the spinner and check
 * the grid, the list, the expiry count and the emoji. Screens.grid reads notes straight from the
 * grid adapter, and popup returns the latest PopupWindow, which is how the sort and menu popups
 * are reached. The empty-store test relies on each test starting with nothing stored.
 */
package com.sylalix.freshthings;

import static com.sylalix.freshthings.Screens.follow;
import static com.sylalix.freshthings.Screens.grid;
import static com.sylalix.freshthings.Screens.popup;
import static com.sylalix.freshthings.Screens.store;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Compares by resource id: the shadow reports which drawable id the milk emoji image was
     * created from, so asserts can use R.drawable constants.
     */
    private static int emoji(MainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.milk_emoji)).getDrawable()).getCreatedFromResId();
    }

    private static String count(MainActivity main) {
        return ((TextView) main.findViewById(R.id.quantity)).getText().toString();
    }

    @Test
    public void showsFiltersAndSortsTheItems() {
        // Days left are -1 for Juice, 4 for Ham and 10 for Eggs; quantities are strings, so
        // ordering them as numbers is what the sort must do.
        store("Food", "Eggs", 10, "12");
        store("Drink", "Juice", -1, "2");
        store("Food", "Ham", 4, "9");
        // setup() takes the activity through create, start and resume, so the grid is already
        // filled when the first assertion runs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Days left, expired first.
        assertEquals(Arrays.asList("Juice", "Ham", "Eggs"), grid(main));

        // The sort popup orders by quantity, parsed as a number.
        main.findViewById(R.id.sort).performClick();
        // Rice is stored after the activity exists and still appears below, so choosing a sort
        // reads the store again. Its quantity "10" tells numeric order (2, 9, 10, 12) from text
        // order, which would give "10", "12", "2", "9" (Rice, Eggs, Juice, Ham).
        store("Food", "Rice", 40, "10");
        ((RadioButton) popup().getContentView().findViewById(R.id.radioButtonQuantity)).performClick();
        assertEquals(Arrays.asList("Juice", "Ham", "Rice", "Eggs"), grid(main));
        ((RadioButton) popup().getContentView().findViewById(R.id.radioButtonExpiry)).performClick();
        // By expiry: Juice -1, Ham 4, Eggs 10, Rice 40.
        assertEquals(Arrays.asList("Juice", "Ham", "Eggs", "Rice"), grid(main));
        popup().getContentView().findViewById(R.id.action).performClick();

        // The category spinner: "view all" first, then the stored categories.
        Spinner spinner = main.findViewById(R.id.spinner);
        assertEquals(main.getString(R.string.view_all), spinner.getItemAtPosition(0));
        // Position 2 narrows the grid to the one Drink item.
        spinner.setSelection(2);
        assertEquals(Arrays.asList("Juice"), grid(main));
        // A category with no stored items empties the grid, and first_img, the empty-state image,
        // shows again.
        spinner.setSelection(3);
        assertEquals(Arrays.asList(), grid(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.first_img).getVisibility());
        spinner.setSelection(0);
        assertEquals(4, grid(main).size());
        assertEquals(View.GONE, main.findViewById(R.id.first_img).getVisibility());

        // The list view shows the same items.
        main.findViewById(R.id.list).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.gridView).getVisibility());
        RecyclerView list = main.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(4, list.getAdapter().getItemCount());
        main.findViewById(R.id.grid).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.gridView).getVisibility());
    }

    @Test
    public void countsWhatExpiresWithinTheRange() {
        // Days left -1, 0, 7 and 8 probe both edges of the default range; only two are counted,
        // Today and Last day by their names, so expired items and those past day 7 are left out.
        store("Food", "Expired", -1, "1");
        store("Food", "Today", 0, "1");
        store("Food", "Last day", 7, "1");
        store("Food", "Later", 8, "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("2", count(main));
        // Two items due gives the milk1 emoji.
        assertEquals(R.drawable.milk1, emoji(main));
        assertEquals(main.getString(R.string.message_item_expire), ((TextView) main.findViewById(R.id.message)).getText().toString());

        // Three more items due in one day raise the count to 5; refreshGrid re-reads the store
        // without rebuilding the activity, and the emoji becomes milk_shock.
        for (int i = 0; i < 3; i++) store("Food", "More", 1, "1");
        main.refreshGrid();
        assertEquals("5", count(main));
        assertEquals(R.drawable.milk_shock, emoji(main));

        main.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.constraintLayout_message).getVisibility());
    }

    @Test
    public void anEmptyStoreShowsTheEmptyStateAndTheCalmEmoji() {
        // No stored items: the count reads "0", the emoji is milk_cool and the empty-state image
        // shows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("0", count(main));
        assertEquals(R.drawable.milk_cool, emoji(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.first_img).getVisibility());
    }

    @Test
    public void tileShowsDaysLeftOrExpired() {
        store("Food", "Old", -3, "1");
        store("Food", "Soon", 0, "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.gridView);
        // Expired first, so position 0 is Old (-3 days) and its tile shows the expire string
        // rather than a negative number; Soon at position 1 shows "0 d".
        assertEquals(main.getString(R.string.expire), ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.left)).getText().toString());
        assertEquals("0 d", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.left)).getText().toString());
    }

    @Test
    public void listQuantityPlusAndMinusStopAtZero() {
        store("Food", "Apples", 3, "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.list).performClick();
        // Screens.row lays the list out first, because a RecyclerView binds no rows until it is
        // measured and laid out.
        View row = Screens.row(main, R.id.listview, 0);

        row.findViewById(R.id.ll_show_qty).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_edit_qty).getVisibility());
        // Plus takes the stored "1" to "2"; then three minus clicks go 2 to 1 to 0 and stay at 0,
        // both on screen and in the store.
        row.findViewById(R.id.plus).performClick();
        assertEquals("2", Screens.storedQuantity());
        row.findViewById(R.id.minus).performClick();
        row.findViewById(R.id.minus).performClick();
        row.findViewById(R.id.minus).performClick();
        assertEquals("0", ((TextView) row.findViewById(R.id.qty2)).getText().toString());
        assertEquals("0", Screens.storedQuantity());
    }

    /**
     * Scrolls the list a step at a time, in a window of a few rows, until the row at the position
     * shows. On the way, every row bound again below the first has its quantity editor closed.
     */
    private static View scrolledRow(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.listview);
        // An exact 1000×400 window holds only a few rows, so scrolling recycles row views and
        // rebinds them to other items.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 400);
        // Scrolls up (-50) when the target lies above the first attached row, otherwise down.
        int step = position < list.getChildAdapterPosition(list.getChildAt(0)) ? -50 : 50;
        // At most 100 steps of 50 pixels; if the target is still unbound after that, the lookup
        // returns null and the last line fails the test.
        for (int i = 0; i < 100 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            list.scrollBy(0, step);
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                // Position 0 is left out because the test opens that row's editor itself; any
                // other row showing the editor would mean a recycled view kept the previous item's
                // state.
                if (list.getChildAdapterPosition(row) > 0) assertEquals(View.GONE, row.findViewById(R.id.ll_edit_qty).getVisibility());
            }
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void scrolledListRowsShowAndEditTheirOwnQuantity() {
        // Fourteen items ordered by days left: Juice (0 days, quantity "0") is at position 0,
        // Items 1 to 12 follow, and Jam (20 days, quantity "5") is at position 13.
        store("Food", "Jam", 20, "5");
        for (int i = 1; i <= 12; i++) store("Food", "Item " + i, i, "3");
        store("Drink", "Juice", 0, "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.list).performClick();
        View juice = scrolledRow(main, 0);
        juice.findViewById(R.id.ll_show_qty).performClick();
        // Raises Juice from 0 to 1 in a row view that will be recycled on the way down.
        juice.findViewById(R.id.plus).performClick();

        View jam = scrolledRow(main, 13);
        jam.findViewById(R.id.ll_show_qty).performClick();
        // Jam's editor must show its own "5", not the value left by the row edited for Juice.
        assertEquals("5", ((TextView) jam.findViewById(R.id.qty2)).getText().toString());
        jam.findViewById(R.id.plus).performClick();

        // Back at the top, Juice shows what was stored, and + goes on from it.
        juice = scrolledRow(main, 0);
        // The multiplication sign followed by Juice's stored 1, so the rebound row reads the
        // stored quantity.
        assertEquals("\u00d71", ((TextView) juice.findViewById(R.id.qty)).getText().toString());
        juice.findViewById(R.id.ll_show_qty).performClick();
        juice.findViewById(R.id.plus).performClick();

        main.findViewById(R.id.grid).performClick();
        // Juice went 0, 1, 2 and Jam 5, 6; reading the grid adapter checks what was stored, not
        // what the rows show.
        assertEquals("2", Screens.gridItem(main, 0).mQuantity);
        assertEquals("6", Screens.gridItem(main, 13).mQuantity);
    }

    @Test
    public void menuOpensTheChecklistAndTheQuickAddScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu).performClick();
        popup().getContentView().findViewById(R.id.tv_checklist).performClick();
        // Screens.follow checks the intent the activity started and builds the CheckListActivity
        // it names.
        follow(main, CheckListActivity.class);
        main.findViewById(R.id.menu).performClick();
        popup().getContentView().findViewById(R.id.tv_fav).performClick();
        follow(main, FrequentUseActivity.class);
    }
}
