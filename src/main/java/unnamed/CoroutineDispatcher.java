/*
 * Base for dispatchers kept in an execution context under the interceptor key. Subclasses supply
 * dispatch. The get and minusKey methods answer both the plain interceptor key and polymorphic
 * keys whose base is this element's key, using the key's safe-cast function to decide whether this
 * element matches. limitedParallelism wraps the dispatcher in a LimitedParallelismDispatcher.
 */
package unnamed;

public abstract class CoroutineDispatcher extends ContextElementBase implements InterceptorElement {
    public static final PolymorphicContextKey KEY =
            new PolymorphicContextKey(ContextKeys.INTERCEPTOR, new SafeCastFunction(0));

    public CoroutineDispatcher() {
        super(ContextKeys.INTERCEPTOR);
    }

    public abstract void dispatch(ExecutionContext context, Runnable runnable);

    @Override
    public final InterceptorElement get(ContextKey key) {
        if (key instanceof PolymorphicContextKey) {
            PolymorphicContextKey polymorphicKey = (PolymorphicContextKey) key;
            ContextKey ownKey = this.key;
            // A polymorphic key matches when it is this element's own key or names that key as its
            // base. The safe-cast result is then returned, and null means no match.
            if (ownKey == polymorphicKey || polymorphicKey.baseKey == ownKey) {
                InterceptorElement element = (InterceptorElement) polymorphicKey.safeCast.invoke(this);
                if (element != null) {
                    return element;
                }
                return null;
            }
        } else if (ContextKeys.INTERCEPTOR == key) {
            return this;
        }
        return null;
    }

    public boolean isDispatchNeeded(ExecutionContext context) {
        // Returns true for every dispatcher except UnconfinedDispatcher and its subclasses.
        return !(this instanceof UnconfinedDispatcher);
    }

    public CoroutineDispatcher limitedParallelism(int i) {
        FileUtils.checkParallelism(i);
        return new LimitedParallelismDispatcher(this, i);
    }

    @Override
    public final ExecutionContext minusKey(ContextKey key) {
        if (key instanceof PolymorphicContextKey) {
            PolymorphicContextKey polymorphicKey = (PolymorphicContextKey) key;
            ContextKey ownKey = this.key;
            if (ownKey == polymorphicKey || polymorphicKey.baseKey == ownKey) {
                // This element is the whole context, so removing a key it answers leaves
                // EmptyContext; a rejected cast keeps this element.
                return polymorphicKey.safeCast.invoke(this) != null ? EmptyContext.INSTANCE : this;
            }
        } else if (ContextKeys.INTERCEPTOR == key) {
            return EmptyContext.INSTANCE;
        }
        return this;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '@' + MediaUtils.identityHex(this);
    }
}
