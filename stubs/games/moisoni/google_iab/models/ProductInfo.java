// Stand-in for the billing connector's ProductInfo: a product id and its formatted one-time price.
package games.moisoni.google_iab.models;

public class ProductInfo {
    private final String product;
    private final String oneTimePurchaseOfferFormattedPrice;

    public ProductInfo(String product, String oneTimePurchaseOfferFormattedPrice) {
        this.product = product;
        this.oneTimePurchaseOfferFormattedPrice = oneTimePurchaseOfferFormattedPrice;
    }

    public String getProduct() {
        return product;
    }

    public String getOneTimePurchaseOfferFormattedPrice() {
        return oneTimePurchaseOfferFormattedPrice;
    }

    @Override
    public String toString() {
        return "ProductInfo{" + product + ", " + oneTimePurchaseOfferFormattedPrice + "}";
    }
}
