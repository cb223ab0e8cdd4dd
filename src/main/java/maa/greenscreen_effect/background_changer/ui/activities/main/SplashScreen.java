/*
 * Forwards straight to HomePageActivity and finishes itself, so pressing back from the home screen
 * does not return here.
 */
package maa.greenscreen_effect.background_changer.ui.activities.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(this, HomePageActivity.class));
        finish();
    }
}
