/*
 * A marker type that adds nothing to Guava's ListenableFuture.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public interface ListenableResult extends ListenableFuture {
}
