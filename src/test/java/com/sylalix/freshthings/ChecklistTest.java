/*
 * Drives CheckListActivity through adding, typing, checking, moving, swiping and reopening. After
 * each step it reads the "Checklist" and "Checklist State" preferences to see that the texts and
 * their check states stay in step. row turns a position into its view holder, so the touch helper
 * callback can be called directly instead of through gestures. The last part checks that binding a
 * row again does not pile up text watchers.
 */
package com.sylalix.freshthings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sylalix.freshthings.helper_checklist.ChecklistItemAdapter;
import com.sylalix.freshthings.helper_checklist.ChecklistItemTouchHelperCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChecklistTest {

    private static RecyclerView.ViewHolder row(CheckListActivity checklist, int position) {
        RecyclerView rows = checklist.findViewById(R.id.recyclerview);
        return rows.getChildViewHolder(Screens.row(checklist, R.id.recyclerview, position));
    }

    private static String stored(CheckListActivity checklist, String key) {
        return PreferenceManager.getDefaultSharedPreferences(checklist).getString(key, null);
    }

    @Test
    public void addsTypesChecksMovesAndRemovesRows() {
        CheckListActivity checklist = Robolectric.buildActivity(CheckListActivity.class).setup().get();
        // Each add puts a blank row at position 0, so the text goes there and the stored list ends
        // up in the reverse of the typing order.
        for (String text : new String[] {"milk", "eggs", "salt"}) {
            checklist.findViewById(R.id.bt_add).performClick();
            ((EditText) row(checklist, 0).itemView.findViewById(R.id.et_checklist_item)).setText(text);
        }
        assertEquals("[\"salt\",\"eggs\",\"milk\"]", stored(checklist, "Checklist"));

        // Row 1 is eggs; states are "0" and "1" strings kept at the same index as their texts.
        row(checklist, 1).itemView.findViewById(R.id.cb_checklist_item).performClick();
        assertEquals("[\"0\",\"1\",\"0\"]", stored(checklist, "Checklist State"));

        RecyclerView rows = checklist.findViewById(R.id.recyclerview);
        ChecklistItemTouchHelperCallback callback = new ChecklistItemTouchHelperCallback((ChecklistItemAdapter) rows.getAdapter());
        // Moving row 1 onto row 2 swaps eggs and milk, and eggs' "1" moves with it.
        callback.onMove(rows, row(checklist, 1), row(checklist, 2));
        assertEquals("[\"salt\",\"milk\",\"eggs\"]", stored(checklist, "Checklist"));
        assertEquals("[\"0\",\"0\",\"1\"]", stored(checklist, "Checklist State"));
        // Swiping row 0 drops salt from both lists, leaving eggs' checked state at index 1.
        callback.onSwiped(row(checklist, 0), ItemTouchHelper.END);
        assertEquals("[\"milk\",\"eggs\"]", stored(checklist, "Checklist"));
        assertEquals("[\"0\",\"1\"]", stored(checklist, "Checklist State"));

        checklist.findViewById(R.id.bt_back).performClick();
        assertTrue(checklist.isFinishing());

        // A fresh activity reads the saved lists back, so eggs is still checked at row 1 and
        // unchecking it writes "0" there.
        CheckListActivity reopened = Robolectric.buildActivity(CheckListActivity.class).setup().get();
        assertEquals("eggs", ((EditText) row(reopened, 1).itemView.findViewById(R.id.et_checklist_item)).getText().toString());
        assertTrue(((CheckBox) row(reopened, 1).itemView.findViewById(R.id.cb_checklist_item)).isChecked());
        row(reopened, 1).itemView.findViewById(R.id.cb_checklist_item).performClick();
        assertEquals("[\"0\",\"0\"]", stored(reopened, "Checklist State"));

        // Rebinding a row replaces its text watcher rather than adding one more.
        EditText text = row(reopened, 0).itemView.findViewById(R.id.et_checklist_item);
        // Baseline count after the first bind, compared after three more binds of row 0.
        int watchers = shadowOf(text).getWatchers().size();
        for (int i = 0; i < 3; i++) {
            reopened.<RecyclerView>findViewById(R.id.recyclerview).getAdapter().notifyItemChanged(0);
            // The row view is looked up again after each change, because a rebind may give row 0 a
            // different view.
            text = row(reopened, 0).itemView.findViewById(R.id.et_checklist_item);
        }
        assertEquals(watchers, shadowOf(text).getWatchers().size());
    }
}
