/*
 * Base form view for a postal address made of up to three address lines, a city and a postal code,
 * all found by id after inflation. onFinishInflate calls initViews, which looks up the fields,
 * hides extra address lines, sets length limits and attaches watchers that forward each edit to
 * every registered AddressChangeListener. Getters and getAddressData read the current text,
 * setAddressData writes it back, and the error setters mark a field and focus it. Most methods
 * skip fields missing from the layout. The listener list is emptied on detach, so listeners must
 * be added again after reattaching.
 */
package com.melvevex.view.address;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import resources.AddressViewIds;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import addressdata.AddressChangeListener;
import addressdata.PhysicalAddressData;

import app.font2.FontManager;
import app.util2.TextChangeWatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BasePhysicalAddressView extends LinearLayout {
    protected TextInputEditText address1Input;
    protected TextInputLayout address1Layout;
    protected TextInputEditText address2Input;
    protected TextInputLayout address2Layout;
    protected TextInputEditText address3Input;
    protected TextInputLayout address3Layout;
    /**
     * Must hold only AddressChangeListener instances, because every watcher casts each item to
     * that type. It is cleared on detach.
     */
    protected ArrayList addressListeners = new ArrayList<>();
    protected EditText cityInput;
    protected TextInputLayout cityLayout;
    protected FontManager fontUtils;
    /**
     * How many address lines stay visible. A value of 3 or more leaves all lines shown; lower
     * values hide lines from the bottom.
     */
    private int numberOfAddressLines = 3;
    protected EditText postalCodeInput;
    protected TextInputLayout postalCodeLayout;
    /**
     * The state fields are read and written by subclasses; this class never uses them itself.
     */
    protected String stateCode;
    protected String stateName;
    protected List stateCodes;
    protected List stateNames;
    protected TextInputLayout stateLayout;
    /**
     * Stored by setDefaultFontSizeSp but not read in this class.
     */
    protected int defaultFontSize = 18;

    public BasePhysicalAddressView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BasePhysicalAddressView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    private void setLayoutHintColor(TextInputLayout textInputLayout, int color) {
        // One state set paired with one color, so the given color serves as the hint color of the
        // layout.
        textInputLayout.setDefaultHintTextColor(new ColorStateList(new int[][]{{0}}, new int[]{color}));
    }

    /**
     * Looks up every field by id and then configures those that were found. It must run after
     * inflation, because findViewById returns null before the children exist. Subclasses override
     * it and call super.
     */
    public void initViews() {
        this.address1Input = this.findViewById(AddressViewIds.address1Input);
        this.address1Layout = this.findViewById(AddressViewIds.address1Layout);
        this.address2Input = this.findViewById(AddressViewIds.address2Input);
        this.address2Layout = this.findViewById(AddressViewIds.address2Layout);
        this.address3Input = this.findViewById(AddressViewIds.address3Input);
        this.address3Layout = this.findViewById(AddressViewIds.address3Layout);
        this.cityInput = this.findViewById(AddressViewIds.cityInput);
        this.cityLayout = this.findViewById(AddressViewIds.cityLayout);
        this.postalCodeInput = this.findViewById(AddressViewIds.postalCodeInput);
        this.postalCodeLayout = this.findViewById(AddressViewIds.postalCodeLayout);
        this.stateLayout = this.findViewById(AddressViewIds.stateLayout);
        // Runs right after lookup so the default of 3 lines, or a value set earlier, takes effect.
        // For counts 0 to 2 it requires the matching address layouts to exist.
        this.updateLineVisibility();
        // One shared filter array caps the address and city fields at 50 characters; the postal
        // code gets its own 25-character cap below.
        InputFilter[] filters = new InputFilter[]{new android.text.InputFilter.LengthFilter(50)};
        if (this.address1Input != null) {
            this.address1Input.setSingleLine();
            this.address1Input.setInputType(532481);
            this.address1Input.setImeOptions(5);
            this.address1Input.setFilters(filters);
            this.address1Input.addTextChangedListener(new TextChangeWatcher() {
                @Override
                public void onTextEdited() {
                    Iterator iterator = BasePhysicalAddressView.this.addressListeners.iterator();

                    while (iterator.hasNext()) {
                        ((AddressChangeListener) iterator.next()).onAddress1Changed(BasePhysicalAddressView.this.getAddress1());
                    }

                }
            });
        }

        if (this.address2Input != null) {
            this.address2Input.setSingleLine();
            this.address2Input.setInputType(532481);
            this.address2Input.setImeOptions(5);
            this.address2Input.setFilters(filters);
            this.address2Input.addTextChangedListener(new TextChangeWatcher() {
                @Override
                public void onTextEdited() {
                    Iterator iterator = BasePhysicalAddressView.this.addressListeners.iterator();

                    while (iterator.hasNext()) {
                        ((AddressChangeListener) iterator.next()).onAddress2Changed(BasePhysicalAddressView.this.getAddress2());
                    }

                }
            });
        }

        if (this.address3Input != null) {
            this.address3Input.setSingleLine();
            this.address3Input.setInputType(532481);
            this.address3Input.setImeOptions(5);
            this.address3Input.setFilters(filters);
            this.address3Input.addTextChangedListener(new TextChangeWatcher() {
                @Override
                public void onTextEdited() {
                    Iterator iterator = BasePhysicalAddressView.this.addressListeners.iterator();

                    while (iterator.hasNext()) {
                        ((AddressChangeListener) iterator.next()).onAddress3Changed(BasePhysicalAddressView.this.getAddress3());
                    }

                }
            });
        }

        // City edits are forwarded the same way through onCityChanged.
        if (this.cityInput != null) {
            this.cityInput.setSingleLine();
            this.cityInput.setInputType(532481);
            this.cityInput.setImeOptions(5);
            this.cityInput.setFilters(filters);
            this.cityInput.addTextChangedListener(new TextChangeWatcher() {
                @Override
                public void onTextEdited() {
                    Iterator iterator = BasePhysicalAddressView.this.addressListeners.iterator();

                    while (iterator.hasNext()) {
                        ((AddressChangeListener) iterator.next()).onCityChanged(BasePhysicalAddressView.this.getCity());
                    }

                }
            });
        }

        // The postal code differs from the other fields in input type, IME action and length
        // limit.
        if (this.postalCodeInput != null) {
            this.postalCodeInput.setSingleLine();
            this.postalCodeInput.setInputType(524289);
            this.postalCodeInput.setImeOptions(6);
            this.postalCodeInput.setFilters(new InputFilter[]{new android.text.InputFilter.LengthFilter(25)});
            this.postalCodeInput.addTextChangedListener(new TextChangeWatcher() {
                @Override
                public void onTextEdited() {
                    Iterator iterator = BasePhysicalAddressView.this.addressListeners.iterator();

                    while (iterator.hasNext()) {
                        ((AddressChangeListener) iterator.next()).onPostalCodeChanged(BasePhysicalAddressView.this.getPostalCode());
                    }
                }
            });
        }

    }

    /**
     * Only ever hides layouts. For example, with 1 line the address2 and address3 layouts become
     * GONE, and raising the count later leaves them GONE because no branch makes a layout VISIBLE.
     */
    public void updateLineVisibility() {
        switch (this.numberOfAddressLines) {
            case 0:
                this.address1Layout.setVisibility(View.GONE);
                this.address2Layout.setVisibility(View.GONE);
                this.address3Layout.setVisibility(View.GONE);
                break;
            case 1:
                this.address2Layout.setVisibility(View.GONE);
                this.address3Layout.setVisibility(View.GONE);
                break;
            case 2:
                this.address3Layout.setVisibility(View.GONE);
                break;
            default:
        }
    }

    /**
     * Returns null when the field is absent from the layout; otherwise it returns the field's
     * text, which may be empty.
     */
    public String getAddress1() {
        return this.address1Input != null ? this.address1Input.getText().toString() : null;
    }

    public String getAddress2() {
        return this.address2Input != null ? this.address2Input.getText().toString() : null;
    }

    public String getAddress3() {
        return this.address3Input != null ? this.address3Input.getText().toString() : null;
    }

    /**
     * Fields missing from the layout leave their PhysicalAddressData values unset. State values
     * are left for subclasses to fill.
     */
    public PhysicalAddressData getAddressData() {
        PhysicalAddressData addressData = new PhysicalAddressData();
        if (this.address1Input != null) {
            addressData.setAddress1(this.address1Input.getText().toString());
        }

        if (this.address2Input != null) {
            addressData.setAddress2(this.address2Input.getText().toString());
        }

        if (this.address3Input != null) {
            addressData.setAddress3(this.address3Input.getText().toString());
        }

        if (this.cityInput != null) {
            addressData.setCity(this.cityInput.getText().toString());
        }

        if (this.postalCodeInput != null) {
            addressData.setPostalCode(this.postalCodeInput.getText().toString());
        }

        return addressData;
    }

    public String getCity() {
        return this.cityInput != null ? this.cityInput.getText().toString() : null;
    }

    public String getPostalCode() {
        return this.postalCodeInput != null ? this.postalCodeInput.getText().toString() : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fonts are applied only if setFontUtils was called before attach.
        if (this.fontUtils != null) {
            this.fontUtils.applyDefaultToViews(this.address1Input, this.address2Input, this.address3Input, this.cityInput, this.postalCodeInput);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are dropped on detach, so later edits notify no one until listeners are added
        // again.
        if (this.addressListeners != null) {
            this.addressListeners.clear();
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews needs the inflated children, which exist once inflation has finished.
        this.initViews();
    }

    /**
     * Sets the field's error text and moves focus to it, so whichever error setter is called last
     * holds the focus.
     */
    public void setAddress1Error(String error) {
        if (this.address1Input != null) {
            this.address1Input.setError(error);
            this.address1Input.requestFocus();
        }

    }

    public void setAddress2Error(String error) {
        if (this.address2Input != null) {
            this.address2Input.setError(error);
            this.address2Input.requestFocus();
        }

    }

    public void setAddress3Error(String error) {
        if (this.address3Input != null) {
            this.address3Input.setError(error);
            this.address3Input.requestFocus();
        }

    }

    /**
     * A null argument leaves every field unchanged; fields missing from the layout are skipped.
     */
    public void setAddressData(PhysicalAddressData addressData) {
        if (addressData != null) {
            if (this.address1Input != null) {
                this.address1Input.setText(addressData.getAddress1());
            }

            if (this.address2Input != null) {
                this.address2Input.setText(addressData.getAddress2());
            }

            if (this.address3Input != null) {
                this.address3Input.setText(addressData.getAddress3());
            }

            if (this.cityInput != null) {
                this.cityInput.setText(addressData.getCity());
            }

            if (this.postalCodeInput != null) {
                this.postalCodeInput.setText(addressData.getPostalCode());
            }
        }

    }

    public void setCityError(String error) {
        if (this.cityInput != null) {
            this.cityInput.setError(error);
            this.cityInput.requestFocus();
        }

    }

    /**
     * Only stores the size; this class does not apply it.
     */
    public void setDefaultFontSizeSp(int size) {
        this.defaultFontSize = size;
    }

    public void setEditTextColor(int color) {
        if (this.address1Input != null) {
            this.address1Input.setTextColor(color);
        }

        if (this.address2Input != null) {
            this.address2Input.setTextColor(color);
        }

        if (this.address3Input != null) {
            this.address3Input.setTextColor(color);
        }

        if (this.cityInput != null) {
            this.cityInput.setTextColor(color);
        }

        if (this.postalCodeInput != null) {
            this.postalCodeInput.setTextColor(color);
        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.address1Input.setEnabled(enabled);
        this.address2Input.setEnabled(enabled);
        this.address3Input.setEnabled(enabled);
        this.cityInput.setEnabled(enabled);
        this.postalCodeInput.setEnabled(enabled);
    }

    public void setFontUtils(FontManager fontManager) {
        this.fontUtils = fontManager;
    }

    /**
     * Layouts missing from the view are skipped. The state layout is included even though this
     * class has no state input.
     */
    public void setHintTextColor(int color) {
        if (this.address1Layout != null) {
            this.setLayoutHintColor(this.address1Layout, color);
        }

        if (this.address2Layout != null) {
            this.setLayoutHintColor(this.address2Layout, color);
        }

        if (this.address3Layout != null) {
            this.setLayoutHintColor(this.address3Layout, color);
        }

        if (this.cityLayout != null) {
            this.setLayoutHintColor(this.cityLayout, color);
        }

        if (this.stateLayout != null) {
            this.setLayoutHintColor(this.stateLayout, color);
        }

        if (this.postalCodeLayout != null) {
            this.setLayoutHintColor(this.postalCodeLayout, color);
        }

    }

    /**
     * Lines hidden by an earlier, smaller value stay hidden; see updateLineVisibility.
     */
    public void setNumberOfAddressLines(int lines) {
        this.numberOfAddressLines = lines;
        this.updateLineVisibility();
    }

    /**
     * Like the other error setters, this focuses the postal code field after marking it.
     */
    public void setPostalCodeError(String error) {
        if (this.postalCodeInput != null) {
            this.postalCodeInput.setError(error);
            this.postalCodeInput.requestFocus();
        }

    }
}
