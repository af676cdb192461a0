/*
 * Gathers the toolkit's string resource ids for the address fields' labels into static int fields.
 * The private constructor keeps the class from being instantiated from outside, so it serves only
 * as a holder of these fields.
 */
package app.strings;

/**
 * Labels of a street address's fields.
 */
public final class AddressStrings {
    public static final int UIR_ADDRESS_STREET = com.melvevex.toolkit.R.string.address_street;

    public static final int UIR_ADDRESS_STREET_2 = com.melvevex.toolkit.R.string.address_street_2;

    public static final int UIR_ADDRESS_CITY = com.melvevex.toolkit.R.string.city;

    public static final int CAMPAIGNS_UIR_ADDRESS_POSTAL_CODE = com.melvevex.toolkit.R.string.postal_code;

    public static final int UIR_ADDRESS_STATE_PROVINCE = com.melvevex.toolkit.R.string.state_province;

    private AddressStrings() {
    }
}
