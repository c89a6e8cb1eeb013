/*
 * Opens an existing row in the inherited add form. onCreate lets AddActivity build the form and
 * its category spinner, then reads the id from the intent and scans every database row, filling
 * the fields from the one whose id matches. It then shows the delete button. Save and delete both
 * go through ClientDatabaseHelper with that same id, and AddActivity's save listener finishes the
 * screen after the overridden save runs.
 */
package com.sylalix.freshthings;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows the item whose id comes in the "ID" extra on the add screen's form. Save rewrites that
 * row; delete asks first, then removes it.
 */
public class ViewItemActivity extends AddActivity {

    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default is -1 when the extra is absent, so the scan below fills nothing unless a row
        // carries that id.
        id = getIntent().getIntExtra("ID", -1);

        Cursor c = ClientDatabaseHelper.GetInstance().getDataCursor();
        while (c.moveToNext()) {
            // Columns are read by index: 0 id, 1 category, 2 name, 3 date, 4 quantity, 5 icon.
            if (c.getInt(0) != id) continue;
            // A category missing from the list gives indexOf -1, which Math.max turns into the
            // first entry.
            category.setSelection(Math.max(0, categories.indexOf(c.getString(1))));
            name.setText(c.getString(2));
            // The date is split on dashes; DatePicker months start at zero, so a stored month 03
            // becomes 2.
            String[] ymd = c.getString(3).split("-");
            date.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
            quantity.setText(c.getString(4));
            // showIcon also keeps the text in bitmap, so saving without a new pick keeps the old
            // icon.
            if (c.getString(5) != null) showIcon(c.getString(5));
        }
        c.close();

        View delete = findViewById(R.id.bt_delete);
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeletePopup(view);
            }
        });
    }

    @Override
    protected void save() {
        ClientDatabaseHelper.GetInstance().updateData(id, category.getSelectedItem().toString(), name.getText().toString(), getDate(), getQuantity(), bitmap);
    }

    public void DeletePopup(View v) {
        View popupView = getLayoutInflater().inflate(R.layout.delete_confirm_popup, null);
        // Fills the screen and takes focus, so the form behind cannot be used while the question
        // is open.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.Animation_popupWindow);
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

        TextView title = popupView.findViewById(R.id.tv_new_category);
        title.setText(R.string.delete_product);

        popupView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        popupView.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is removed before finishing, so the screen that resumes underneath reads
                // the list without it.
                ClientDatabaseHelper.GetInstance().deleteData(id);
                popupWindow.dismiss();
                finish();
            }
        });
    }
}
