package com.quavebex.dominos.retrofit.objects.basket;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.retrofit.objects.menu.Combo;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The ComboObject is build like API requires in order to support adding them to basket.
 *
 * @see com.quavebex.dominos.retrofit.objects.basket.BasketProduct
 */
public class ComboObject {
    @SerializedName("offer_id")
    private String offerId;

    /**
     * Sent under the JSON key "quantity" as a string. It must hold a decimal integer before add,
     * remove or getQuantityValue run, since each of them parses it.
     */
    private String quantity;

    @SerializedName("items")
    private List<BasketProduct> basketProducts;

    /**
     * Gson skips transient fields, so price and combo never go into the request body and come back
     * unset after deserialisation.
     */
    private transient String price = "";

    private transient Combo combo;//hold a little extra information

    /**
     * combo must be non-null, because its id becomes the offer id. The product list starts empty
     * and quantity stays unset.
     */
    public ComboObject(Combo combo) {
        offerId = combo.getId();
        this.combo = combo;
        basketProducts = new ArrayList<>();
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public int getQuantityValue() {
        return Integer.parseInt(quantity);
    }

    public List<BasketProduct> getBasketProducts() {
        return basketProducts;
    }

    public void setBasketProducts(List<BasketProduct> basketProducts) {
        this.basketProducts = basketProducts;
    }

    public Combo getCombo() {
        return combo;
    }

    public void setCombo(Combo combo) {
        this.combo = combo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Add the the given combo to this one (if they match).
     *
     * @return true if they were added together false if not added
     */
    public boolean add(ComboObject comboObject) {
        // Only combos with the same offer id and the same products (in any order) are merged. The
        // argument's own quantity is ignored and this one grows by exactly 1.
        if (equals(comboObject)) {
            quantity = "" + (Integer.parseInt(quantity) + 1);
            return true;
        }
        return false;
    }

    /**
     * Add 1 to the quantity.
     */
    public void add() {
        quantity = "" + (Integer.parseInt(quantity) + 1);
    }

    /**
     * Remove 1 from the quantity. If the quantity is 0 or less
     * then return false indicating the object should be removed
     * from the basket.
     *
     * @return true if quantity is still 1 or greater
     * false if 0 or less (This indicates that the combo
     * should be removed.
     */
    public boolean remove() {
        // Quantity is not clamped, so calling again at 0 gives "-1". The caller is expected to
        // drop the combo once this returns false.
        quantity = "" + (Integer.parseInt(quantity) - 1);
        return Integer.parseInt(quantity) > 0;
    }

    /**
     * Add the given product to the combo, if there is a similar product
     * already in the combo it will now become multiple instances of the product.
     *
     * @param basketProduct the product to add to this combo
     */
    public void addProduct(@NonNull BasketProduct basketProduct) {
        basketProducts.add(basketProduct);
    }

    /**
     * Add the given product to the combo at the given position. This will replace the element in the list.
     *
     * @param position the position to add the product at (0 based)
     * @param product  the product to add to this combo
     */
    public void putProduct(int position, @NonNull BasketProduct product) {
        if (position < 0) return;

        //need to add more of the list so we can add the new element
        if (position >= basketProducts.size()) {
            // Pads with nulls so that set() has a slot. Example: size 2, position 4 gives missing
            // = 4 - 1 = 3, so the size becomes 5 and index 4 is set. Gap slots stay null until
            // filled, and the loops here skip them.
            int missing = position - (basketProducts.size() - 1);
            for (int i = 0; i < missing; i++) {
                basketProducts.add(null);
            }
        }
        basketProducts.set(position, product);
    }

    /**
     * Remove the given product from this combo if it exist.
     *
     * @param product the product to remove from this combo
     * @see BasketProduct#remove()
     */
    public void removeProduct(@NonNull BasketProduct product) {
        for (Iterator<BasketProduct> iterator = basketProducts.iterator(); iterator.hasNext(); ) {
            BasketProduct basketProduct = iterator.next();
            // Every equal entry is decremented, not just the first. An entry is dropped only when
            // its own remove() reports it is gone.
            if (basketProduct != null && basketProduct.equals(product)) {
                boolean stillExist = basketProduct.remove();
                if (!stillExist) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Checks if this combo contains the given product.
     * Uses {@link BasketProduct#equals(Object)} (This is needed for exclusions and such)
     *
     * @param basketProduct the {@link BasketProduct} to check exist or not.
     * @return true if the product exist otherwise false
     */
    public boolean containsProduct(BasketProduct basketProduct) {
        for (BasketProduct containedProduct : basketProducts) {
            if (containedProduct != null && containedProduct.equals(basketProduct)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Updates all of the product's extraInformation as well as the formatted price
     *
     * @param locale The current users locale
     * @param total  The price to format
     */
    public void updateTransientInfo(Locale locale, String total) {
        price = Utilities.getFormattedPrice(locale, total);
        for (BasketProduct product : basketProducts) {
            if (product != null)
                product.setExtraInformation(Utilities.getChangesFromDefault(product, DominosData.getInstance().getMenu(), 1));
        }
    }

    /**
     * Build the extra information text for all the {@link BasketProduct}s.
     * This will build a string with the special format for description and differences of each individual product
     * {@link com.quavebex.dominos.retrofit.objects.basket.BasketProduct#getExtraInformation()}
     *
     * @return the whole extra information (if exist) or an empty string
     */
    public String getExtraInformation() {
        String result = "";
        for (BasketProduct product : basketProducts) {
            if (product == null) continue;
            String extraInfo = product.getExtraInformation();
            // A quantity of "1" gets no prefix; otherwise it shows as, for example, "2x ".
            String quantity = product.getQuantity().equals("1") ? "" : product.getQuantityValue() + "x ";

            result += "→ " + quantity + product.getProductName() + "\n";
            if (product.getDescription() != null && !product.getDescription().equals("")) {
                String descriptionText = "   • " + product.getDescription();
                result += descriptionText + "\n";
            }
            if (extraInfo != null && !extraInfo.equals("")) {
                result += extraInfo + "\n";
            }
        }
        // Drops the trailing newline. An empty list yields "".
        return result.length() == 0 ? "" : result.substring(0, result.length() - 1);
    }

    @Override
    public boolean equals(Object obj) {
        // The cast selects the typed overload below, which is what add() and containsAll rely on.
        return (obj instanceof ComboObject) && equals((ComboObject) obj);
    }

    /**
     * Checks if the OfferId and the products match with this {@link ComboObject}
     * It also goes and checks if all the products are equal.
     *
     * @param other the other ComboObject to check against
     * @return true if equal otherwise false
     * @see BasketProduct#equals(Object)
     */
    public boolean equals(ComboObject other) {
        // offerId must be non-null on this side. Size plus containsAll in both directions makes
        // the product order irrelevant.
        return offerId.equals(other.offerId) &&
                ((basketProducts == null && other.basketProducts == null) ||
                        (basketProducts != null
                                && other.basketProducts != null
                                && basketProducts.size() == other.basketProducts.size()
                                && basketProducts.containsAll(other.basketProducts)
                                && other.basketProducts.containsAll(basketProducts)));
    }

    @Override
    public int hashCode() {
        int result = 19;
        result = 11 * result + (offerId == null ? 0 : offerId.hashCode());
        result = 19 * result + Utilities.hashCode(basketProducts);
        return result;
    }
}
