/*
 * Three-letter currency codes; values() lists them in the order declared, with USD first.
 */
package app.enums;

public enum Currency2 {
    USD,
    CAD,
    AUD,
    BRL,
    CHF,
    CZK,
    DKK,
    EUR,
    GBP,
    HKD,
    HUF,
    ILS,
    JPY,
    MXN,
    MYR,
    NOK,
    NZD,
    PHP,
    PLN,
    RUB,
    SEK,
    SGD,
    TRY,
    TWD
}
