/*
 * Component interface whose single method hands out the VideoActivityInjector.
 */
package app.setup;

public interface VideoComponent {
    VideoActivityInjector getInjector();
}
