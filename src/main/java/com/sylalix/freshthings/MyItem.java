/*
 * Holds one database row for display, along with mLeft, the signed whole days from today to mDate,
 * which MainActivity sorts on and counts.
 */
package com.sylalix.freshthings;

public class MyItem {

    String mNote = new String();
    String mDate = new String();
    String mCategory = new String();
    String mQuantity = new String();
    String mBitmap = new String();
    Integer mID = 0;
    long mLeft;

    public MyItem(Integer mID, long mLeft, String mCategory, String mNote, String mDate, String mQuantity, String mBitmap) {
        this.mID = mID;
        this.mLeft = mLeft;
        this.mCategory = mCategory;
        this.mNote = mNote;
        this.mDate = mDate;
        this.mQuantity = mQuantity;
        this.mBitmap = mBitmap;
    }
}
