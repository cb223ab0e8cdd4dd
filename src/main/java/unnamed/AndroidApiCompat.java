/*
 * Groups small static helpers that each make one call to a newer platform or library API. Each
 * helper returns the configured builder, options object or new instance where the API gives one.
 * Otherwise it applies the setting to the view or context it is passed. None of them keep state,
 * so they can be called in any order.
 */
package unnamed;

import android.adservices.measurement.DeletionRequest;
import android.adservices.topics.GetTopicsRequest;
import android.app.ActivityOptions;
import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.EditText;
import android.window.SurfaceSyncGroup;

import com.google.android.material.search.SearchBar;

public abstract class AndroidApiCompat
{
    /**
     * Both of these methods are empty, so calling them has no effect.
     */
    public static void noOp() {
    }
    
    public static void noOpSecondary() {
    }
    
    /**
     * Names the ads SDK on the topics request builder and returns the builder the platform call
     * gives back, so calls can be chained.
     */
    public static GetTopicsRequest.Builder withAdsSdkName(final GetTopicsRequest.Builder builder) {
        return builder.setAdsSdkName("com.google.android.gms.ads");
    }
    
    public static ActivityOptions withBackgroundStartMode(final ActivityOptions activityOptions) {
        return activityOptions.setPendingIntentBackgroundActivityStartMode(1);
    }
    
    public static BroadcastOptions withShareIdentity(final BroadcastOptions broadcastOptions) {
        return broadcastOptions.setShareIdentityEnabled(true);
    }
    
    public static SurfaceSyncGroup createSurfaceSyncGroup() {
        return new SurfaceSyncGroup("exo-sync-b-334901521");
    }
    
    /**
     * The builder is created but not returned, so the caller gets nothing from this call.
     */
    public static void createDeletionRequestBuilder() {
        new DeletionRequest.Builder();
    }
    
    /**
     * Passing null as the receiver permission means no permission is required of the receivers;
     * only the options bundle changes the delivery.
     */
    public static void sendBroadcastWithOptions(final Context context, final Intent intent, final Bundle options) {
        context.sendBroadcast(intent, null, options);
    }
    
    public static void setSurfaceLifecycle(final SurfaceView surfaceView) {
        surfaceView.setSurfaceLifecycle(2);
    }
    
    public static void enableHandwritingDelegate(final EditText editText) {
        editText.setIsHandwritingDelegate(true);
    }
    
    /**
     * Only the left and right offsets come from the caller; top and bottom are always zero.
     */
    public static void setHandwritingBoundsOffsets(final SearchBar searchBar, final float left, final float right) {
        searchBar.setHandwritingBoundsOffsets(left, 0.0F, right, 0.0F);
    }
}
