package unnamed;

/**
 * A factory for creating {@link Extractor} instances.
 */
public interface ExtractorFactory {
    /**
     * Creates an extractor that writes to the given output.
     */
    Extractor createExtractor(ReceiverRegistration output);
}
