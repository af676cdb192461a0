/*
 * Records whether a pooled object has been released; checkReleased throws IllegalStateException
 * once it has. The private constructor leaves ReleaseGuardImpl as the only subclass, and the
 * volatile field makes a release on one thread visible to checks on another.
 */
package app.pool;

public abstract class ReleaseGuard {
    abstract void setReleased(boolean isReleased);

    private ReleaseGuard() {
    }

    public static ReleaseGuard create() {
        return new ReleaseGuardImpl();
    }

    public abstract void checkReleased();

    private static class ReleaseGuardImpl extends ReleaseGuard {
        private volatile boolean released;
        public void setReleased(boolean isReleased) {
            this.released = isReleased;
        }

        public void checkReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
