/*
 * Value class for product data that wraps an optional product id. Equality, the hash and the
 * string form all come from that one id.
 */
package app.event;

final class AutoProductData extends ProductData {
    private final Integer productId;

    AutoProductData(Integer productId) {
        this.productId = productId;
    }

    @Override
    public Integer getProductId() {
        return this.productId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any ProductData matches by id, so two instances whose ids are both null are equal.
        if (obj instanceof ProductData) {
            ProductData that = (ProductData) obj;
            if (this.productId == null) {
                if (that.getProductId() == null) {
                    return true;
                }
            } else if (this.productId.equals(that.getProductId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to exactly 1000003 (1000003 ^ 0). Otherwise the id's hash is XORed with
        // 1000003.
        return 1000003 ^ (this.productId == null ? 0 : this.productId.hashCode());
    }

    @Override
    public String toString() {
        return "ProductData{productId=" + this.productId + "}";
    }
}
