/*
 * Address view variant that adds a state spinner. It maps a state name to its code through the
 * parallel stateNames and stateCodes lists inherited from the base class. setAddressData picks the
 * code by the name's index and selects the matching spinner item, and getAddressData copies the
 * stored name and code into the result.
 */
package com.melvevex.view.address;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import addressdata.PhysicalAddressData;

public class NorthAmericanPhysicalAddressView extends BasePhysicalAddressView {
    protected Spinner stateSpinner;

    public NorthAmericanPhysicalAddressView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NorthAmericanPhysicalAddressView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * An unknown name selects the first item. Nothing happens unless the spinner, the name and the
     * name list are all set.
     */
    private void setStateSpinnerSelection(String name) {
        if (this.stateSpinner != null && name != null && this.stateNames != null) {
            int index = this.stateNames.indexOf(name);
            int position = index;
            if (index < 0) {
                position = 0;
            }

            this.stateSpinner.setSelection(position);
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
    public void setAddressData(PhysicalAddressData addressData) {
        super.setAddressData(addressData);
        if (addressData != null) {
            this.stateName = addressData.getStateName();
            // Requires stateNames and stateCodes to be set and aligned by index. For example, a
            // name at index 4 gives stateCodes[4], while an unknown or null name falls back to
            // index 0 and its code. The stored name keeps its given value even when the code falls
            // back.
            int index = this.stateNames.indexOf(this.stateName);
            int position = index;
            if (index < 0) {
                position = 0;
            }

            this.stateCode = (String) this.stateCodes.get(position);
        }

        // Runs even for a null argument, and then reselects the previously stored name.
        this.setStateSpinnerSelection(this.stateName);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Updated only when assigned, as in setStateSpinnerSelection.
        if (this.stateSpinner != null) {
            this.stateSpinner.setEnabled(enabled);
        }
    }
}
