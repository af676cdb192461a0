package com.melvevex.toolkit.contacts;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.melvevex.appgateway.contacts.Contact;
import com.melvevex.appgateway.contacts.StreetAddressType;
import com.google.android.material.textfield.TextInputEditText;

import eb.SimpleTextWatcher;

import java.util.Date;

import kb.AddressListener;

import oa.AddressViewHolder;

public class ContactOtherAddressView extends AddressFormView {



    protected TextInputEditText addressEditText;

    /**
     * @param   context    Context used for inflating the child view, and wherein this Contact Other Address View will reside.
     * @param   attrs      The attributes specified in the XML declaration of this Contact Other Address View.
     */
    public ContactOtherAddressView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets up the free-text state field and forwards its changes to the listeners.
     */
    @Override
    public void setupEditText() {
        // The view holder is taken before super.setupEditText runs.
        AddressViewHolder addressViewHolder = AddressViewHolder.from(this);
        super.setupEditText();

        addressEditText = addressViewHolder.editText;

        if (addressEditText != null) {
            // Free-text state field: words are capitalized and keyboard suggestions are turned
            // off.
            addressEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

            addressEditText.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged() {
                    Editable text = addressEditText.getText();
                    if (text != null) {
                        stateName = text.toString();
                        for (AddressListener addressListener : addressListeners) {
                            addressListener.onStateChanged(stateName, null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Get address data
     * @return address data
     */
    @Override
    public Contact.StreetAddress getAddressData() {


        // Dates are new on every call; the outer edit view keeps the stored ones instead.
        Date dateCreated = new Date();
        Date dateUpdated = new Date();


        // A null Editable gives an empty first address line instead of a NullPointerException.
        Editable address1Text = address1EditText.getText();
        String address1 = "";
        if (address1Text != null) {
            address1 = address1Text.toString();
        }

        return new Contact.StreetAddress(
                null,
                StreetAddressType.WORK,
                address1,
                cityEditText.getText().toString(),
                stateName,
                "",
                postalCodeEditText.getText().toString(),
                dateCreated,
                dateUpdated
        );
    }

    /**
     * Called when the view is attached to a window
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // apply the font to the state field if font utils are set
        if (fontUtils != null) {
            fontUtils.applyFont(addressEditText);

        }
    }

    /**
     * When inflation is complete, lookup children views
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Setting up the field here means it exists before setAddressData and setEnabled are
        // called on the inflated view.
        setupEditText();
    }

    /**
     * Set address data
     * @param streetAddress (including street address, city, state, country, postcode, etc.)
     */
    @Override
    public void setAddressData(final Contact.StreetAddress streetAddress) {
        super.setAddressData(streetAddress);

        // Leaves the field unchanged when it is missing or no address is given.
        if (addressEditText != null && streetAddress != null) {
            String address = streetAddress.f();

            String addressText = TextUtils.isEmpty(address) ? streetAddress.f() : address;

            addressEditText.setText(addressText);
        }
    }

    /**
     * Set the color for the address edit text
     * @param textColor
     */
    @Override
    public void setEditTextColor(int textColor) {
        addressEditText.setTextColor(textColor);
        super.setEditTextColor(textColor);
    }

    /**
     * Set whether address is enabled or not
     * @param enabled
     */
    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        addressEditText.setEnabled(enabled);
    }
}
