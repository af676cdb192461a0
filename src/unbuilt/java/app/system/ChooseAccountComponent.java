package app.system;

import app.lifecycle.AccountSelector;

import com.melvevex.oauth.ChooseAccountActivity;

/**
 * Exposes the AccountSelector and fills the injected fields of ChooseAccountActivity.
 */
public interface ChooseAccountComponent {
  AccountSelector getAccountSelector();

  void inject(ChooseAccountActivity activity);
}
