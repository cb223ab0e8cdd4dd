/*
 * Creates stubs whose call options are tagged with the FUTURE call type.
 */
package unnamed;

public abstract class FutureStubBase extends AbstractStub {
    public static <T extends AbstractStub> T newStub(ChannelFactory channelFactory, ChannelProvider channelProvider) {
        // Uses CallOptions.DEFAULT when no options are given.
        return newStub(channelFactory, channelProvider, CallOptions.DEFAULT);
    }

    public static <T extends AbstractStub> T newStub(ChannelFactory channelFactory, ChannelProvider channelProvider, CallOptions callOptions) {
        CallOptions typedOptions = callOptions.withOption(OptionKey.CALL_TYPE, CallType.FUTURE);
        // Unchecked cast: if the factory returns another stub type, the ClassCastException
        // surfaces at the caller's assignment.
        T stub = (T) channelFactory.create(channelProvider, typedOptions);
        return stub;
    }

    public FutureStubBase(ChannelProvider channelProvider, CallOptions callOptions) {
        super(channelProvider, callOptions);
    }
}
