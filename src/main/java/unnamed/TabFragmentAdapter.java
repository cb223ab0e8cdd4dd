/*
 * Abstract subclass that forwards both constructor arguments unchanged to FragmentStateBase.
 */
package unnamed;

public abstract class TabFragmentAdapter extends FragmentStateBase {
    public TabFragmentAdapter(androidx.fragment.app.l host, String str) {
        super(host, str);
    }
}
