// Stand-in for the billing connector's PurchaseInfo: a purchase of a product, acknowledged or not.
package games.moisoni.google_iab.models;

public class PurchaseInfo {
    private final ProductInfo productInfo;
    private final boolean acknowledged;

    public PurchaseInfo(ProductInfo productInfo, boolean acknowledged) {
        if (productInfo == null) {
            throw new IllegalArgumentException("productInfo must not be null");
        }
        this.productInfo = productInfo;
        this.acknowledged = acknowledged;
    }

    public String getProduct() {
        return productInfo.getProduct();
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    @Override
    public String toString() {
        return "PurchaseInfo{" + getProduct() + ", acknowledged=" + acknowledged + "}";
    }
}
