/*
 * Creates a `ResourceLoader` from the given `TaskBuilder`; the implementations decide which loader
 * is made.
 */
package unnamed;

public interface LoaderFactory
{
    ResourceLoader createLoader(final TaskBuilder taskBuilder);
}
