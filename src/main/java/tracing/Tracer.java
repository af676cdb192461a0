package tracing;

/**
 * The tracer that TracerHolder hands out; the first commit lacks it. Its callers use no member.
 */
public interface Tracer {
}
