/*
 * Shows a state or province spinner for North American address forms and keeps the inherited
 * stateName and stateCode fields in step with it. setStateOptions fills the spinner from the given
 * names and selects the current stateName. Each later pick copies the matching name and code and
 * reports them to every address listener. setAddressData maps a loaded state onto the option
 * lists, and getAddressData builds a street address from the text fields and the chosen state
 * name.
 */
package com.melvevex.toolkit.contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.melvevex.appgateway.contacts.Contact;
import com.melvevex.appgateway.contacts.StreetAddressType;
import com.melvevex.toolkit.R;

import java.util.Date;

import fb.FontUtils;
import kb.AddressListener;

public class ContactNorthAmericanAddressView extends AddressFormView {

    protected Spinner stateSpinner;



    public ContactNorthAmericanAddressView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactNorthAmericanAddressView(final Context context, AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setStateSpinnerSelection(String state) {

        if (stateSpinner != null && state != null && stateCodes != null) {
            // A state name that is not in stateNames gives -1, which becomes 0, so unknown states
            // fall back to the first option.
            int i = stateNames.indexOf(state);
            i = i < 0 ? 0 : i;
            stateSpinner.setSelection(i);
        }
    }

    @Override
    public void setStateOptions(final String[] stateCodes, final String[] stateNames) {
        super.setStateOptions(stateCodes, stateNames);

        stateSpinner = findViewById(R.ResourceIds.state_picker);
        ArrayAdapter<String> stateAdapter = fontUtils.createArrayAdapter(getContext(), stateNames, defaultFontSizeSp, FontUtils.FontSize.MEDIUM);
        stateSpinner.setAdapter(stateAdapter);

        setStateSpinnerSelection(stateName);

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Name and code are read from the same position of the two arrays passed in, so
                // both arrays must have the same length and order.
                stateName = stateNames[position];
                stateCode = stateCodes[position];

                for (AddressListener addressListener : addressListeners) {
                    addressListener.onStateChanged(stateName, stateCode);
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });
    }

    @Override
    public Contact.StreetAddress getAddressData() {
        // Both timestamps are the current time, no id is set, and the type is WORK in every case.
        Date dateCreated = new Date();
        Date dateUpdated = new Date();
        return new Contact.StreetAddress(
                null,
                StreetAddressType.WORK,
                address1EditText.getText().toString(),
                cityEditText.getText().toString(),
                stateName,
                "",
                postalCodeEditText.getText().toString(),
                dateCreated,
                dateUpdated
        );
    }

    @Override
    public void setAddressData(final Contact.StreetAddress streetAddress) {
        super.setAddressData(streetAddress);
        if (streetAddress != null) {
            String state = this.stateName = streetAddress.f();
            // The loaded state is mapped to a known option: if it is not in stateNames, the first
            // name and code are used, so stateName and stateCode point at the same entry.
            int i = stateNames.indexOf(state);
            i = i >= 0 ? i : 0;
            this.stateName = stateNames.get(i);
            this.stateCode = stateCodes.get(i);
        }
        setStateSpinnerSelection(stateName);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        // stateSpinner is assigned only in setStateOptions, so that call must come before this
        // one.
        stateSpinner.setEnabled(enabled);
    }
}
