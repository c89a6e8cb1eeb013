/*
 * Exercises EditCategoryActivity against a main screen built with two stored items, Bread in Food
 * and Tea in Drink. The helpers type a name into a row and return the warning its save shows, or
 * read the stored "Category List" JSON. The tests add and rename, refuse empty or duplicate names,
 * and delete a category. Each then pauses and resumes the main controller so it reloads, and
 * checks its spinner and grid.
 */
package com.sylalix.freshthings;

import static com.sylalix.freshthings.Screens.grid;
import static com.sylalix.freshthings.Screens.gridItem;
import static com.sylalix.freshthings.Screens.popup;
import static com.sylalix.freshthings.Screens.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    private ActivityController<MainActivity> main;
    private EditCategoryActivity edit;

    /**
     * Items are stored before MainActivity is built, so its grid starts with both; the category
     * screen is built afterwards.
     */
    @Before
    public void openTheCategories() {
        store("Food", "Bread", 1, "1");
        store("Drink", "Tea", 2, "1");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        edit = Robolectric.buildActivity(EditCategoryActivity.class).setup().get();
    }

    private View row(int position) {
        return Screens.row(edit, R.id.recyclerview, position);
    }

    /**
     * Types name into the row's field, presses that row's save and returns the popup's warning
     * text, which the tests compare with the saved, empty and exists strings.
     */
    private String rename(int position, String name) {
        ((EditText) row(position).findViewById(R.id.name)).setText(name);
        row(position).findViewById(R.id.save).performClick();
        return ((TextView) popup().getContentView().findViewById(R.id.tv_warning)).getText().toString();
    }

    private String stored() {
        return PreferenceManager.getDefaultSharedPreferences(edit).getString("Category List", null);
    }

    @Test
    public void addsAndRenamesCategoriesAndTheMainSpinnerReloads() {
        // "other" is never shown, so it can't be renamed or deleted.
        assertEquals(4, ((RecyclerView) edit.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // The added row lands at position 4, after the four shown categories, which is why
        // rename(4, ...) names it.
        edit.findViewById(R.id.bt_add).performClick();
        assertEquals(edit.getString(R.string.saved), rename(4, "Frozen"));
        assertEquals(edit.getString(R.string.saved), rename(0, "Bakery"));
        // A rename replaces the name in place, so Food becomes Bakery at index 0, while the added
        // name is appended after Other.
        assertEquals("[\"Bakery\",\"Drink\",\"Document\",\"Cosmetics\",\"Other\",\"Frozen\"]", stored());

        edit.findViewById(R.id.bt_back).performClick();
        main.pause().resume();
        Spinner spinner = main.get().findViewById(R.id.spinner);
        // Frozen is stored at index 5; the spinner's leading "view all" entry shifts it to 6.
        assertEquals("Frozen", spinner.getItemAtPosition(6));
        // Bread's category follows the rename.
        assertEquals("Bakery", gridItem(main.get(), 0).mCategory);
        // The main screen clears this flag once it has reloaded.
        assertEquals("false", PreferenceManager.getDefaultSharedPreferences(edit).getString("Need refresh", null));
    }

    @Test
    public void refusesAnEmptyOrExistingName() {
        // Neither refused rename may write the list or change any item's category.
        String before = stored();
        assertEquals(edit.getString(R.string.category_empty), rename(0, ""));
        assertEquals(edit.getString(R.string.category_exist), rename(0, "Drink"));
        assertEquals(before, stored());
        assertEquals("Food", gridItem(main.get(), 0).mCategory);
    }

    @Test
    public void deleteMovesItsItemsToOther() {
        // Row 1 is Drink, the category Tea belongs to.
        row(1).findViewById(R.id.delete).performClick();
        assertEquals(edit.getString(R.string.delete_category), ((TextView) popup().getContentView().findViewById(R.id.tv_new_category)).getText().toString());
        popup().getContentView().findViewById(R.id.tv_save).performClick();
        assertTrue(edit.isFinishing());
        assertEquals("[\"Food\",\"Document\",\"Cosmetics\",\"Other\"]", stored());

        main.pause().resume();
        // Both items stay, and Tea, taken out of Drink, is now filed under Other.
        assertEquals(Arrays.asList("Bread", "Tea"), grid(main.get()));
        assertEquals("Other", gridItem(main.get(), 1).mCategory);
        // Four stored categories plus the spinner's "view all" entry give five.
        assertEquals(5, ((Spinner) main.get().findViewById(R.id.spinner)).getCount());
    }
}
