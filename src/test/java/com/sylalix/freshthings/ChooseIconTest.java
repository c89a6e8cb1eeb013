/*
 * Checks that ChooseIconActivity's grid offers 39 stickers whose items match its imageName array
 * and each resolve to a drawable. A tap must return RESULT_OK with the tapped name in the
 * "drawable" extra, and back must return RESULT_CANCELED with no such extra.
 */
package com.sylalix.freshthings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseIconTest {

    @Test
    public void aTapReturnsTheStickerName() {
        ChooseIconActivity choose = Robolectric.buildActivity(ChooseIconActivity.class).setup().get();
        GridView grid = choose.findViewById(R.id.grid_view);
        ListAdapter stickers = grid.getAdapter();
        assertEquals(39, stickers.getCount());
        for (int i = 0; i < stickers.getCount(); i++) {
            // The grid shows and the tap returns the same sticker, and each has its image.
            assertEquals(choose.imageName[i], stickers.getItem(i));
            // AddActivity resolves the returned name the same way, and getIdentifier gives 0 for a
            // name with no drawable.
            assertNotEquals(0, choose.getResources().getIdentifier(choose.imageName[i], "drawable", choose.getPackageName()));
        }

        // A null view still reaches the item click listener; position 8 must return the carrot
        // sticker's name.
        grid.performItemClick(null, 8, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals("stickrt_carrot", shadowOf(choose).getResultIntent().getStringExtra("drawable"));
    }

    @Test
    public void backCancels() {
        ChooseIconActivity choose = Robolectric.buildActivity(ChooseIconActivity.class).setup().get();
        choose.findViewById(R.id.bt_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(choose).getResultCode());
        // The result intent is expected to exist but to carry no name.
        assertNull(shadowOf(choose).getResultIntent().getStringExtra("drawable"));
    }
}
