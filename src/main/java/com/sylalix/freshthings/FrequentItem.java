/*
 * Holds one saved frequent-use template: category, note, shelf life in days, quantity text and a
 * Base64 image string, kept as Gson JSON lists.
 */
package com.sylalix.freshthings;

public class FrequentItem {
    String mNote = new String();
    String mCategory = new String();
    String mQuantity = new String();
    int mShelf;
    String mBitmap;

    public FrequentItem(String mCategory, String mNote, int mShelf, String mQuantity, String mBitmap) {
        this.mCategory = mCategory;
        this.mNote = mNote;
        this.mShelf = mShelf;
        this.mQuantity = mQuantity;
        this.mBitmap = mBitmap;
    }
}
