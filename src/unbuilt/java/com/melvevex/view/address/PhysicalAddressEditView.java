/*
 * Outer address editor that pairs an address-type spinner and a state spinner with a
 * BasePhysicalAddressView held in addressView. The color and line-count setters store their value
 * here and forward it to addressView when one is set; the error setters only forward.
 * onFinishInflate loads the parallel state name and code arrays from resources. getAddressData
 * combines the inner view's fields with the selected state code and the selected address type.
 * Listener entries are kept in addressListeners and cleared on detach.
 */
package com.melvevex.view.address;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.font2.FontManager;

import addressdata.AddressChangeListener;
import addressdata.AddressContentViewFactory;
import addressdata.PhysicalAddressData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import resources.AddressArrayIds;

public class PhysicalAddressEditView extends LinearLayout {
    protected Spinner addressTypeSpinner;
    protected TextView addressTypeError;
    /**
     * Created lazily by getAddressContentViewFactory and reused after that.
     */
    private AddressContentViewFactory contentViewFactory;
    /**
     * The last colors requested, kept even while no addressView exists.
     */
    private int editTextColor;
    private int hintTextColor;
    protected List addressTypes;
    protected BasePhysicalAddressView addressView;
    protected Resources resources;
    protected Spinner stateSpinner;
    /**
     * Stored flag; setAddressTypedEnabled also sets the type spinner's visibility directly.
     */
    private boolean addressTypedEnabled;
    private FontManager fontUtils;
    protected List stateCodes;
    protected List stateNames;
    protected LinearLayout addressTypeRow;
    private int defaultFontSize = 18;
    protected FrameLayout addressContainer;

    protected ArrayList addressListeners = new ArrayList<>();
    /**
     * The last requested line count, forwarded to addressView when one is present.
     */
    protected int numberOfAddressLines = 3;
    // Any registered entry is handed to the cast helper and then ends in a throw.
    private AddressChangeListener listener = new AddressChangeListener() {
        @Override
        public void onAddress2Changed(String value) {
            Iterator iterator = PhysicalAddressEditView.this.addressListeners.iterator();

            while (iterator.hasNext()) {
                android.support.v4.media.session.b_2.a(iterator.next());
                throw null;
            }

        }

        @Override
        public void onPostalCodeChanged(String value) {
            Iterator iterator = PhysicalAddressEditView.this.addressListeners.iterator();

            while (iterator.hasNext()) {
                android.support.v4.media.session.b_2.a(iterator.next());
                throw null;
            }

        }

        @Override
        public void onStateChanged(String value, String extra) {
            Iterator iterator = PhysicalAddressEditView.this.addressListeners.iterator();

            while (iterator.hasNext()) {
                android.support.v4.media.session.b_2.a(iterator.next());
                throw null;
            }

        }

        @Override
        public void onCityChanged(String value) {
            Iterator iterator = PhysicalAddressEditView.this.addressListeners.iterator();

            while (iterator.hasNext()) {
                android.support.v4.media.session.b_2.a(iterator.next());
                throw null;
            }

        }

        @Override
        public void onAddress1Changed(String value) {
            Iterator iterator = PhysicalAddressEditView.this.addressListeners.iterator();

            while (iterator.hasNext()) {
                android.support.v4.media.session.b_2.a(iterator.next());
                throw null;
            }

        }

        @Override
        public void onAddress3Changed(String value) {
            Iterator iterator = PhysicalAddressEditView.this.addressListeners.iterator();

            while (iterator.hasNext()) {
                android.support.v4.media.session.b_2.a(iterator.next());
                throw null;
            }

        }
    };

    public PhysicalAddressEditView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PhysicalAddressEditView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Returns the same factory on every call after the first.
     */
    private AddressContentViewFactory getAddressContentViewFactory() {
        if (this.contentViewFactory == null) {
            this.contentViewFactory = new AddressContentViewFactory();
        }

        return this.contentViewFactory;
    }

    /**
     * Returns null when there is no inner view. Otherwise it requires stateCodes and both spinners
     * to be set. The region code is the code at the state spinner's selected index; for example,
     * position 2 gives stateCodes[2].
     */
    public PhysicalAddressData getAddressData() {
        if (this.addressView != null) {
            PhysicalAddressData addressData = this.addressView.getAddressData();
            addressData.setRegionCode((String) this.stateCodes.get(this.stateSpinner.getSelectedItemPosition()));
            // The type is the spinner's selected item cast to String, so the spinner's items must
            // be strings.
            addressData.setAddressType((String) this.addressTypeSpinner.getSelectedItem());
            return addressData;
        } else {
            return null;
        }
    }

    public List<String> getAddressTypes() {
        return this.addressTypes;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.addressListeners != null) {
            this.addressListeners.clear();
        }

    }

    @Override
    protected void onFinishInflate() {
        // The two arrays are used as parallel lists, so index i among the names must match index i
        // among the codes. Arrays.asList returns fixed-size lists.
        super.onFinishInflate();
        this.resources = this.getResources();
        this.stateNames = Arrays.asList(this.resources.getStringArray(AddressArrayIds.STATE_NAMES));
        this.stateCodes = Arrays.asList(this.resources.getStringArray(AddressArrayIds.STATE_CODES));
    }

    public void setAddress1Error(String error) {
        if (this.addressView != null) {
            this.addressView.setAddress1Error(error);
        }

    }

    public void setAddress2Error(String error) {
        if (this.addressView != null) {
            this.addressView.setAddress2Error(error);
        }

    }

    public void setAddress3Error(String error) {
        if (this.addressView != null) {
            this.addressView.setAddress3Error(error);
        }

    }

    /**
     * An empty or null error hides the error view and splits the row 1:0:2 between the type
     * spinner, the error view and the state spinner. A message shows the error, takes focus and
     * uses 5:1:9 instead. Each view gets width 0 so that the weights alone set the widths; for
     * example, at 5:1:9 the error view takes one fifteenth of the row. The error view and both
     * spinners must exist whenever the row does.
     */
    public void setAddressTypeError(String error) {
        if (this.addressTypeRow != null) {
            LinearLayout.LayoutParams typeParams;
            LinearLayout.LayoutParams errorParams;
            LinearLayout.LayoutParams spinnerParams;
            if (TextUtils.isEmpty(error)) {
                this.addressTypeError.setError(null);
                this.addressTypeError.setVisibility(View.GONE);
                this.addressTypeError.setFocusableInTouchMode(false);
                this.addressTypeError.setFocusable(false);
                typeParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                typeParams.weight = 1.0F;
                errorParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                errorParams.weight = 0.0F;
                spinnerParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                spinnerParams.weight = 2.0F;
            } else {
                this.addressTypeError.setError(error);
                this.addressTypeError.setVisibility(View.VISIBLE);
                this.addressTypeError.setFocusableInTouchMode(true);
                this.addressTypeError.setFocusable(true);
                this.addressTypeError.requestFocus();
                typeParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                typeParams.weight = 5.0F;
                errorParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                errorParams.weight = 1.0F;
                spinnerParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                spinnerParams.weight = 9.0F;
            }

            this.addressTypeSpinner.setLayoutParams(typeParams);
            this.addressTypeError.setLayoutParams(errorParams);
            this.stateSpinner.setLayoutParams(spinnerParams);
            this.addressTypeRow.invalidate();
        }

    }

    /**
     * Hides the type spinner with GONE rather than disabling it. When the spinner is absent, only
     * the flag is stored.
     */
    public void setAddressTypedEnabled(boolean enabled) {
        this.addressTypedEnabled = enabled;
        int visibility;
        if (this.addressTypeSpinner != null) {
            View spinner = this.addressTypeSpinner;
            if (enabled) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }

            spinner.setVisibility(visibility);
        }

    }

    /**
     * Stored only; nothing in this class reads the list except getAddressTypes.
     */
    public void setAddressTypes(List<String> types) {
        this.addressTypes = types;
    }

    public void setCityError(String error) {
        if (this.addressView != null) {
            this.addressView.setCityError(error);
        }

    }

    // The given size is stored.
    public void setDefaultFontSizeSp(int size) {
        if (size != 18) {
            this.defaultFontSize = size;
        }

        this.defaultFontSize = size;
    }

    public void setEditTextColor(int color) {
        this.editTextColor = color;
        if (this.addressView != null) {
            this.addressView.setEditTextColor(color);
        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Each spinner is updated only when assigned. Children of addressContainer are
        // enabled or disabled individually.
        if (this.stateSpinner != null) {
            this.stateSpinner.setEnabled(enabled);
        }
        if (this.addressTypeSpinner != null) {
            this.addressTypeSpinner.setEnabled(enabled);
        }
        if (this.addressContainer != null) {
            int childCount = this.addressContainer.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                this.addressContainer.getChildAt(i).setEnabled(enabled);
            }
        }

    }

    public void setFontUtils(FontManager fontManager) {
        this.fontUtils = fontManager;
    }

    public void setHintTextColor(int color) {
        this.hintTextColor = color;
        if (this.addressView != null) {
            this.addressView.setHintTextColor(color);
        }

    }

    /**
     * Stored even when there is no inner view yet.
     */
    public void setNumberOfAddressLines(int lines) {
        this.numberOfAddressLines = lines;
        if (this.addressView != null) {
            this.addressView.setNumberOfAddressLines(lines);
        }

    }

    public void setPostalCodeError(String error) {
        if (this.addressView != null) {
            this.addressView.setPostalCodeError(error);
        }

    }
}
