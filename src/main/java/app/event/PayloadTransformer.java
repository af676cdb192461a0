package app.event;

/**
 * Turns an event's payload into what a transport sends (TransportFactory.newTransport); the first
 * commit lacks it. Its callers use no member.
 */
public interface PayloadTransformer {
}
