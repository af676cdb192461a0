/*
 * Product data with an optional id; create returns the AutoProductData value implementation.
 */
package app.event;

public abstract class ProductData {
    public static ProductData create(Integer productId) {
        return new AutoProductData(productId);
    }

    public abstract Integer getProductId();
}
