/*
 * Receives drag moves and swipe removals by adapter position from the touch callback.
 */
package com.sylalix.freshthings.helper_checklist;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);


}
