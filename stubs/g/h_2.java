package g;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * R8's short name for AppCompatActivity, the base of the older screens: hands on to it.
 */
public class h_2 extends AppCompatActivity {

    /** R8's name for getSupportFragmentManager(). */
    public FragmentManager i() {
        return getSupportFragmentManager();
    }
}
