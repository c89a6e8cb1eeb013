/*
 * Robolectric test of the rating prompt: MainActivity is built six times with no dialog showing,
 * the seventh build shows a RatingDialog, and a two-star rating with feedback starts a chooser
 * that wraps an email holding the feedback.
 */
package com.sylalix.freshthings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.codemybrainsout.ratingdialog.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    @Test
    public void asksOnTheSeventhSessionAndSendsLowRatingFeedbackByMail() {
        for (int session = 1; session < 7; session++) {
            Robolectric.buildActivity(MainActivity.class).setup();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog may be null when no dialog was ever created.
            assertFalse(dialog != null && dialog.isShowing());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());

        // Two stars count as a low rating, so submitting sends the typed feedback instead of
        // leaving the app.
        rating.getRatingBarView().setRating(2);
        ((EditText) rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback)).setText("More icons");
        rating.getFormSumbitTextView().performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("More icons", email.getStringExtra(Intent.EXTRA_TEXT));
        // A mailto: selector limits the chooser to email apps while the send intent carries the
        // text.
        assertEquals("mailto:", email.getSelector().getDataString());
    }
}
