/*
 * Walks the item screens as a user would, starting from MainActivity. It adds an item with a
 * picked sticker, leaves the add form without saving, and views, edits and deletes stored items
 * from the grid and the list. It also opens each settings screen, and creates and then uses a
 * quick-add item. Screens are chained by taking the intent one screen started and building the
 * next activity from it. After a child finishes, pausing and resuming the main controller makes
 * the main screen reload its grid, whose names and items are then checked.
 */
package com.sylalix.freshthings;

import static com.sylalix.freshthings.Screens.follow;
import static com.sylalix.freshthings.Screens.grid;
import static com.sylalix.freshthings.Screens.gridItem;
import static com.sylalix.freshthings.Screens.popup;
import static com.sylalix.freshthings.Screens.row;
import static com.sylalix.freshthings.Screens.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Calendar;

/**
 * The screens the first commit opens but did not hold: add, view/edit/delete, settings and the
 * quick-add form.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemScreensTest {

    @Test
    public void addsAnItemWithAPickedIcon() {
        // The controller is kept, not just the activity, so the test can pause and resume the
        // screen after the form saves.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.add).performClick();
        AddActivity add = follow(main, AddActivity.class);

        ((Spinner) add.findViewById(R.id.category)).setSelection(1);
        ((EditText) add.findViewById(R.id.et_name)).setText("Milk");
        // Three days ahead, so the grid should report 3 days left.
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DATE, 3);
        ((DatePicker) add.findViewById(R.id.date)).updateDate(expiry.get(Calendar.YEAR), expiry.get(Calendar.MONTH), expiry.get(Calendar.DAY_OF_MONTH));

        add.findViewById(R.id.icon).performClick();
        // The form's sticker request is read back, and a real ChooseIconActivity is built from it
        // to make the pick.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        ChooseIconActivity choose = Robolectric.buildActivity(ChooseIconActivity.class, pick.intent).setup().get();
        ((GridView) choose.findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
        // Delivering the result runs AddActivity.onActivityResult, which encodes the chosen
        // sticker as PNG text and keeps it for save.
        shadowOf(add).receiveResult(pick.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

        add.findViewById(R.id.bt_save).performClick();
        assertTrue(add.isFinishing());
        controller.pause().resume();

        assertEquals(Arrays.asList("Milk"), grid(main));
        MyItem item = gridItem(main, 0);
        // Index 1 of the form's category list is Drink.
        assertEquals("Drink", item.mCategory);
        assertEquals(3, item.mLeft);
        // The quantity field was left empty, so it was saved as "1".
        assertEquals("1", item.mQuantity);
        // The stored icon text must decode back to an image, showing the picked sticker reached
        // the row.
        assertNotNull(new GridViewAdapter(main, null).StringToBitMap(item.mBitmap));
    }

    @Test
    public void backFromTheAddScreenStoresNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built directly, not started by the main screen; back must finish without writing a row,
        // so the grid stays empty.
        AddActivity add = Robolectric.buildActivity(AddActivity.class).setup().get();
        add.findViewById(R.id.bt_back).performClick();
        assertTrue(add.isFinishing());
        assertEquals(Arrays.asList(), grid(main));
    }

    @Test
    public void viewsEditsAndDeletesItems() {
        // Bread has 2 days left and quantity 1, Cheese 9 days and quantity 4, and Bread is first
        // in the grid.
        store("Food", "Bread", 2, "1");
        store("Food", "Cheese", 9, "4");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        GridView gridView = main.findViewById(R.id.gridView);

        // Clicking the first cell's view opens ViewItemActivity for Bread.
        gridView.getAdapter().getView(0, null, gridView).performClick();
        ViewItemActivity view = follow(main, ViewItemActivity.class);
        EditText name = view.findViewById(R.id.et_name);
        assertEquals("Bread", name.getText().toString());
        assertEquals("1", ((EditText) view.findViewById(R.id.et_quantity)).getText().toString());
        assertEquals("Food", ((Spinner) view.findViewById(R.id.category)).getSelectedItem());
        name.setText("Rye bread");
        ((EditText) view.findViewById(R.id.et_quantity)).setText("2");
        // Save rewrites Bread's row; the date is untouched, so 2 days are still left.
        view.findViewById(R.id.bt_save).performClick();
        assertTrue(view.isFinishing());
        controller.pause().resume();
        assertEquals(Arrays.asList("Rye bread", "Cheese"), grid(main));
        assertEquals("2", gridItem(main, 0).mQuantity);
        assertEquals(2, gridItem(main, 0).mLeft);

        // The list row opens the same screen; delete asks first.
        main.findViewById(R.id.list).performClick();
        // In the list, row 1 is Cheese, the item deleted below.
        row(main, R.id.listview, 1).performClick();
        ViewItemActivity other = follow(main, ViewItemActivity.class);
        other.findViewById(R.id.bt_delete).performClick();
        TextView title = popup().getContentView().findViewById(R.id.tv_new_category);
        assertEquals(other.getString(R.string.delete_product), title.getText().toString());
        popup().getContentView().findViewById(R.id.tv_save).performClick();
        assertTrue(other.isFinishing());
        // The grid view is switched back on before the reload, because the checks read the grid.
        main.findViewById(R.id.grid).performClick();
        controller.pause().resume();
        assertEquals(Arrays.asList("Rye bread"), grid(main));
    }

    @Test
    public void settingsOpenEachOfItsScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu icon opens settings; each of its entries must then start its own screen.
        main.findViewById(R.id.iv_menu).performClick();
        SettingActivity settings = follow(main, SettingActivity.class);

        settings.findViewById(R.id.tv_category).performClick();
        follow(settings, EditCategoryActivity.class);
        settings.findViewById(R.id.tv_notification).performClick();
        follow(settings, NotificationActivity.class);
        settings.findViewById(R.id.tv_upgrade).performClick();
        follow(settings, UpgradeActivity.class);

        settings.findViewById(R.id.bt_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void savesAQuickAddItemAndAddsItToTheItems() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The tv_fav entry of the main menu popup starts FrequentUseActivity, which is built from
        // that started intent.
        main.findViewById(R.id.menu).performClick();
        popup().getContentView().findViewById(R.id.tv_fav).performClick();
        ActivityController<FrequentUseActivity> quick = Robolectric.buildActivity(FrequentUseActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        quick.get().findViewById(R.id.add).performClick();
        AddFrequentUseActivity form = follow(quick.get(), AddFrequentUseActivity.class);

        ((EditText) form.findViewById(R.id.et_name)).setText("Yogurt");
        ((EditText) form.findViewById(R.id.et_shelf)).setText("5");
        ((EditText) form.findViewById(R.id.et_quantity)).setText("3");
        // Category stays at index 0, Food, and shelf 5 and quantity 3 are saved with the quick-add
        // item.
        form.findViewById(R.id.bt_save).performClick();
        assertTrue(form.isFinishing());
        // Resuming the quick-add screen must show the new item as row 0.
        quick.pause().resume();

        View row = row(quick.get(), R.id.recyclerview, 0);
        assertEquals("Yogurt", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // Adding it stores a dated item in the database.
        row.findViewById(R.id.add).performClick();

        controller.pause().resume();
        assertEquals(Arrays.asList("Yogurt"), grid(main));
        // The 5 shelf days become 5 days left.
        assertEquals(5, gridItem(main, 0).mLeft);
        assertEquals("3", gridItem(main, 0).mQuantity);
        assertEquals("Food", gridItem(main, 0).mCategory);
    }
}
