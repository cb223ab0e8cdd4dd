/*
 * The choice between ProviderFactory kinds is made once, in the static initialiser, and every
 * getInstance call then uses that factory.
 */
package unnamed;

import com.google.common.base.Supplier;

public abstract class ProbedProviderFactory
{
	public static final Supplier FACTORY;

	static
	{
		ProviderFactory factory;
		try
		{
			// Falls back to the other factory kind when the probe cannot be created
			new AvailabilityProbe();
			factory = new ProviderFactory(2);
		}
		catch (Throwable t)
		{
			// Catching Throwable means linkage errors while loading the probe also select kind 4.
			factory = new ProviderFactory(4);
		}
		FACTORY = factory;
	}

	public static ProviderInstance getInstance()
	{
		// An unchecked cast: a supplier returning another type fails here with ClassCastException.
		return (ProviderInstance) FACTORY.get();
	}
}
