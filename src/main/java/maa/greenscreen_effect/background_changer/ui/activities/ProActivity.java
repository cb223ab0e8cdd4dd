/*
 * Shows the pro-version screen: it applies the typeface from DrawableLoader to the title and the
 * button text, and plays a shake animation on the pro-version layout. ShakeEndCallback runs when
 * the animation ends, and ActivityClickListener handles taps on the layout.
 */
package maa.greenscreen_effect.background_changer.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import unnamed.DrawableLoader;

import androidx.appcompat.app.AppCompatActivity;

import l3.ShakeEndCallback;

import maa.greenscreen_effect.background_changer.R;

import r7.ActivityClickListener;

import unnamed.FontContextWrapper;

public class ProActivity extends AppCompatActivity {

    public static final int UNSET_VALUE = 0;
    public ImageView arrowDownImage;
    public LinearLayout proVersionLayout;

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(FontContextWrapper.wrap(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pro);

        // Title
        TextView title = findViewById(R.id.title);
        title.setTypeface(DrawableLoader.getTypeface(getApplicationContext()));

        this.proVersionLayout = findViewById(R.id.getProVersion);
        this.arrowDownImage = findViewById(R.id.arrowDown);

        TextView textView = findViewById(R.id.getProVersionBtn);
        textView.setTypeface(DrawableLoader.getTypeface(getApplicationContext()));

        // The shake plays on the layout as soon as the screen is created, and its end callback
        // receives this activity.
        YoYo.with(Techniques.Shake).repeat(1).onEnd(new ShakeEndCallback(this)).playOn(proVersionLayout);

        // The whole layout is clickable, not only the text view inside it.
        proVersionLayout.setOnClickListener(new ActivityClickListener(this));

    }

}
