/*
 * Tracer with no overridden behaviour; TracerHolder installs it as the starting tracer.
 */
package tracing;

final class NoOpTracer implements Tracer {
   NoOpTracer() {
   }
}
