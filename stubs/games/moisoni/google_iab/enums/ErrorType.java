// Stand-in for the billing connector's ErrorType: the kinds of billing error reported.
package games.moisoni.google_iab.enums;

public enum ErrorType {
    SERVICE_UNAVAILABLE,
    ERROR,
    ACKNOWLEDGE_WARNING
}
