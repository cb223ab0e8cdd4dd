package maa.greenscreen_effect.background_changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resource step of the build: the app's and the libraries' resources load as one table. */
@RunWith(RobolectricTestRunner.class)
// A plain Application: this checks the resource table, not the app's start.
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void appAndLibraryResourcesShareOneTable() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Green Screen Background Changer", context.getString(R.string.app_name));
        // Library code reads its own R class: its ids must be the app's.
        assertEquals(R.attr.colorPrimary, com.google.android.material.R.attr.colorPrimary);
        TypedArray a = new ContextThemeWrapper(context, R.style.AppTheme)
                .obtainStyledAttributes(new int[] {R.attr.colorPrimary});
        assertNotEquals(0, a.getColor(0, 0));
        a.recycle();
    }
}
