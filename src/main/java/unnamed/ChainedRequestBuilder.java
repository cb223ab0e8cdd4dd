/*
 * A fluent contract for a request: enabled, filter, limit and listener can be set in any order,
 * then build turns an input into a BuiltRequest.
 */
package unnamed;

/**
 * Each setter returns a ChainedRequestBuilder, so calls can be chained before build.
 */
public interface ChainedRequestBuilder
{
    BuiltRequest build(final RequestInput input);
    
    ChainedRequestBuilder setEnabled(final boolean enabled);
    
    ChainedRequestBuilder setFilter(final RequestFilter filter);
    
    ChainedRequestBuilder setLimit(final int limit);
    
    ChainedRequestBuilder setListener(final RequestListener listener);
}
