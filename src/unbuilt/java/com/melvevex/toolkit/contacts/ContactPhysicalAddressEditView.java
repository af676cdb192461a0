/*
 * Edits one contact street address as a row of pickers (address type and country) above a frame
 * that holds a country-specific AddressFormView. onFinishInflate loads the country name and code
 * lists, and bind, which depends on them, then finds the child views, chooses the starting
 * selections and builds the form through loadAddressView. Picking another country rebuilds the
 * form. A private AddressListener passes each field change from the current form on to the
 * registered AddressEventListeners. getAddressData merges the form's fields, the picker choices
 * and the id and dates of the bound address into a new StreetAddress.
 */
package com.melvevex.toolkit.contacts;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvevex.appgateway.contacts.Contact;
import com.melvevex.appgateway.contacts.StreetAddressType;
import com.melvevex.toolkit.R;
import com.google.android.material.textfield.TextInputLayout;

import da.ContentViewFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import fb.FontUtils;
import kb.AddressEventListener;
import kb.AddressListener;

public class ContactPhysicalAddressEditView extends LinearLayout {
    private static final int DEFAULT_FONT_SIZE = 18;
    protected Resources resources;
    protected Spinner countrySpinner;
    protected Spinner addressTypeSpinner;
    protected FrameLayout addressContentLayout;
    protected LinearLayout pickerLayout;
    protected TextView addressTypeErrorView;
    /**
     * Parallel lists read from resources in onFinishInflate: the entry at a given index in
     * countryNames matches the entry at the same index in countryCodes.
     */
    protected List<String> countryNames;
    protected List<String> countryCodes;
    /**
     * Stays null until the country spinner's first selection callback, which is how that listener
     * tells the initial selection apart from a user's choice.
     */
    protected String selectedCountry;
    protected List<String> addressTypeNames;
    protected Contact.StreetAddress streetAddress;
    /**
     * The form currently shown in addressContentLayout; it is replaced each time loadAddressView
     * runs.
     */
    protected AddressFormView addressView;

    // inner listeners
    protected ArrayList<AddressEventListener> listeners = new ArrayList<>();
    /**
     * Kept here so the value can be applied again to each newly inflated form.
     */
    protected int numberOfAddressLines = 1;
    private boolean addressTypedEnabled;

    private FontUtils fontUtils;
    private int defaultFontSizeSp = DEFAULT_FONT_SIZE;
    private ContentViewFactory addressContentViewFactory;
    private int editTextColor;
    /**
     * Relays every field change from the current form to each registered AddressEventListener, in
     * registration order; it is moved from the old form to the new one whenever the form is
     * rebuilt.
     */
    private AddressListener innerListener = new AddressListener() {
        @Override
        public void onAddress1Changed(final String address1) {
            for (AddressEventListener addressEventListener : listeners) {
                addressEventListener.onAddress1Changed(address1);
            }
        }

        @Override
        public void onAddress2Changed(final String address2) {
            for (AddressEventListener addressEventListener : listeners) {
                addressEventListener.onAddress2Changed(address2);
            }
        }

        @Override
        public void onCityChanged(final String city) {
            for (AddressEventListener addressEventListener : listeners) {
                addressEventListener.onCityChanged(city);
            }
        }

        @Override
        public void onStateChanged(final String stateName, final String stateCode) {
            for (AddressEventListener addressEventListener : listeners) {
                addressEventListener.onStateChanged(stateName, stateCode);
            }
        }

        @Override
        public void onPostalCodeChanged(final String zip) {
            for (AddressEventListener addressEventListener : listeners) {
                addressEventListener.onPostalCodeChanged(zip);
            }
        }

        @Override
        public void onCountryNameChanged(final String zip) {
            for (AddressEventListener addressEventListener : listeners) {
                addressEventListener.onCountryNameChanged(zip);
            }
        }
    };

    public ContactPhysicalAddressEditView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactPhysicalAddressEditView(final Context context, AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public List<String> getAddressTypes() {
        return addressTypeNames;
    }

    public void setAddressTypes(List<String> addressTypes) {
        this.addressTypeNames = addressTypes;
    }

    /**
     * Creates the factory lazily on first use and reuses it after that.
     */
    private ContentViewFactory getAddressContentViewFactory() {
        if (addressContentViewFactory == null) {
            addressContentViewFactory = new ContentViewFactory();
        }
        return addressContentViewFactory;
    }

    public void addListener(final AddressEventListener addressEventListener) {
        // Null listeners are ignored, and the list is recreated if it has been set to null.
        if (addressEventListener == null) return;

        if (listeners == null) {
            listeners = new ArrayList<>(1);
        }
        listeners.add(addressEventListener);
    }

    /**
     * Binds the pickers and the address form to the given data.
     *
     * @param displayStoreName    whether the address type picker may be shown
     * @param isBoxAddressAllowed whether the country picker is shown
     * @param showAllStates       whether the first state option is kept
     * @param addressTypes        address type names for the type picker
     * @param fontUtils           fontUtils
     * @param streetAddress       address to show
     */
    public void bind(boolean displayStoreName, boolean isBoxAddressAllowed, boolean showAllStates, List<String> addressTypes, FontUtils fontUtils, Contact.StreetAddress streetAddress) {

        //Grab our views
        countrySpinner = findViewById(R.ResourceIds.country_spinner);
        // These views come from the layout and are only looked up here, so methods that use the
        // spinners without a null check need bind to have run first.
        addressContentLayout = findViewById(R.ResourceIds.address_content);
        addressTypeSpinner = findViewById(R.ResourceIds.address_type);
        pickerLayout = findViewById(R.ResourceIds.picker_layout);
        addressTypeErrorView = findViewById(R.ResourceIds.address_type_error_view);


        this.streetAddress = streetAddress;
        this.addressTypeNames = addressTypes;
        this.fontUtils = fontUtils;

        String countryName = null;
        StreetAddressType addressType = null;

        if (streetAddress != null) {
            addressType = this.streetAddress.d();
            countryName = this.streetAddress.b();
        }

        int selectedAddressTypeIndex = 0;
        if (addressType != null && addressTypeNames != null) {
            // The enum name is lowercased before the lookup, so with addressTypeNames ["home",
            // "work"] and type WORK the search for "work" gives index 1.
            selectedAddressTypeIndex = addressTypeNames.indexOf(addressType.name().toLowerCase(Locale.ROOT));
        }

        // A missing or empty country becomes "", which is then looked up in countryNames; if it is
        // not found, index 0 and the first country are used. For example, a null country selects
        // entry 0 and its code.
        countryName = TextUtils.isEmpty(countryName) ? "" : countryName;

        int selectedCountryIndex = countryNames.indexOf(countryName);
        if (selectedCountryIndex == -1) {
            selectedCountryIndex = 0;
            countryName = countryNames.get(0);
        }
        // countryCode is taken from the same index, and it chooses which form layout and state
        // list the first loadAddressView call uses.
        String countryCode = countryCodes.get(selectedCountryIndex);

        if (addressTypeSpinner != null) {
            // The type picker is only set up while it is visible, so hiding it earlier with
            // setAddressTypedEnabled(false) keeps it hidden and unbound.
            if (addressTypeSpinner.getVisibility() == View.VISIBLE) {
                if (!displayStoreName || addressTypeNames == null || addressTypeNames.isEmpty()) {
                    addressTypeSpinner.setVisibility(View.GONE);
                } else {
                    String[] list = new String[addressTypeNames.size()];
                    ArrayAdapter<String> adapter = fontUtils.createArrayAdapter(getContext(), addressTypeNames.toArray(list), defaultFontSizeSp, FontUtils.FontSize.MEDIUM);
                    addressTypeSpinner.setAdapter(adapter);

                    addressTypeSpinner.setSelection(selectedAddressTypeIndex);
                    addressTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                            // The listener sends the selected string itself, such as "work", not
                            // an enum value.
                            String addressType = (String) addressTypeSpinner.getSelectedItem();
                            for (AddressEventListener addressEventListener : listeners) {
                                addressEventListener.onAddressTypeSelected(addressType);
                            }
                        }

                        @Override
                        public void onNothingSelected(final AdapterView<?> parent) {

                        }
                    });
                }
            }
        }

        if (countrySpinner != null) {
            if (isBoxAddressAllowed) {
                ArrayAdapter<CharSequence> countryAdapter = fontUtils.createResourceArrayAdapter(getContext(), R.array.countries, defaultFontSizeSp, FontUtils.FontSize.MEDIUM);
                countrySpinner.setAdapter(countryAdapter);

                int position = countryNames.indexOf(countryName);
                countrySpinner.setSelection(position);

                countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                        // Android reports the initial selection through onItemSelected. This first
                        // callback only re-selects the bound address's country, or the first
                        // country if that one is unknown, and records it without rebuilding the
                        // form or notifying listeners.
                        if (null == selectedCountry) {
                            selectedCountry = streetAddress != null ? streetAddress.b() : null;
                            int i = countryNames.indexOf(selectedCountry);
                            i = i >= 0 ? i : 0;
                            countrySpinner.setSelection(i);
                            selectedCountry = countryNames.get(i);

                        } else {
                            // Later selections look up the code at the chosen name's index,
                            // rebuild the form for that country, and then report the new country
                            // name.
                            selectedCountry = (String) parent.getSelectedItem();
                            String countryCode = countryCodes.get(countryNames.indexOf(selectedCountry));
                            loadAddressView(countryCode, showAllStates);
                            for (AddressEventListener addressEventListener : listeners) {
                                addressEventListener.onCountrySelected(selectedCountry);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(final AdapterView<?> parent) {

                    }
                });
            } else {
                // With the country picker hidden, the form stays the one chosen from the bound
                // address's country.
                countrySpinner.setVisibility(View.GONE);
            }
        }


        // The whole picker row is hidden only when both pickers are gone.
        if (addressTypeSpinner != null && addressTypeSpinner.getVisibility() == View.GONE && countrySpinner.getVisibility() == View.GONE) {
            pickerLayout.setVisibility(View.GONE);
        }
        loadAddressView(countryCode, showAllStates);
    }

    /**
     * Rebuilds the form for a country: it clears the frame, inflates the layout the factory gives
     * for the code, fills in state options, data, line count, postal code input type and colour,
     * then adds the form to the frame and sets the typeface on its text input layouts.
     */
    protected void loadAddressView(String countryCode, boolean showAllStates) {
        if (addressContentLayout != null) {
            addressContentLayout.removeAllViews();
        }
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The form is inflated with addressContentLayout as its layout-params parent but not
        // attached; it is added further down, after it has been set up.
        AddressFormView addressFormView = (AddressFormView) inflater.inflate(getAddressContentViewFactory().getLayoutResource(countryCode), addressContentLayout, false);
        addressFormView.setFontUtils(fontUtils);
        addressFormView.setDefaultFontSizeSp(defaultFontSizeSp);


        if ("US".equalsIgnoreCase(countryCode)) {
            // The resource arrays are copied into LinkedLists because Arrays.asList gives a
            // fixed-size list, and remove(0) needs a list that can shrink.
            List<String> stateCodeArray = new LinkedList<>(Arrays.asList(resources.getStringArray(R.array.us_state_codes)));
            List<String> stateNameArray = new LinkedList<>(Arrays.asList(resources.getStringArray(R.array.us_states)));
            // For the US, the first entry of both resource arrays is dropped unless showAllStates
            // is set.
            if (!showAllStates) { // drop the first option
                stateCodeArray.remove(0);
                stateNameArray.remove(0);
            }
            addressFormView.setStateOptions(stateCodeArray.toArray(new String[stateCodeArray.size()]), stateNameArray.toArray(new String[stateNameArray.size()]));
        } else if ("CA".equalsIgnoreCase(countryCode)) {
            List<String> stateCodeArray = new LinkedList<>(Arrays.asList(resources.getStringArray(R.array.ca_province_codes)));
            // For Canada, a blank entry is put first in both lists. It is removed again when
            // showAllStates is false, so with N provinces the spinner has N + 1 options when
            // showAllStates is true and N otherwise.
            stateCodeArray.add(0, "");
            List<String> stateNameArray = new LinkedList<>(Arrays.asList(resources.getStringArray(R.array.ca_provinces)));
            stateNameArray.add(0, "");
            if (!showAllStates) { // drop the empty first option
                stateCodeArray.remove(0);
                stateNameArray.remove(0);
            }
            addressFormView.setStateOptions(stateCodeArray.toArray(new String[stateCodeArray.size()]), stateNameArray.toArray(new String[stateNameArray.size()]));
        } else {
            // Other countries get no state options.
            addressFormView.setStateOptions(null, null);
        }

        // Data is set after the state options so that the form can match the stored state against
        // the lists it was just given.
        addressFormView.setAddressData(streetAddress);
        addressFormView.setNumberOfAddressLines(numberOfAddressLines);

        if ("US".equalsIgnoreCase(countryCode)) {
            // US postal codes use the numeric keyboard, and all other countries use text input
            // without suggestions.
            addressFormView.postalCodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            addressFormView.postalCodeEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }


        if (addressView != null) {
            // Detaching the relay from the form being replaced means only the form on screen can
            // send events to the listeners.
            addressView.removeListener(this.innerListener);
        }

        addressFormView.addListener(this.innerListener);
        this.addressView = addressFormView;

        // Applies the stored colour to the new form, because a freshly inflated form does not
        // carry the colour set on the previous one.
        setEditTextColor(editTextColor);
        addressContentLayout.addView(addressFormView);

        if (fontUtils != null) {
            TextInputLayout streetLayout = findViewById(R.ResourceIds.street_layout);
            streetLayout.setTypeface(fontUtils.getTypeface());

            TextInputLayout cityLayout = findViewById(R.ResourceIds.city_layout);
            cityLayout.setTypeface(fontUtils.getTypeface());

            TextInputLayout zipLayout = findViewById(R.ResourceIds.zip_layout);
            zipLayout.setTypeface(fontUtils.getTypeface());

        }
    }

    /**
     * Get address data
     *
     * @return address data
     */
    public Contact.StreetAddress getAddressData() {
        if (addressView != null) {

            // An id is kept only when the bound address has a non-empty one. The created and
            // updated dates come from the bound address, or are the current time when there is
            // none.
            String addressId = streetAddress != null && !TextUtils.isEmpty(streetAddress.h()) ? streetAddress.h() : null;
            Date createdDate = streetAddress != null ? streetAddress.c() : new Date();
            Date updatedDate = streetAddress != null ? streetAddress.i() : new Date();
            // The type comes from the spinner's item in upper case, so "work" becomes WORK through
            // valueOf; with no item selected, the bound address's type is used. The country comes
            // from the spinner position, or else from the bound address's country index, with a
            // floor of 0.
            return new Contact.StreetAddress(
                    addressId,
                    addressTypeSpinner.getSelectedItem() != null ? StreetAddressType.valueOf(addressTypeSpinner.getSelectedItem().toString().toUpperCase(Locale.ROOT)) : (streetAddress != null ? streetAddress.d() : null),
                    addressView.address1EditText.getText().toString(),
                    addressView.cityEditText.getText().toString(),
                    addressView.stateName != null ? addressView.stateName : "",
                    addressView.postalCodeEditText.getText().toString(),
                    countrySpinner.getSelectedItemPosition() >= 0 ? countryNames.get(countrySpinner.getSelectedItemPosition()) : countryNames.get(Math.max(0, countryNames.indexOf(streetAddress != null ? streetAddress.b() : null))),
                    createdDate,
                    updatedDate
            );

        }
        // Null is returned until a form has been loaded.
        return null;
    }

    /**
     * remove listeners if detached
     */
    @Override
    protected void onDetachedFromWindow() {
        // Every registered listener is removed on detach, so callers must add them again after the
        // view is attached again.
        super.onDetachedFromWindow();
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * When inflation is complete, load the country lists.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The lists must exist before bind, because bind indexes countryNames and countryCodes
        // without a null check.
        resources = this.getResources();
        countryNames = Arrays.asList(resources.getStringArray(R.array.countries));
        countryCodes = Arrays.asList(resources.getStringArray(R.array.country_codes));
    }


    /**
     * @param error set error message to first address field (line 1)
     */
    public void setAddress1Error(final String error) {
        // Errors for form fields are passed on to the current form and are ignored while no form
        // has been loaded.
        if (addressView != null) {
            addressView.setAddress1Error(error);
        }
    }

    public void setAddressTypeError(String error) {
        if (pickerLayout != null) {
            LinearLayout.LayoutParams addressTypeParams;
            LinearLayout.LayoutParams addressTypeErrorParams;
            LinearLayout.LayoutParams countryNameParams;
            // With no error, the error view is hidden and the type, error and country views share
            // the row 1:0:2. With an error, it is shown and focused and the row becomes 5:1:9,
            // which gives the error view a narrow slot.
            if (TextUtils.isEmpty(error)) {
                addressTypeErrorView.setError(null);
                addressTypeErrorView.setVisibility(View.GONE);
                addressTypeErrorView.setFocusableInTouchMode(false);
                addressTypeErrorView.setFocusable(false);
                addressTypeParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                addressTypeParams.weight = 1.0f;
                addressTypeErrorParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                addressTypeErrorParams.weight = 0.0f;
                countryNameParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                countryNameParams.weight = 2.0f;
            } else {
                addressTypeErrorView.setError(error);
                addressTypeErrorView.setVisibility(View.VISIBLE);
                addressTypeErrorView.setFocusableInTouchMode(true);
                addressTypeErrorView.setFocusable(true);
                addressTypeErrorView.requestFocus();
                addressTypeParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                addressTypeParams.weight = 5.0f;
                addressTypeErrorParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                addressTypeErrorParams.weight = 1.0f;
                countryNameParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                countryNameParams.weight = 9.0f;
            }
            addressTypeSpinner.setLayoutParams(addressTypeParams);
            addressTypeErrorView.setLayoutParams(addressTypeErrorParams);
            countrySpinner.setLayoutParams(countryNameParams);
            pickerLayout.invalidate();
        }
    }

    public void setAddressTypedEnabled(final boolean addressTypedEnabled) {
        this.addressTypedEnabled = addressTypedEnabled;
        if (addressTypeSpinner != null) {
            // This only changes visibility; bind skips setting up a type picker that is not
            // visible.
            addressTypeSpinner.setVisibility(addressTypedEnabled ? VISIBLE : GONE);
        }
    }

    public void setCityError(final String error) {
        if (addressView != null) {
            addressView.setCityError(error);
        }
    }

    /**
     * Set the default font size of the views.
     *
     * @param defaultFontSizeSp default font size in sp
     */
    public void setDefaultFontSizeSp(final int defaultFontSizeSp) {
        // The size is used only by adapters built in later bind and loadAddressView calls, so it
        // has to be set before those calls to take effect.
        if (defaultFontSizeSp != DEFAULT_FONT_SIZE) {
            this.defaultFontSizeSp = defaultFontSizeSp;
        } else {
            this.defaultFontSizeSp = DEFAULT_FONT_SIZE;
        }
    }

    public void setEditTextColor(final int editTextColor) {
        // The colour is stored so that loadAddressView can apply it to every later form as well as
        // to the current one.
        this.editTextColor = editTextColor;
        if (addressView != null) {
            addressView.setEditTextColor(editTextColor);
        }
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        // Both spinners are dereferenced without a check, so this needs bind to have run.
        countrySpinner.setEnabled(enabled);
        addressTypeSpinner.setEnabled(enabled);
        if (addressContentLayout != null) {
            int numChildren = addressContentLayout.getChildCount();
            for (int i = 0; i < numChildren; i++) {
                // Only the direct children of the frame, which are the loaded forms, are enabled
                // or disabled.
                addressContentLayout.getChildAt(i).setEnabled(enabled);
            }
        }
    }

    /**
     * The font utilities must be set before bind or passed to it, because loadAddressView reads
     * this field and skips typeface setup when it is null.
     */
    public void setFontUtils(final FontUtils fontUtils) {
        this.fontUtils = fontUtils;
    }

    public void setNumberOfAddressLines(final int numberOfAddressLines) {
        // The count is stored for forms loaded later and also applied to the current form.
        this.numberOfAddressLines = numberOfAddressLines;
        if (addressView != null) {
            addressView.setNumberOfAddressLines(numberOfAddressLines);
        }
    }

    public void setPostalCodeError(final String error) {
        if (addressView != null) {
            addressView.setPostalCodeError(error);
        }
    }

    public void setStateError(final String error) {
        if (addressView != null) {
            addressView.setStateError(error);
        }
    }

}
