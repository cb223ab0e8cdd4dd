/*
 * Fills a shared, fixed list of providers once, when the class loads. The list holds exactly one
 * `DefaultProvider`, built from an iterator turned into a sequence and then into a list. Any
 * failure while creating it is rethrown as a `ServiceConfigurationError`.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public abstract class ProviderRegistry
{
    public static final Collection providers;
    
    static {
        Iterator iterator;
        try {
            iterator = Arrays.asList(new DefaultProvider[]{new DefaultProvider()}).iterator();
        }
        catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        providers = (Collection)SequenceUtils.toList(SequenceUtils.asSequence(iterator));
    }
}
