/*
 * Lets the user pick a sticker from a grid and returns its drawable name to the calling activity
 * as the "drawable" extra with RESULT_OK, or RESULT_CANCELED with no extra from the back button.
 */
package com.sylalix.freshthings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

public class ChooseIconActivity extends AppCompatActivity {
    /**
     * Drawable names in grid order; the clicked position indexes straight into this array, so its
     * order and count must match the images ImageAdapter shows, and each name must match a
     * drawable exactly as spelled.
     */
    String[] imageName = { "sticker_apple", "sticker_tomato",  "sticker_banana", "sticker_lemon",
            "sticker_avocado", "sticker_pineapple",  "sticker_grape", "sticker_cherry",
            "stickrt_carrot", "sticker_broccoli",  "sticker_mushroon", "sticker_onion",
            "sticker_chicken", "sticker_crab",  "sticker_meat", "sticker_shrimp",
            "sticker_fish", "sticker_milk",  "sticker_icecream","sticker_egg",
            "sticker_crossiant", "sticker_bread",  "sticker_toast", "sticker_skincare",
            "sticker_cake", "sticker_candy",  "sticker_chocolate", "sticker_pizza",
            "sticker_canned", "sticker_instant",  "sticker_burger", "sticker_condiment",
            "sticker_salt", "sticker_coffeebean",  "sticker_cookie", "sticker_giftcard",
            "sticker_creditcard", "sticker_capsule",  "sticker_battery"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_icon);

        GridView gridView = findViewById(R.id.grid_view);
        gridView.setAdapter(new ImageAdapter(this));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent,
                                                                    View v, int position, long id)
                                            {
                                                Intent returnIntent = new Intent();
                                                // The grid position picks the name, e.g. position 2
                                                // returns "sticker_banana".
                                                returnIntent.putExtra("drawable", imageName[position]);
                                                setResult(RESULT_OK,returnIntent);
                                                finish();
                                            }
                                        }
        );




        Button bt_back = findViewById(R.id.bt_back);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button returns an empty intent, so the caller must check the result
                // code before reading "drawable".
                Intent returnIntent = new Intent();
                setResult(RESULT_CANCELED,returnIntent);
                finish();
            }
        });
    }
    }
