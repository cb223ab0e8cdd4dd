/*
 * Creates client calls for a channel, filling in the executor, scheduler and compression
 * registries from the channel core.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Logger;

public final class ManagedCallFactory extends ChannelProvider {
    public final ChannelImpl channel;

    public ManagedCallFactory(ChannelImpl channel) {
        this.channel = channel;
    }

    @Override
    public final String getMethodName() {
        // Returns the channel's authority.
        return this.channel.authority;
    }

    @Override
    public final ClientCall newCall(MethodDescriptor descriptor, CallOptions options) {
        Object obj = ClientCallContext.q;

        ChannelCore core = channel.core;
        Logger logger = ChannelCore.logger;

        Executor exec = options.executor;
        // The call options' executor wins; the core's default is used only when none is set.
        if (exec == null)
            exec = core.defaultExecutor;

        ChannelConfig config = core.config;
        ScheduledExecutorService scheduler = null;
        // The scheduler stays null when the core uses the default scheduler; otherwise it comes
        // from the transport provider.
        if (!core.usesDefaultScheduler)
            scheduler = channel.core.transport.provider.scheduler();

        TaskBuilder builder = core.taskBuilder;

        ClientCallContext clientCall = new ClientCallContext(descriptor, exec, options, config, scheduler, builder);

        ChannelCore coreChild = this.channel.core;
        // The call receives the core's compressor and decompressor registries.
        clientCall.compressorRegistry = coreChild.compressorRegistry;
        clientCall.decompressorRegistry = coreChild.decompressorRegistry;
        return clientCall;
    }
}
