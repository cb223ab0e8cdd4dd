package org.greenrobot.eventbus;

/**
 * R8's short name for EventBus: hands on to the default bus.
 */
public final class a_2 {

    private final EventBus bus;

    private a_2(EventBus bus) {
        this.bus = bus;
    }

    /** EventBus.getDefault(). */
    public static a_2 b() {
        return new a_2(EventBus.getDefault());
    }

    /** post(event). */
    public void f(Object event) {
        bus.post(event);
    }
}
