package e;

import androidx.appcompat.app.AppCompatActivity;

/**
 * R8's short name for AppCompatActivity in another build of the older screens: hands on to it.
 */
public class h_2 extends AppCompatActivity {
}
