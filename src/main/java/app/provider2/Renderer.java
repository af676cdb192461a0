package app.provider2;

/**
 * The transition a target is handed with a loaded resource ({@code Target2.onResourceReady});
 * the first commit lacks it. Its callers use no member.
 */
public interface Renderer {
}
