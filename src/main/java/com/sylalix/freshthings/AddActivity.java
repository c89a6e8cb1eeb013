package com.sylalix.freshthings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Form for one item: category, name, expiry date, quantity and icon. Save stores it as a new row
 * and returns to the main screen; back stores nothing. ViewItemActivity and AddFrequentUseActivity
 * reuse the form.
 */
public class AddActivity extends AppCompatActivity {

    private static final int CHOOSE_ICON = 1;

    protected int layout = R.layout.activity_add;
    protected Activity mActivity;
    protected ArrayList<String> categories;
    protected Spinner category;
    protected EditText name;
    protected EditText quantity;
    protected DatePicker date;
    protected ImageView icon;
    /**
     * The picked sticker as Base64 PNG text, the form the adapters decode. Empty while none is
     * picked, so the lists show their default image.
     */
    protected String bitmap = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        mActivity = this;
        ClientDatabaseHelper.Initialize(this);

        category = findViewById(R.id.category);
        name = findViewById(R.id.et_name);
        quantity = findViewById(R.id.et_quantity);
        date = findViewById(R.id.date);
        icon = findViewById(R.id.icon);

        // The same list the main screen's spinner shows, without its in-memory "view all".
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        categories = new Gson().fromJson(prefs.getString("Category List", "[]"), new TypeToken<ArrayList<String>>() {}.getType());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item_text, categories);
        adapter.setDropDownViewResource(R.layout.spinner_item_text2);
        category.setAdapter(adapter);

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(mActivity, ChooseIconActivity.class), CHOOSE_ICON);
            }
        });

        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
                finish();
            }
        });
    }

    protected void save() {
        ClientDatabaseHelper.GetInstance().insertData(category.getSelectedItem().toString(), name.getText().toString(), getDate(), getQuantity(), bitmap);
    }

    /**
     * The picked date as yyyy-MM-dd, the format every reader parses.
     */
    protected String getDate() {
        return String.format(Locale.US, "%04d-%02d-%02d", date.getYear(), date.getMonth() + 1, date.getDayOfMonth());
    }

    /**
     * A whole number, "1" when left empty, so the quantity sort and the list's plus and minus can
     * parse it.
     */
    protected String getQuantity() {
        String text = quantity.getText().toString();
        return text.isEmpty() ? "1" : text;
    }

    protected void showIcon(String encoded) {
        bitmap = encoded;
        byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (image != null) icon.setImageBitmap(image);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_ICON && resultCode == RESULT_OK) {
            int id = getResources().getIdentifier(data.getStringExtra("drawable"), "drawable", getPackageName());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            BitmapFactory.decodeResource(getResources(), id).compress(Bitmap.CompressFormat.PNG, 100, png);
            showIcon(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        }
    }
}
