/*
 * Runs when an animator ends. It ends the view transition for the stored view and applies state to
 * that view only when isPop is set. Then it fires the completion signal, and it logs the end when
 * FragmentManager logging at level 2 is enabled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;

public final class FragmentAnimationEndListener extends AnimatorListenerAdapter {
    public final androidx.fragment.app.f fragment;
    public final boolean isPop;
    public final androidx.fragment.app.x operation;
    public final androidx.fragment.app.d completionSignal;
    public final View view;

    public FragmentAnimationEndListener(androidx.fragment.app.f fragment, View view, boolean isPop, androidx.fragment.app.x operation, androidx.fragment.app.d signal) {
        this.fragment = fragment;
        this.view = view;
        this.isPop = isPop;
        this.operation = operation;
        this.completionSignal = signal;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // getClass() throws NullPointerException on a null animator before any other step runs.
        animator.getClass();
        this.fragment.a.endViewTransition(this.view);
        if (this.isPop) {
            CompatUtils.applyState(this.operation.a, this.view);
        }
        // The signal fires only after the transition has ended and any pop state has been applied.
        this.completionSignal.a();
        if (FragmentManager.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "Animator from operation " + this.operation + " has ended.");
        }
    }
}
