/*
 * Shows one item's picture as the whole screen: the item extra picks an asset,
 * LoadingActivity.loadAsset decodes it, and a centre-fitted ImageView that adjusts its bounds
 * becomes the content view.
 */
package com.evvito.realistic_horses_swem_mod;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The last screen of an item: the item's picture of the set after the three item screens.
 */
public class Aswdl0bzqgzhfnoa7 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Item "6" gives "oly2wtveo/i0glzxs46.jpg"; for an item with no such asset the image is
        // left empty.
        image.setImageBitmap(LoadingActivity.loadAsset(this,
                "oly2wtveo/i0glzxs4" + getIntent().getStringExtra("kkfs7cgc1cwh") + ".jpg"));
        setContentView(image);
    }
}
