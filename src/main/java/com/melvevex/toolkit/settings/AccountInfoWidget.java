/*
 * Shows an account header made of a logo, an optional organization name and a username, inflated
 * from a layout into a vertical LinearLayout. Each setter stores its value and then calls refresh.
 * Refresh rebinds the child views from the binding and reapplies every stored value, so values set
 * before inflation or while detached are shown once the binding exists. Attaching rebuilds the
 * binding when needed and applies typefaces from the application component. Detaching recycles the
 * logo bitmap and drops the binding, after which refresh does nothing until the next attach.
 */
package com.melvevex.toolkit.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.binding.AccountHeaderBinding;
import app.font2.FontManager;
import app.util2.ContextExtensionsKt;

import com.melvevex.toolkit.R;
import com.melvevex.toolkit.ToolkitApplication;

import androidx.appcompat.content.res.AppCompatResources;

public class AccountInfoWidget extends LinearLayout {
    /**
     * Binding to the inflated children. It is null after detach, which turns refresh into a no-op.
     */
    private AccountHeaderBinding infoViews;
    private Bitmap logo;
    protected ImageView logoView;
    private String organizationName;
    protected TextView organizationNameView;
    protected FontManager fontUtils;
    /**
     * When true the logo is shown and the layout gravity changes; when false the logo is hidden
     * and gravity is reset.
     */
    private boolean settingsConfig = false;
    private String username;
    protected TextView usernameView;

    public AccountInfoWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initView();
    }

    /**
     * Copies the binding's views into the fields and renders all stored state. It returns without
     * effect when either the context or the binding is missing.
     */
    private void refresh() {
        if (this.getContext() != null && this.infoViews != null) {
            this.logoView = this.infoViews.logo;
            this.organizationNameView = this.infoViews.orgName;
            this.usernameView = this.infoViews.username;

            if (this.settingsConfig) {
                this.logoView.setVisibility(View.VISIBLE);
                this.setGravity(17);
            } else {
                this.logoView.setVisibility(View.GONE);
                this.setGravity(0);
            }

            // With no bitmap set, or after detach has recycled it, the bundled logo resource is
            // shown.
            if (this.logo == null) {
                this.logoView.setImageResource(R.drawable.ic_ctct_logo);
            } else {
                this.logoView.setImageBitmap(this.logo);
            }

            // A null or an empty organization name both hide its view, so callers can clear it
            // either way; any other text is shown.
            if (this.organizationName != null) {
                if (this.organizationName.isEmpty()) {
                    this.organizationNameView.setVisibility(View.GONE);
                } else {
                    this.organizationNameView.setVisibility(View.VISIBLE);
                    this.organizationNameView.setText(this.organizationName);
                }
            } else {
                this.organizationNameView.setVisibility(View.GONE);
            }

            this.usernameView.setText(this.username);
        }
    }

    private void initView() {
        inflate(this.getContext(), R.layout.view_account_info, this);
        // The binding is made before refresh so that the view fields are non-null when refresh
        // reads them.
        this.infoViews = AccountHeaderBinding.bind(this);
        this.refresh();
        this.setBackgroundResource(R.drawable.bg_account_info);
        this.setClipToPadding(false);
        this.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels for the current density; the bottom edge stays unpadded.
        int padding = ContextExtensionsKt.dpToPx(this.getContext(), 16);
        this.setPadding(padding, padding, padding, 0);
    }

    /**
     * Relies on organizationNameView having been set by refresh. The given context supplies the
     * tint list for the compound drawables.
     */
    public void setOrganizationNameColors(int color, Context context) {
        TextView nameView = this.organizationNameView;
        nameView.setTextColor(color);

        TextViewCompat.setCompoundDrawableTintMode(nameView, PorterDuff.Mode.SRC_IN);

        TextViewCompat.setCompoundDrawableTintList(nameView, AppCompatResources.getColorStateList(context, R.color.menu_button));

        this.refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach the binding is null, so it is rebuilt here and all stored values are
        // reapplied.
        if (this.infoViews == null) {
            this.infoViews = AccountHeaderBinding.bind(this);
            this.refresh();
        }
        // In edit mode no typefaces are applied and the application cast is not attempted.
        if (!this.isInEditMode()) {
            this.fontUtils = ((ToolkitApplication) this.getContext().getApplicationContext()).provideComponent().fontManager();
            this.fontUtils.applyTypeface(this.usernameView, FontManager.FontStyle.MEDIUM);
            this.fontUtils.applyTypeface(this.organizationNameView, FontManager.FontStyle.SEMIBOLD);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bitmap is recycled on detach. Callers must not reuse it; without a new bitmap the
        // bundled logo is shown when the view is attached again.
        if (this.logo != null) {
            this.logo.recycle();
            this.logo = null;
        }

        this.infoViews = null;
    }

    /**
     * The widget takes over this bitmap, since it is recycled when the view detaches.
     */
    public void setLogo(Bitmap bitmap) {
        this.logo = bitmap;
        this.refresh();
    }

    public void setOrganizationName(String str) {
        this.organizationName = str;
        this.refresh();
    }

    public void setSettingsConfig(boolean flag) {
        this.settingsConfig = flag;
        this.refresh();
    }

    public void setUsername(String str) {
        this.username = str;
        this.refresh();
    }

    public void setUsernameTextColor(int color) {
        this.usernameView.setTextColor(color);
        this.refresh();
    }
}
