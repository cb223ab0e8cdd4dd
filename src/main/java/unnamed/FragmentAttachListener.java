/*
 * Adapts a Fragment to FragmentAttachCallback. Each attach notification is passed unchanged to
 * that host fragment's own onAttachFragment, so the host handles the attached fragment itself.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentAttachListener implements FragmentAttachCallback {
    public final Fragment fragmentHost;

    public FragmentAttachListener(Fragment fragmentHost) {
        this.fragmentHost = fragmentHost;
    }

    @Override
    public final void onAttachFragment(Fragment fragment) {
        fragmentHost.onAttachFragment(fragment);
    }
}
