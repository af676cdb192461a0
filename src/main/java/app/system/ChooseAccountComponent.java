/*
 * Component contract that exposes an AccountStore and injects dependencies into a
 * ChooseAccountActivity instance.
 */
package app.system;

import app.accounts.AccountStore;

import com.melvevex.oauth.ChooseAccountActivity;

public interface ChooseAccountComponent {
  AccountStore getAccountSelector();

  void inject(ChooseAccountActivity activity);
}
