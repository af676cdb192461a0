/*
 * Dagger factory wrapping the ContextSupplier from its provider in a new EmailSendAllowanceChecker
 * on each get(); newInstance builds one from a given supplier.
 */
package app.campaign2;

public final class ContextFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private ContextFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static ContextFactory create(dagger.internal.Provider provider) {
    return new ContextFactory(provider);
  }

  public static EmailSendAllowanceChecker newInstance(ContextSupplier contextNameProvider) {
    return new EmailSendAllowanceChecker(contextNameProvider);
  }

  @Override
  public EmailSendAllowanceChecker get() {
    // Throws ClassCastException if the provider yields anything but a ContextSupplier.
    return newInstance(((ContextSupplier) provider.get()));
  }
}
