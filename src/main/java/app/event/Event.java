/*
 * Abstract event model. Its static factories build AutoEvent instances that differ in priority
 * (DEFAULT, HIGHEST or VERY_LOW) and in whether product data is attached. Each factory leaves the
 * code unset.
 */
package app.event;

public abstract class Event {
    public static Event ofData(Object payload) {
        return new AutoEvent(null, payload, Priority.DEFAULT, null, null);
    }

    public static Event ofUrgent(Object payload) {
        return new AutoEvent(null, payload, Priority.HIGHEST, null, null);
    }

    public static Event ofTelemetry(Object payload) {
        return new AutoEvent(null, payload, Priority.VERY_LOW, null, null);
    }

    /**
     * This has the same priority as ofData, and the attached product data takes part in equality.
     */
    public static Event ofDataWithProductData(Object payload, ProductData productData) {
        return new AutoEvent(null, payload, Priority.DEFAULT, productData, null);
    }

    public abstract Integer getCode();

    public abstract EventContext getEventContext();

    public abstract Object getPayload();

    public abstract Priority getPriority();

    public abstract ProductData getProductData();
}
