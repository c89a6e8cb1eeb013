/*
 * Shows a saved checklist in a RecyclerView, where each row pairs a check box with an editable
 * text field. Two parallel string lists, item texts and "1"/"0" checked flags, are read from the
 * default SharedPreferences as Gson JSON. They are written back after every check toggle,
 * keystroke, swipe removal or drag move, so both must stay index-aligned. A row starts read-only;
 * tapping the row or its text switches it into editing, and Enter, another row tap or focus loss
 * switch it back and reapply the checked styling. Swipes and drags arrive through the
 * ItemTouchHelperAdapter methods.
 */
package com.sylalix.freshthings.helper_checklist;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalix.freshthings.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

public class ChecklistItemAdapter extends RecyclerView.Adapter<ChecklistItemAdapter.ViewHolder> implements ItemTouchHelperAdapter {

    private Activity mActivity;
    private ArrayList<String> mChecklist;
    /**
     * Checked flag per item, kept at the same index as its text in mChecklist; only "1" counts as
     * checked, any other value is drawn unchecked.
     */
    private ArrayList<String> mChecklistState;

    /**
     * Shared by every row: the first is an EditText's own underline background, captured on the
     * first bind, and the second the transparent drawable that replaces it. Rows swap between them
     * when entering or leaving edit mode.
     */
    private Drawable backgroundUnderline = null, backgroundEmpty = null;

    /**
     * Preference keys under which the two lists are stored as JSON.
     */
    private String checklist_key = "Checklist", checklist_state_key = "Checklist State";

    /**
     * Both lists come straight from preferences; getArrayList returns null when nothing has been
     * stored under a key.
     */
    public ChecklistItemAdapter(Activity activity) {
        this.mActivity = activity;
        this.mChecklist = getArrayList(checklist_key, mActivity);
        this.mChecklistState = getArrayList(checklist_state_key, mActivity);
    }

    /**
     * Replaces the activity, reloads both lists from preferences and redraws every row.
     */
    public void UpdateChecklistItemAdapter(Activity activity){
        this.mActivity = activity;
        this.mChecklist = getArrayList(checklist_key, mActivity);
        this.mChecklistState = getArrayList(checklist_state_key, mActivity);
        notifyDataSetChanged();
    }
    /**
     * textWatcher holds the watcher added at the last bind, so the next bind of this recycled row
     * can remove it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cb_checklist_item;
        EditText et_checklist_item;
        ConstraintLayout layout;
        TextWatcher textWatcher;

        public ViewHolder(View view) {
            super(view);
            cb_checklist_item = view.findViewById(R.id.cb_checklist_item);
            et_checklist_item = view.findViewById(R.id.et_checklist_item);
            layout = view.findViewById(R.id.checklist_layout);
        }
    }

    @Override
    public ChecklistItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_checklist_item, parent, false);
        return new ChecklistItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChecklistItemAdapter.ViewHolder holder, final int position) {

        // A recycled row may have been left disabled, recoloured or in edit mode, so each bind
        // resets it before applying the item's state.
        holder.cb_checklist_item.setEnabled(true);
        holder.cb_checklist_item.setText("");
        holder.et_checklist_item.setTextColor(mActivity.getResources().getColor(R.color.colorTextDark));
        holder.et_checklist_item.setText(mChecklist.get(holder.getLayoutPosition()));

        // Rows bind read-only; they become focusable only while being edited.
        holder.et_checklist_item.setFocusable(false);
        holder.et_checklist_item.setFocusableInTouchMode(false);
        // Order matters: the original underline background must be read before it is replaced with
        // transparent, and the drawable read afterwards is the transparent one. Both are captured
        // only once, on the first bind, while the fields are still null.
        if(backgroundUnderline == null) backgroundUnderline = holder.et_checklist_item.getBackground();
        holder.et_checklist_item.setBackgroundResource(android.R.color.transparent);
        if(backgroundEmpty == null) backgroundEmpty = holder.et_checklist_item.getBackground();

        holder.et_checklist_item.setPadding(10, 0, 10, 0);



        // Styles the row from its stored flag; checkItem and uncheckItem also set the check box
        // itself.
        if(mChecklistState.get(holder.getLayoutPosition()).equals("1")){
            checkItem(holder.cb_checklist_item, holder.et_checklist_item, mActivity.getApplicationContext());
        } else {
            uncheckItem(holder.cb_checklist_item, holder.et_checklist_item, mActivity.getApplicationContext());
        }

        // The check box has already toggled itself when this runs, so isChecked gives the new
        // value. The position is read at click time rather than taken from the bind, so a row
        // dragged since binding updates the right entry.
        holder.cb_checklist_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(holder.cb_checklist_item.isChecked()) {
                    checkItem(holder.cb_checklist_item, holder.et_checklist_item, mActivity.getApplicationContext());
                    mChecklistState.set(holder.getLayoutPosition(), "1");
                    saveArrayList(mChecklistState, checklist_state_key, mActivity);
                } else {
                    uncheckItem(holder.cb_checklist_item, holder.et_checklist_item, mActivity.getApplicationContext());
                    mChecklistState.set(holder.getLayoutPosition(), "0");
                    saveArrayList(mChecklistState, checklist_state_key, mActivity);
                }
            }
        });

        // Tapping the row toggles edit mode: leave it when the field is editable, enter it
        // otherwise.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving edit mode: re-enable the check box, restore the flat background and
                // redraw the checked styling that editing removed.
                if (holder.et_checklist_item.isFocusable()) {
                    holder.cb_checklist_item.setEnabled(true);
                    holder.et_checklist_item.setFocusable(false);
                    holder.et_checklist_item.setFocusableInTouchMode(false);
                    holder.et_checklist_item.setBackground(backgroundEmpty);
                    if(holder.cb_checklist_item.isChecked()) {
                        checkItem(holder.cb_checklist_item, holder.et_checklist_item, mActivity.getApplicationContext());
                    } else {
                        uncheckItem(holder.cb_checklist_item, holder.et_checklist_item, mActivity.getApplicationContext());
                    }

                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                } else {
                    // Entering edit mode: the check box is disabled so it cannot toggle while
                    // typing, and the underline shows the field is editable.
                    holder.cb_checklist_item.setEnabled(false);
                    holder.et_checklist_item.setBackground(backgroundUnderline);
                    holder.et_checklist_item.setFocusable(true);
                    holder.et_checklist_item.setFocusableInTouchMode(true);
                    holder.et_checklist_item.requestFocus();

                    // Puts the cursor after the last character, e.g. text "milk" gives selection
                    // 4.
                    int position = holder.et_checklist_item.getText().length();
                    holder.et_checklist_item.setSelection(position);
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                    holder.et_checklist_item.setTextColor(mActivity.getResources().getColor(R.color.colorTextDark));
                    // Strike-through and the light colour are cleared while editing, so checked
                    // text reads normally; they are reapplied when editing ends.
                    holder.et_checklist_item.setPaintFlags(holder.cb_checklist_item.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                }
            }
        });

        // A tap on the read-only text enters edit mode; once the field is focusable, taps just
        // place the cursor.
        holder.et_checklist_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!holder.et_checklist_item.isFocusable()) {
                    holder.cb_checklist_item.setEnabled(false);
                    holder.et_checklist_item.setBackground(backgroundUnderline);
                    holder.et_checklist_item.setFocusable(true);
                    holder.et_checklist_item.setFocusableInTouchMode(true);
                    holder.et_checklist_item.requestFocus();

                    int position = holder.et_checklist_item.getText().length();
                    holder.et_checklist_item.setSelection(position);
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                    holder.et_checklist_item.setTextColor(mActivity.getResources().getColor(R.color.colorTextDark));
                    holder.et_checklist_item.setPaintFlags(holder.cb_checklist_item.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                }
            }
        });

        holder.et_checklist_item.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                // Enter ends editing on key-down. Returning true consumes that event, so the field
                // does not receive it.
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    holder.cb_checklist_item.setEnabled(true);
                    holder.et_checklist_item.setFocusable(false);
                    holder.et_checklist_item.setFocusableInTouchMode(false);
                    holder.et_checklist_item.setBackground(backgroundEmpty);
                    if(holder.cb_checklist_item.isChecked()) {
                        checkItem(holder.cb_checklist_item, holder.et_checklist_item, mActivity.getApplicationContext());
                    } else {
                        uncheckItem(holder.cb_checklist_item, holder.et_checklist_item, mActivity.getApplicationContext());
                    }

                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        // A recycled row still holds the watcher of its last bind, which is replaced, not added to.
        holder.et_checklist_item.removeTextChangedListener(holder.textWatcher);
        // Every text change is written into mChecklist and the whole list is saved, e.g. typing
        // "eggs" saves four times.
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = s.toString();
                mChecklist.set(holder.getLayoutPosition(), value);
                saveArrayList(mChecklist, checklist_key, mActivity);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.et_checklist_item.addTextChangedListener(holder.textWatcher);

        // Losing focus, e.g. to another row's field, ends editing the same way as Enter but leaves
        // the keyboard alone.
        holder.et_checklist_item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus){
                    holder.cb_checklist_item.setEnabled(true);
                    holder.et_checklist_item.setFocusable(false);
                    holder.et_checklist_item.setFocusableInTouchMode(false);
                    holder.et_checklist_item.setBackground(backgroundEmpty);
                    if(holder.cb_checklist_item.isChecked()) {
                        checkItem(holder.cb_checklist_item, holder.et_checklist_item, mActivity.getApplicationContext());
                    } else {
                        uncheckItem(holder.cb_checklist_item, holder.et_checklist_item, mActivity.getApplicationContext());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the text list; the state list is kept the same length by every
        // removal and swap.
        return mChecklist.size();
    }

    @Override
    public void onItemDismiss(int position) {
        // Both lists lose the same index so texts and flags stay aligned; they are then saved and
        // the row is removed with animation.
        mChecklist.remove(position);
        mChecklistState.remove(position);

        saveArrayList(mChecklist, checklist_key, mActivity);
        saveArrayList(mChecklistState, checklist_state_key, mActivity);

        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Both lists swap the same two positions and are saved on every drag step. Returning true
        // reports the move as done.
        Collections.swap(mChecklist, fromPosition, toPosition);
        Collections.swap(mChecklistState, fromPosition, toPosition);

        saveArrayList(mChecklist, checklist_key, mActivity);
        saveArrayList(mChecklistState, checklist_state_key, mActivity);

        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Checked styling: light text colour with strike-through.
     */
    private void checkItem(CheckBox checkBox, EditText label, Context context) {
        checkBox.setChecked(true);
        label.setTextColor(mActivity.getResources().getColor(R.color.colorTextLight));
        label.setPaintFlags(checkBox.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void uncheckItem(CheckBox checkBox, EditText label, Context context) {
        checkBox.setChecked(false);
        label.setTextColor(mActivity.getResources().getColor(R.color.colorTextDark));
        label.setPaintFlags(checkBox.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
    }

    /**
     * Serialises the list to JSON under the key; apply writes asynchronously, so the call returns
     * before the write finishes.
     */
    public void saveArrayList(ArrayList<String> list, String key, Activity activity){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }


    /**
     * Returns null when no value is stored under the key. Otherwise it parses the JSON, and the
     * TypeToken keeps the generic type so Gson builds an ArrayList of String.
     */
    public ArrayList<String> getArrayList(String key, Activity activity){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Gson gson = new Gson();
        String json = prefs.getString(key,null);
        if (json == null) {
            return null;
        }
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return gson.fromJson(json, type);
    }
}
