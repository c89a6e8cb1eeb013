/*
 * Wraps a SQLite database with one Client table holding an auto-increment Id and text columns for
 * category, note, expiration, quantity and bitmap. A single static instance is built by Initialize
 * and fetched by GetInstance; Initialize must run first, since GetInstance only returns the field.
 * Rows are inserted, updated wholesale or by quantity, and deleted by Id; category renames and
 * deletions walk every row through a cursor and rewrite each one through updateData.
 */
package com.sylalix.freshthings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class ClientDatabaseHelper extends SQLiteOpenHelper {

    private static final String DatabaseName = "ClientDatabase.db";
    /**
     * Column order here fixes the cursor indices 0 to 5 used with "select *" below: Id, Category,
     * Note, Expiration, Quantity, Bitmap.
     */
    private static final String CreateClientTable = "CREATE TABLE Client (Id integer PRIMARY KEY AUTOINCREMENT, Category string, Note string, Expiration string, Quantity string, Bitmap string);";
    private static ClientDatabaseHelper Instance;
    ArrayList<String> categories = new ArrayList<>();
    ArrayList<String> notes = new ArrayList<>();
    ArrayList<String> dates = new ArrayList<>();
    ArrayList<String> quantities = new ArrayList<>();
    ArrayList<String> bitmaps = new ArrayList<>();
    ArrayList<String> notify_image_names = new ArrayList<>();
    ArrayList<Integer> notify_image_leftday = new ArrayList<>();
    /**
     * Context kept for reading the localized "other" category name.
     */
    Context mContext;

    /**
     * Each call builds a new helper and replaces the previous instance.
     */
    public static void Initialize(Context context)
    {
        Instance = new ClientDatabaseHelper(context);
    }

    public static ClientDatabaseHelper GetInstance()
    {
        return Instance;
    }

    private ClientDatabaseHelper(Context context) {
        // Schema version 1; opening with a higher version would run onUpgrade.
        super(context, DatabaseName, null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CreateClientTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it empty, so all stored rows are lost.
        db.execSQL("DROP TABLE IF EXISTS Client");
        onCreate(db);
    }

    public long insertData(String category, String note, String expiration, String quantity, String bitmap) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("Category", category);
        cv.put("Note", note);
        cv.put("Expiration", expiration);
        cv.put("Quantity", quantity);
        cv.put("Bitmap", bitmap);

        // insertOrThrow returns the new row's Id and throws an SQLException instead of returning
        // -1 on failure.
        return db.insertOrThrow("Client", null, cv);
    }

    /**
     * The returned cursor is open; the caller must close it, as the two category methods below do.
     */
    public Cursor getDataCursor() {
        SQLiteDatabase db = this.getWritableDatabase();

        return db.rawQuery("select * from Client",null);
    }

    public void updateData(Integer id, String category, String note, String expiration, String quantity, String bitmap){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("Category", category);
        cv.put("Note", note);
        cv.put("Expiration", expiration);
        cv.put("Quantity", quantity);
        cv.put("Bitmap", bitmap);

        // The Id is turned into a string for the where argument; if no row has that Id nothing
        // changes.
        db.update("Client", cv, "Id = ?",new String[] { ""+ id});


    }

    public void updateQty(Integer id, String quantity){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("Quantity", quantity);

        db.update("Client", cv, "Id = ?",new String[] { ""+ id});


    }

    public void deleteData(Integer id){
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete("Client","Id = ?",new String[] { ""+ id});

    }

    /**
     * Rewrites every row, giving rows of the deleted category the localized "other" name: rows
     * Food, Drink with Drink deleted end as Food, Other.
     */
    public void deleteCategory(String category){
        Cursor res = GetInstance().getDataCursor();
        while (res.moveToNext()) {
            String category_res = res.getString(1);

            if(category_res.equals(category)){
                category_res = mContext.getString(R.string.other);
            }

            updateData(res.getInt(0),category_res,res.getString(2), res.getString(3), res.getString(4), res.getString(5));
        }
        res.close();
    }



    /**
     * Same walk as deleteCategory, but matching rows take new_category; rows of other categories
     * are rewritten with their own values.
     */
    public void UpdateCategory(String old_category, String new_category){
        Cursor res = GetInstance().getDataCursor();
        while (res.moveToNext()) {
            String category_res = res.getString(1);

            if(category_res.equals(old_category)){
                category_res = new_category;
            }

            updateData(res.getInt(0),category_res,res.getString(2), res.getString(3), res.getString(4), res.getString(5));
        }
        res.close();
    }
}
