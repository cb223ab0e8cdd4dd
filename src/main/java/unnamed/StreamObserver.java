/*
 * Receives a stream's subscription, each item, and then completion or an error.
 */
package unnamed;

public interface StreamObserver {
    void onComplete();
    void onError(Throwable t);
    void onNext(Object what);
    void onSubscribe(SubscriptionHandle subscription);
}
