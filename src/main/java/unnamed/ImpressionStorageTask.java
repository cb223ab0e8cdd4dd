/*
 * Wraps a campaign impression list and its ImpressionStorageClient as a CompletableAction whose
 * run passes both to one of two static client methods, chosen by kind.
 */
package unnamed;

import com.google.firebase.inappmessaging.internal.ImpressionStorageClient;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.CampaignImpressionList;

public final class ImpressionStorageTask implements CompletableAction {
    public final int kind;
    public final CampaignImpressionList impressions;
    public final ImpressionStorageClient storageClient;

    public ImpressionStorageTask(ImpressionStorageClient client, CampaignImpressionList impressions, int kind) {
        this.kind = kind;
        this.storageClient = client;
        this.impressions = impressions;
    }

    @Override
    public final void run() {
        // kind 0 selects f; every other value, negative ones included, falls through to e.
        switch (this.kind) {
            case 0:
                ImpressionStorageClient.f(storageClient, impressions);
                return;
            default:
                ImpressionStorageClient.e(this.storageClient, this.impressions);
        }
    }
}
