package unnamed;

/**
 * Each setter returns a RequestBuilder, so calls can be chained before build.
 */
public interface RequestBuilder
{
    BuiltRequest build(final RequestInput input);
    
    RequestBuilder setEnabled(final boolean enabled);
    
    RequestBuilder setFilter(final RequestFilter filter);
    
    RequestBuilder setLimit(final int limit);
    
    RequestBuilder setListener(final RequestListener listener);
}
