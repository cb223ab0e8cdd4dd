/*
 * Describes a source that loads data through a callback, can be cancelled and cleaned up, and
 * reports its data source and type.
 */
package unnamed;

public interface LoaderSource
{
    void cleanup();
    
    void cancel();
    
    DataSource getDataSource();
    
    Class getType();
    
    void load(final FetchCallbackHolder holder, final DataCallback callback);
}
