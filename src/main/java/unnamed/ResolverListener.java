/*
 * Passes name-resolution results to the owning channel's executor instead of handling them on the
 * calling thread. Each result is wrapped in an IndexedTask along with this listener: index 28 for
 * an error status and 29 for resolved addresses.
 */
package unnamed;

import com.google.common.base.Preconditions;

public final class ResolverListener extends ResolutionListener {
    public final ChannelCore owner;
    public final ChannelHelper helper;
    public final AddressResolver resolver;

    public ResolverListener(ChannelCore owner, ChannelHelper helper, DefaultAddressResolver resolver) {
        this.owner = owner;
        this.helper = Preconditions.checkNotNull(helper, "helperImpl");
        this.resolver = Preconditions.checkNotNull(resolver, "resolver");
    }

    @Override
    public final void handleNameResolutionError(CallStatus status) {
        // An OK status throws IllegalArgumentException before anything is queued.
        Preconditions.checkArgument(!status.isOk(), "the error status must not be OK");
        this.owner.executor.execute(new IndexedTask(28, this, status));
    }

    @Override
    public final void handleResolvedAddresses(ResolvedAddressSet addresses) {
        this.owner.executor.execute(new IndexedTask(29, this, addresses));
    }
}
