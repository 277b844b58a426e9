// Stand-in for the billing connector's BillingConnector: there is no store here, so it answers
// unpaid. After connect() it reports the owned purchases (none) and, only if product details were
// given, the products; purchase() reports SERVICE_UNAVAILABLE. Events are posted on the main
// looper to the listener set at that time. Only a test's own call to the *ForTest methods can give
// it owned purchases or product details.
package games.moisoni.google_iab;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import games.moisoni.google_iab.enums.ErrorType;
import games.moisoni.google_iab.enums.ProductType;
import games.moisoni.google_iab.models.BillingResponse;
import games.moisoni.google_iab.models.ProductInfo;
import games.moisoni.google_iab.models.PurchaseInfo;

public class BillingConnector {
    private static final String TAG = "BillingConnector";
    /** The store's response code for "service unavailable". */
    private static final int SERVICE_UNAVAILABLE_CODE = 2;

    private static volatile List<PurchaseInfo> ownedPurchasesForTest = Collections.emptyList();
    private static volatile List<ProductInfo> productsForTest = Collections.emptyList();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<String> consumableIds = new ArrayList<>();
    private boolean autoAcknowledge;
    private boolean autoConsume;
    private boolean loggingEnabled;
    private BillingEventListener listener;

    /**
     * The key is ignored here; the real connector uses it to verify purchase signatures.
     */
    public BillingConnector(Context context, String base64Key) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
    }

    public BillingConnector setConsumableIds(List<String> ids) {
        consumableIds.clear();
        consumableIds.addAll(ids);
        return this;
    }

    public BillingConnector autoAcknowledge() {
        autoAcknowledge = true;
        return this;
    }

    public BillingConnector autoConsume() {
        autoConsume = true;
        return this;
    }

    public BillingConnector enableLogging() {
        loggingEnabled = true;
        return this;
    }

    public BillingConnector setBillingEventListener(BillingEventListener listener) {
        this.listener = listener;
        return this;
    }

    /** Connects to the (absent) store: products if any were given, then the owned purchases. */
    public BillingConnector connect() {
        final List<ProductInfo> products = new ArrayList<>(productsForTest);
        final List<PurchaseInfo> owned = new ArrayList<>(ownedPurchasesForTest);
        mainHandler.post(() -> {
            // Consumable ids, autoAcknowledge and autoConsume are only logged here; nothing is
            // acknowledged or consumed, unlike the real connector.
            log("connected (consumable " + consumableIds + ", autoAcknowledge " + autoAcknowledge
                    + ", autoConsume " + autoConsume + "); products: " + products + ", owned: " + owned);
            BillingEventListener l = listener;
            if (l == null) {
                return;
            }
            if (!products.isEmpty()) {
                l.onProductsFetched(new ArrayList<>(products));
            }
            l.onPurchasedProductsFetched(ProductType.INAPP, new ArrayList<>(owned));
        });
        return this;
    }

    /** Nothing can be bought here: reports SERVICE_UNAVAILABLE. */
    public void purchase(Activity activity, String productId) {
        mainHandler.post(() -> {
            log("purchase of " + productId + ": billing service unavailable");
            BillingEventListener l = listener;
            if (l != null) {
                l.onBillingError(this, new BillingResponse(ErrorType.SERVICE_UNAVAILABLE,
                        "Billing service unavailable on this device.", SERVICE_UNAVAILABLE_CODE));
            }
        });
    }

    /** Ends the connection: no further events reach the listener. */
    public void release() {
        log("released");
        listener = null;
    }

    private void log(String message) {
        if (loggingEnabled) {
            Log.d(TAG, message);
        }
    }

    /** Test only: purchases reported as owned by every later connect(). */
    public static void setOwnedPurchasesForTest(List<PurchaseInfo> purchases) {
        ownedPurchasesForTest = Collections.unmodifiableList(new ArrayList<>(purchases));
    }

    /** Test only: product details reported by every later connect(). */
    public static void setProductsForTest(List<ProductInfo> products) {
        productsForTest = Collections.unmodifiableList(new ArrayList<>(products));
    }

    /** Test only: back to no owned purchases and no product details. */
    public static void resetForTest() {
        ownedPurchasesForTest = Collections.emptyList();
        productsForTest = Collections.emptyList();
    }
}
