/*
 * Hosts a pager of fragments switched by a bottom bar, forwarding the "path" extra from the
 * launching intent to every page through the adapter's arguments bundle.
 * BottomBarSelectionListener moves the pager when a bottom bar item is chosen.
 */
package maa.greenscreen_effect.background_changer.ui.activities;

import a8.IntroPagerAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.views.NoSlidingViewPager;

import me.ibrahimsn.lib.SmoothBottomBar;

import r7.BottomBarSelectionListener;

import unnamed.FontContextWrapper;

public class BackgroundRemover extends AppCompatActivity {

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(FontContextWrapper.wrap(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_background_remover);

        Intent intent = getIntent();
        String path = intent.getStringExtra("path");

        // A null extra is forwarded as null, so the pages must handle a missing path.
        Bundle bundleAgs = new Bundle();
        bundleAgs.putString("path", path);

        final SmoothBottomBar smoothBottomBar = (SmoothBottomBar) findViewById(R.id.smoothBottomBar);

        smoothBottomBar.setItemFontFamily(R.font.basefont);

        IntroPagerAdapter pagerAdapter = new IntroPagerAdapter(getSupportFragmentManager(), bundleAgs);

        NoSlidingViewPager viewPager = findViewById(R.id.view_pager_intro);
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current page alive, so switching between them does
        // not rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0, false);

        smoothBottomBar.setOnItemSelectedListener(new BottomBarSelectionListener(this, viewPager));
    }

}
