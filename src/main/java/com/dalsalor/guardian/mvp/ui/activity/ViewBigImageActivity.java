/*
 * Reads a string list from the starting intent and has Glide load only its first entry into a
 * single ImageView; any later entries are never shown.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalsalor.guardian.R;

import java.util.ArrayList;

/**
 * Shows the first image of the "imageuri" list full size; a tap closes it.
 */
public class ViewBigImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_big_image);
        ImageView imageView = (ImageView) findViewById(R.id.iv_big_image);
        // The extra must be present and non-empty: a missing list makes get(0) throw
        // NullPointerException, an empty one IndexOutOfBoundsException.
        ArrayList<String> images = getIntent().getStringArrayListExtra("imageuri");
        Glide.with(this).load(images.get(0)).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
