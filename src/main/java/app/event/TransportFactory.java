/*
 * Creates EventTransport instances from a string, a class and a PayloadTransformer, optionally
 * with an explicit Encoding.
 */
package app.event;

public interface TransportFactory {
    EventTransport newTransport(String str, Class cls, PayloadTransformer payloadTransformer);

    EventTransport newTransportWithEncoding(String str, Class cls, Encoding encoding, PayloadTransformer payloadTransformer);
}
