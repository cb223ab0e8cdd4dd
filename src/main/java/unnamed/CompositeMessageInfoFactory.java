/*
 * Combines several MessageInfoFactory instances into one by asking each in array order. A type
 * counts as supported if any factory supports it. Info comes from the first factory that supports
 * the type, so earlier entries take precedence over later ones. With an empty array, no type is
 * supported and every lookup reaches the failure call.
 */
package unnamed;

public final class CompositeMessageInfoFactory implements MessageInfoFactory {
    public MessageInfoFactory[] factories;

    public boolean isSupported(Class type) {
        MessageInfoFactory[] candidates = this.factories;

        for(int index = 0; index < candidates.length; ++index) {
            MessageInfoFactory factory = candidates[index];
            if (factory.isSupported(type)) {
                return true;
            }
        }

        return false;
    }

    public MessageInfo messageInfoFor(Class type) {
        MessageInfoFactory[] candidates = this.factories;

        for(int index = 0; index < candidates.length; ++index) {
            MessageInfoFactory factory = candidates[index];
            if (factory.isSupported(type)) {
                return factory.messageInfoFor(type);
            }
        }

        // Reached only when no factory claims the type; the message names the class.
        AppLogger.fail("No factory is available for message type: " + type.getName());
        return null;
    }
}
