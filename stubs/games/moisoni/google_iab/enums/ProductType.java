// Stand-in for the billing connector's ProductType: in-app products or subscriptions.
package games.moisoni.google_iab.enums;

public enum ProductType {
    INAPP,
    SUBS
}
