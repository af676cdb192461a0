/*
 * Address view variant for addresses outside a fixed state list, where a free-text field stands in
 * for the state choice. Its text is stored as stateCode and sent to every listener through
 * onStateChanged with a null second argument. setAddressData fills the field from the state code,
 * or from the state name when the code is empty. getAddressData copies the stored state name and
 * code back out.
 */
package com.melvevex.view.address;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import resources.AddressViewIds;

import com.google.android.material.textfield.TextInputEditText;

import addressdata.AddressChangeListener;
import addressdata.PhysicalAddressData;

import app.util2.TextChangeWatcher;

import java.util.Iterator;

public class OtherPhysicalAddressView extends BasePhysicalAddressView {
    protected TextInputEditText otherAddressInput;

    public OtherPhysicalAddressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void initViews() {
        this.otherAddressInput = (TextInputEditText) this.findViewById(AddressViewIds.otherAddressInput);
        super.initViews();
        if (this.otherAddressInput != null) {
            this.otherAddressInput.setInputType(532481);
            this.otherAddressInput.addTextChangedListener(new TextChangeWatcher() {
                @Override
                public void onTextEdited() {
                    // Every edit overwrites stateCode with the full field text; stateName is not
                    // touched here.
                    OtherPhysicalAddressView.this.stateCode = OtherPhysicalAddressView.this.otherAddressInput.getText().toString();
                    Iterator iterator = OtherPhysicalAddressView.this.addressListeners.iterator();

                    while (iterator.hasNext()) {
                        ((AddressChangeListener) iterator.next()).onStateChanged(OtherPhysicalAddressView.this.stateCode, null);
                    }

                }
            });
        }

    }

    @Override
    public PhysicalAddressData getAddressData() {
        PhysicalAddressData addressData = super.getAddressData();
        if (addressData != null) {
            addressData.setStateName(this.stateName);
            addressData.setStateCode(this.stateCode);
        }

        return addressData;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.fontUtils != null) {
            this.fontUtils.applyDefaultTypeface(this.otherAddressInput);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.initViews();
    }

    @Override
    public void setAddressData(PhysicalAddressData addressData) {
        super.setAddressData(addressData);
        // Skipped when the free-text field is absent or the data is null.
        if (this.otherAddressInput != null && addressData != null) {
            String code = addressData.getStateCode();
            String text = code;
            // A null or empty code falls back to the name, so a record carrying only a name still
            // shows text.
            if (TextUtils.isEmpty(code)) {
                text = addressData.getStateName();
            }

            this.otherAddressInput.setText(text);
        }

    }

    @Override
    public void setEditTextColor(int color) {
        // Requires the free-text field to exist; the base then colors the shared fields.
        this.otherAddressInput.setTextColor(color);
        super.setEditTextColor(color);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Requires the free-text field to exist, like setEditTextColor and setHintTextColor.
        this.otherAddressInput.setEnabled(enabled);
    }

    @Override
    public void setHintTextColor(int color) {
        // Colors this field's own hint directly, while the base colors the hints of the
        // TextInputLayouts.
        this.otherAddressInput.setHintTextColor(color);
        super.setHintTextColor(color);
    }
}
