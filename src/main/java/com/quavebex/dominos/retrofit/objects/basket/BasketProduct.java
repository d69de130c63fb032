package com.quavebex.dominos.retrofit.objects.basket;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavebex.dominos.R;
import com.quavebex.dominos.retrofit.objects.dough.Dough;
import com.quavebex.dominos.retrofit.objects.menu.DominosTopping;
import com.quavebex.dominos.retrofit.objects.menu.Product;
import com.quavebex.dominos.retrofit.objects.upsell.UpSellProduct;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Class representing a number of one product in the basket
 */

public class BasketProduct {

	/**
	 * ids, toppings and products run in parallel: index 0 is the whole pizza or the left half,
	 * index 1 the right half.
	 */
	private List<String> ids;

	private List<List<DominosTopping>> toppings;

	/**
	 * Kept as a string for serialization. Every arithmetic step parses it, so it must hold an
	 * integer.
	 */
	private String quantity;

	/** Used transient so its ignored when serializing data to server */

	private transient List<Product> products;

	private transient String oldPrice;

	private transient String newPrice;

	private transient String offerTitle;

	private transient String extraInformation;

	private transient String description;

	private transient Dough dough;

	private transient boolean isHalfAndHalf = false;

	/**
	 * Sets only ids and quantity. Toppings and products stay null, and equals treats two null
	 * topping lists as matching.
	 */
	public BasketProduct(UpSellProduct upSellProduct, String quantity) {
		this.ids = new ArrayList<>();
		this.ids.add(upSellProduct.getSpecId());
		this.quantity = quantity;
	}

	private BasketProduct(@NonNull String specId1,
						  @Nullable String specId2,
						  @Nullable List<DominosTopping> toppings1,
						  @Nullable List<DominosTopping> toppings2,
						  @NonNull Product product1,
						  @Nullable Product product2) {
		// A list holds two entries only when its second value is non-null. toppings1 is added even
		// if null, so toppings always has at least one slot.
		ids = new ArrayList<>(specId2 != null ? 2 : 1);
		ids.add(specId1);
		if (specId2 != null) {
			ids.add(specId2);
		}
		quantity = "1";

		products = new ArrayList<>(product2 != null ? 2 : 1);
		products.add(product1);
		if (product2 != null) {
			products.add(product2);
		}

		toppings = new ArrayList<>(toppings2 != null ? 2 : 1);
		toppings.add(toppings1);
		if (toppings2 != null) {
			toppings.add(toppings2);
		}
	}

	private BasketProduct(@NonNull String specId, @Nullable List<DominosTopping> toppings, Product product) {
		this(specId, null, toppings, null, product, null);
	}

	public BasketProduct(@NonNull Product product, @NonNull Dough dough, @NonNull List<DominosTopping> toppings) {
		this(dough.spec.getId(), toppings, product);
		this.dough = dough;
		this.description = dough.getPansizeDescription();
	}

	/**
	 * Constructor used for the simple pizza and other products
	 *
	 * @param product The {@link Product} which this object will have
	 */
	public BasketProduct(@NonNull Product product, @Nullable List<DominosTopping> toppings) {
		// Takes the first spec of the product. A product without specs throws here.
		this(product.getSpecs().get(0).getId(), toppings, product);
		description = null;
	}

	public BasketProduct(@NonNull Product product, @NonNull Dough dough) {
		this(dough.spec.getId(), product.getProductToppings(), product);
		this.dough = dough;
		this.description = dough.getPansizeDescription();
	}

	/**
	 * Constructor used for the simple pizza products
	 *
	 * @param product The {@link Product} which this object will have
	 */
	public BasketProduct(@NonNull Product product) {
		this(product.getSpecs().get(0).getId(), product.getProductToppings(), product);
		description = null;
	}

	/**
	 * Constructor used for half and half pizza product
	 *  @param product1 First {@link Product} which this object will have. Left side will be this one
	 * @param product2 Second {@link Product} which this object will have. Right side will be this one
	 * @param dough  The dough of the pizza
	 */
	public BasketProduct(@NonNull Product product1, @NonNull Product product2, @NonNull Dough dough) {
		this(product1.getSpecs().get(0).getId(),
				product2.getSpecs().get(0).getId(),
				product1.getProductToppings(),
				product2.getProductToppings(),
				product1,
				product2);
		this.dough = dough;
		this.description = dough.getPansizeDescription();
		isHalfAndHalf = true;
	}

	@NonNull
	public List<DominosTopping> getSimpleToppings() {
		// For a half-and-half pizza this is a fresh empty list, so changes to it do not reach the
		// product.
		return toppings.size() == 1 ? toppings.get(0) : new ArrayList<>();
	}

	public List<List<DominosTopping>> getToppings() {
		return toppings;
	}

	public void setToppings(List<List<DominosTopping>> toppings) {
		this.toppings = toppings;
	}

	public boolean isMultipleProduct() {
		return ids.size() >= 2;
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

	/**
	 * Returns the information for the name of the products joined together
	 *
	 * @return The product names separated by '/'
	 */
	public String getProductName() {
		String name = "";
		for (Product product : products) {
			name += product.getName() + "/";
		}
		// Every name gets a trailing '/', and the last one is cut off, so "A" and "B" give "A/B".
		// Needs at least one product.
		return name.substring(0, name.length() - 1);
	}

	/**
	 * Returns the product which the BasketProduct is holding
	 *
	 * @return The product if one or null
	 */
	@Nullable
	public Product getProduct() {
		return products.size() == 1 ? products.get(0) : null;
	}

	public List<Product> getProducts() {
		return products;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}

	/**
	 * Returns the ID of a one object in the array as string
	 *
	 * @return The only value of the ids list or null if it does not hold exactly one
	 */
	@Nullable
	public String getId() {
		return ids.size() == 1 ? ids.get(0) : null;
	}

	public List<String> getIds() {
		return ids;
	}

	public void setIds(List<String> ids) {
		this.ids = ids;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOldPrice() {
		return oldPrice == null ? "" : oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getNewPrice() {
		return newPrice == null ? "" : newPrice;
	}

	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}

	public String getOfferTitle() {
		return offerTitle;
	}

	public void setOfferTitle(String offerTitle) {
		this.offerTitle = offerTitle;
	}

	public String getExtraInformation() {
		return extraInformation;
	}

	public void setExtraInformation(String extraInformation) {
		this.extraInformation = extraInformation;
	}

	public Dough getDough() {
		return dough;
	}

	public void setDough(Dough dough) {
		this.dough = dough;
	}

	public void updateDough(@NonNull Dough dough) {
		this.dough = dough;
		if (isMultipleProduct()) {
			throw new UnsupportedOperationException("Cannot set dough for multiple product");
		}
		// Only the single spec id is replaced, with the id of the new dough.
		this.ids.set(0, dough.spec.getId());
		this.description = dough.getPansizeDescription();
	}

	public void updateTransientInfo(Locale locale, CalculatedBasketProduct calculatedBasketProduct, Context context) {
		newPrice = Utilities.getFormattedPrice(locale, calculatedBasketProduct.getCurrentPrice());
		oldPrice = Utilities.getFormattedPrice(locale, calculatedBasketProduct.getOldPrice());
		offerTitle = calculatedBasketProduct.getOfferDescription();
		// Half-and-half needs both products, at index 0 and 1.
		if (isHalfAndHalf) {
			extraInformation = Utilities.getChangesFromDefaultHalfAndHalf(products.get(0),
					products.get(1),
					DominosData.getInstance().getMenu(), 0,
					context.getString(R.string.first_half, products.get(0).getName()),
					context.getString(R.string.second_half, products.get(1).getName()));
		}
		else {
			extraInformation = Utilities.getChangesFromDefault(this, DominosData.getInstance().getMenu(), 0);
		}
	}

	/**
	 * Method to add another BasketProduct into this one in case they are equal
	 *
	 * @param basketProduct The new BasketProduct to be added
	 * @return True if added because they are equal and false otherwise
	 */
	public boolean add(BasketProduct basketProduct) {
		if (this.equals(basketProduct)) {
			// Always adds one piece, not the other object's quantity.
			quantity = (Integer.parseInt(quantity) + 1) + "";
			return true;
		}
		return false;
	}

	/**
	 * Remove product quantity
	 *
	 * @return True if the product still exists in cart or false otherwise
	 */
	public boolean remove() {
		quantity = (Integer.parseInt(quantity) - 1) + "";
		// From "1" this gives "0" and false, telling the basket to drop the entry.
		return Integer.parseInt(quantity) > 0;
	}

	public void add() {
		quantity = (Integer.parseInt(quantity) + 1) + "";
	}

	@Override
	public int hashCode() {
		// With one topping list this gives 19 * (209 + hash(ids)) + hash(list). A second list is
		// folded in the same way. Null toppings (the up-sell constructor), which equals accepts,
		// add nothing.
		int accumulator = 209 + Utilities.hashCode(ids);
		for (List<DominosTopping> list : toppings == null ? Collections.<List<DominosTopping>>emptyList() : toppings) {
			accumulator = 19 * accumulator + Utilities.hashCode(list);
		}
		return accumulator;
	}

	@Override
	public boolean equals(Object object) {
		// The cast routes to the typed equals below. Quantity, products, dough and prices play no
		// part.
		return object instanceof BasketProduct && equals((BasketProduct) object);
	}

	public boolean equals(BasketProduct basketProduct) {
		if (!ids.equals(basketProduct.ids)) return false;
		if (toppings == null && basketProduct.toppings == null) return true;
		if (toppings == null || basketProduct.toppings == null) return false;
		if (toppings.size() != basketProduct.toppings.size()) return false;
		for (int i = 0; i < toppings.size(); i++) {
			List<DominosTopping> tops1 = this.toppings.get(i);
			List<DominosTopping> tops2 = basketProduct.toppings.get(i);
			if (tops1 == null && tops2 == null) continue;
			if (tops1 == null || tops2 == null) return false;
			if (tops1.size() != tops2.size()) return false;
			// Topping order is ignored: lists match when their sizes agree and each topping occurs
			// as often in one as in the other.
			for (DominosTopping topping : tops1)
				if (Collections.frequency(tops1, topping) != Collections.frequency(tops2, topping)) return false;
		}
		return true;
	}

	public boolean isHalfAndHalf() {
		return isHalfAndHalf;
	}
}
