/*
 * Makes a fresh IntroPageFragment for each of three positions. It copies the shared arguments into
 * a new Bundle and adds the position as PAGE, so the position alone selects photo, cut-out or
 * mask.
 */
package a8;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * BackgroundRemover's pages, each given the screen's arguments (the photo's "path"): the photo,
 * its cut-out and the cut-out's mask (IntroPageFragment's PHOTO, CUT_OUT and MASK).
 */
public class IntroPagerAdapter extends FragmentPagerAdapter {
    public final Bundle arguments;

    public IntroPagerAdapter(FragmentManager fragmentManager, Bundle arguments) {
        // With this behaviour only the page on screen is resumed; its neighbours stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.arguments = arguments;
    }

    @Override
    public Fragment getItem(int position) {
        // Copied per page so that putting PAGE never changes the shared bundle or another page's
        // arguments.
        Bundle pageArguments = new Bundle(arguments);
        pageArguments.putInt(IntroPageFragment.PAGE, position);
        IntroPageFragment fragment = new IntroPageFragment();
        fragment.setArguments(pageArguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
