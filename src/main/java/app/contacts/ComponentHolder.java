/*
 * Exposes a WorkerInjector through one getter and holds no state of its own.
 */
package app.contacts;

public interface ComponentHolder {
    WorkerInjector getWorkerInjector();
}
