/*
 * Immutable value implementation of Event that holds an optional code, a required payload, a
 * required priority and optional product data. The constructor rejects a null payload or a null
 * priority with NullPointerException. Because of that, equals, hashCode and toString can
 * dereference those two fields without checks, while code and product data are handled
 * null-safely.
 */
package app.event;

final class AutoEvent extends Event {
    private final Integer code;
    private final ProductData productData;
    private final Object payload;
    private final Priority priority;

    AutoEvent(Integer code, Object payload, Priority priority, ProductData productData, EventContext eventContext) {
        this.code = code;
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = payload;
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.priority = priority;
        this.productData = productData;
    }

    @Override
    public Integer getCode() {
        return this.code;
    }

    @Override
    public ProductData getProductData() {
        return this.productData;
    }

    @Override
    public Object getPayload() {
        return this.payload;
    }

    @Override
    public Priority getPriority() {
        return this.priority;
    }

    @Override
    public EventContext getEventContext() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equality holds against any Event, not only AutoEvent. Code and product data compare
        // null-safely, and payload and priority compare with equals.
        if (obj instanceof Event) {
            Event that = (Event) obj;
            if ((this.code == null ? that.getCode() == null : this.code.equals(that.getCode())) && this.payload.equals(that.getPayload()) && this.priority.equals(that.getPriority())) {
                if (this.productData == null ? that.getProductData() == null : this.productData.equals(that.getProductData())) {
                    that.getEventContext();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash mixes the fields in the order code, payload, priority, product data,
        // multiplying by 1000003 between steps; a null code or null product data adds 0. Example:
        // with a null code the first term is (0 ^ 1000003) * 1000003, which is then XORed with the
        // payload hash.
        int h = 0;
        int hashCode = this.code == null ? 0 : this.code.hashCode();
        int h2 = ((hashCode ^ 1000003) * 1000003) ^ this.payload.hashCode();
        int h3 = (((h2 * 1000003) ^ this.priority.hashCode()) * 1000003);
        if (this.productData != null) {
            h = this.productData.hashCode();
        }
        return (h3 ^ h) * 1000003;
    }

    @Override
    public String toString() {
        return "Event{code=" + this.code + ", payload=" + this.payload + ", priority=" + this.priority + ", productData=" + this.productData + ", eventContext=" + null + "}";
    }
}
