/*
 * Wraps an already-inflated view tree and resolves three required children, an image and two text
 * views, into public final fields through a single static bind call. There is no inflate entry
 * point, so the caller supplies the tree.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevex.toolkit.R;

import androidx.viewbinding.ViewBindings;

public final class AccountHeaderBinding {
  private final View rootView;

  public final ImageView logo;

  public final TextView orgName;

  public final TextView username;

  private AccountHeaderBinding(View rootView, ImageView logo,
      TextView orgName, TextView username) {
    this.rootView = rootView;
    this.logo = logo;
    this.orgName = orgName;
    this.username = username;
  }

  public static AccountHeaderBinding bind(View rootView) {
    int id;
    // Each step stores its ID in id before the lookup. On a break, id therefore names the first
    // child not found, and the code after the block turns it into a resource name for the
    // exception message.
    missingId: {
      id = R.id.account_logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.account_org_name;
      TextView orgName = ViewBindings.findChildViewById(rootView, id);
      if (orgName == null) {
        break missingId;
      }

      id = R.id.account_username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      return new AccountHeaderBinding(rootView, logo, orgName, username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
