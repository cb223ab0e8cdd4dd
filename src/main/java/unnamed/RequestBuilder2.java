package unnamed;

/**
 * Each setter returns a RequestBuilder2, so calls can be chained before build.
 */
public interface RequestBuilder2
{
    BuiltRequest build(final RequestInput input);
    
    RequestBuilder2 setEnabled(final boolean enabled);
    
    RequestBuilder2 setFilter(final RequestFilter filter);
    
    RequestBuilder2 setLimit(final int limit);
    
    RequestBuilder2 setListener(final RequestListener listener);
}
