/*
 * Holds an order being built on the client, which Gson serializes under the names given by its
 * SerializedName annotations. The constructor copies delivery details from an OrderInfo and starts
 * with empty product, combo and dependent lists. The add, remove and delete methods and
 * getBasketSize all synchronize on one static lock. An equal product or combo is merged into the
 * existing entry by raising its quantity. Getters return the live lists, and setters swap them in
 * without taking the lock.
 */
package com.quavebex.dominos.retrofit.objects.basket;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.retrofit.objects.coupons.Coupon;
import com.quavebex.dominos.utilities.objects.OrderInfo;
import com.quavebex.dominos.utilities.objects.PaymentMethod;
import com.quavebex.dominos.utilities.objects.PaymentMethodCheckout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The order basket sent to the server
 */

public class Basket {

	/**
	 * Because this is static, every Basket shares this one monitor, so basket operations on
	 * different instances also wait for each other.
	 */
	private static final transient Object lock = new Object();

	/*
	 * Basket details
	 */
	@SerializedName("specs")
	private List<BasketProduct> basketProducts;

	@SerializedName("combo")
	private List<ComboObject> comboObjects;

	@SerializedName("dependent_items")
	private List<DependentProduct> dependentItems = new ArrayList<>();

	@SerializedName("order_comments")
	private String orderComments;

	@SerializedName("delivery_method")
	private String deliveryMethod;

	/**
	 * Holds coupon codes rather than Coupon objects; with no SerializedName it is written under
	 * its field name.
	 */
	private List<String> coupons;

	/* Specific delivery details */
	private String time;

	@SerializedName("store_id")
	private String storeId;

	@SerializedName("address_id")
	private String addressId;

	@SerializedName("contact_phone")
	private String contactPhone;

	/* Payment methods */
	@SerializedName("donate")
	private String charityId;

	@SerializedName("payment_token")
	private String paymentToken;

	@SerializedName("payment_method_nonce")
	private String paymentMethodNonce;

	@SerializedName("payment_nonce")
	private String paymentNonce;

	@SerializedName("pay_method")
	private String paymentMethod;

	@SerializedName("invoice_id")
	private String invoiceId;

	/* Misc stuff */
	@SerializedName("used_counter")
	private Integer usedCounter;

	@SerializedName("gdpr")
	private Map<String, Boolean> gdpr;

	/**
	 * info and its deliveryType must be non-null or this throws. The lists start empty so the add
	 * methods can iterate at once; a later setter that stores null would make them throw.
	 */
	public Basket(OrderInfo info) {
		this.deliveryMethod = info.deliveryType.value();
		this.time = info.time;
		this.storeId = info.store_id;
		this.addressId = info.address_id;
		this.contactPhone = info.contact_phone;

		this.basketProducts = new ArrayList<>();
		this.comboObjects = new ArrayList<>();
		this.dependentItems = new ArrayList<>();
	}

	public String getOrderComments() {
		return orderComments;
	}

	public void setOrderComments(String orderComments) {
		this.orderComments = orderComments;
	}

	public String getDeliveryMethod() {
		return deliveryMethod;
	}

	public void setDeliveryMethod(String deliveryMethod) {
		this.deliveryMethod = deliveryMethod;
	}

	public String getCharityId() {
		return charityId;
	}

	public void setCharityId(String charityId) {
		this.charityId = charityId;
	}

	/**
	 * The returned list is the basket's own, so changes made through it skip the lock.
	 */
	public List<ComboObject> getComboObjects() {
		return comboObjects;
	}

	public void setComboObjects(List<ComboObject> comboObjects) {
		this.comboObjects = comboObjects;
	}

	public List<BasketProduct> getBasketProducts() {
		return basketProducts;
	}

	public void setBasketProducts(List<BasketProduct> basketProducts) {
		this.basketProducts = basketProducts;
	}

	public void setGdpr(Map<String, Boolean> gdpr) {
		this.gdpr = gdpr;
	}

	/**
	 * Each of the three payment overloads sets pay_method plus one credential field: payment_token
	 * here, payment_method_nonce or payment_nonce in the next two. Values already in the other two
	 * fields are left as they were.
	 */
	public void setPaymentMethod(PaymentMethodCheckout method, PaymentMethod paymentInfo) {
		setPaymentMethod(method.key);
		setPaymentToken(paymentInfo.getPaymentToken());
	}

	public void setPaymentMethod(String key, String nonce) {
		setPaymentMethod(key);
		setPaymentMethodNonce(nonce);
	}

	public void setPaypalMethod(String key, String nonce) {
		setPaymentMethod(key);
		setPaymentNonce(nonce);
	}

	/**
	 * Adds a product to the basket
	 * @param basketProduct The product to be added
	 */
	public void addProduct(@NonNull BasketProduct basketProduct) {
		// A match uses BasketProduct.equals, which compares ids and toppings and ignores topping
		// order. On a match the existing entry goes up by exactly one and the argument is dropped,
		// so adding an equal item with quantity "3" to one with "2" gives "3", not "5".
		synchronized (lock) {
			// Try to add quantity if existing
			for (BasketProduct existingProduct : basketProducts) {
				if (existingProduct.equals(basketProduct)) {
					existingProduct.add(basketProduct);
					return;
				}
			}
			// Not found in basket, create new one
			basketProducts.add(basketProduct);
		}
	}

	/**
	 * Removes one piece from the product quantity
	 * @param basketProduct The product to be removed
	 */
	public boolean removeProduct(@NonNull BasketProduct basketProduct) {
		// Returns true only if the entry is still there after losing one. It returns false both
		// when the quantity reached zero and the entry was removed, and when no equal entry
		// exists. Removing inside the loop is fine because the method returns straight away and
		// never advances the iterator again.
		synchronized (lock) {
			for (BasketProduct existingProduct : basketProducts) {
				if (existingProduct.equals(basketProduct)) {
					// Remove basketProduct from quantity
					boolean stillExists = existingProduct.remove();
					if (!stillExists) {
						basketProducts.remove(existingProduct);
					}

					return stillExists;
				}
			}
		}
		return false;
	}

	/**
	 * Deletes a BasketProduct from the basket
	 * @param product The product to be deleted
	 */
	public void deleteProduct(@NonNull BasketProduct product) {
		synchronized (lock) {
			// The whole entry goes whatever its quantity. Removal waits until after the loop so
			// the list is not changed while it is being iterated. Only one equal element is
			// removed.
			BasketProduct toRemove = null;
			for (BasketProduct basketProduct : basketProducts) {
				if (basketProduct.equals(product)) {
					toRemove = basketProduct;
				}
			}
			if (toRemove != null) {
				basketProducts.remove(toRemove);
			}
		}
	}

	/**
	 * Deletes a Dependent product from the basket
	 * @param item The item to be deleted
	 */
	public void deleteDependentProduct(@NonNull DependentProduct item) {
		synchronized (lock) {
			DependentProduct toRemove = null;
			for (DependentProduct product : dependentItems) {
				if (product.equals(item)) {
					toRemove = product;
				}
			}
			if (toRemove != null) {
				dependentItems.remove(toRemove);
			}
		}
	}

	/**
	 * Adds a {@link ComboObject} to the basket
	 * @param combo The combo to be added
	 */
	public void addCombo(@NonNull ComboObject combo) {
		// Same merge rule as addProduct, resting on ComboObject's equals and add.
		synchronized (lock) {
			// Try to add quantity if existing
			for (ComboObject existingCombo : comboObjects) {
				if (existingCombo.equals(combo)) {
					existingCombo.add(combo);
					return;
				}
			}
			// Not found in basket, create new one
			comboObjects.add(combo);
		}
	}

	/**
	 * Removes one piece from the combo quantity
	 * @param comboObject The combo to be removed
	 */
	public boolean removeCombo(@NonNull ComboObject comboObject) {
		// Same contract as removeProduct: false means either gone now or never present.
		synchronized (lock) {
			for (ComboObject existingCombo : comboObjects) {
				if (existingCombo.equals(comboObject)) {
					// Remove comboObject from quantity
					boolean stillExists = existingCombo.remove();
					if (!stillExists) {
						comboObjects.remove(existingCombo);
					}
					return stillExists;
				}
			}
		}
		return false;
	}

	/**
	 * Deletes a combo from the basket
	 * @param comboObject The combo to be deleted
	 */
	public void deleteCombo(@NonNull ComboObject comboObject) {
		synchronized (lock) {
			ComboObject toRemove = null;
			for (ComboObject existingCombo : comboObjects) {
				if (existingCombo.equals(comboObject)) {
					toRemove = existingCombo;
				}
			}
			if (toRemove != null) {
				comboObjects.remove(toRemove);
			}
		}
	}

	/**
	 * Returns the quantity of product existing in the list
	 * @return The size of the basket
	 */
	public int getBasketSize() {
		// Sums the quantities of combos and products; dependent items are not counted. Combos with
		// quantity 2, plus products with 1 and 3, give 6. A non-numeric product quantity throws
		// NumberFormatException.
		synchronized (lock) {
			int sum = 0;

			for (ComboObject combo : comboObjects) {
				sum += combo.getQuantityValue();
			}

			for (BasketProduct product : basketProducts) {
				sum += product.getQuantityValue();
			}
			return sum;
		}
	}

	/**
	 * Always builds a new list, so a null set leaves an empty list rather than null. Codes keep
	 * the set's iteration order, and two coupons with the same code give a repeated entry.
	 */
	public void setCoupons(@Nullable Set<Coupon> coupons) {
		this.coupons = new ArrayList<>();
		if (coupons != null) {
			for (Coupon coupon : coupons) {
				this.coupons.add(coupon.getCode());
			}
		}
	}

	public List<String> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<String> coupons) {
		this.coupons = coupons;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getPaymentToken() {
		return paymentToken;
	}

	public void setPaymentToken(String paymentToken) {
		this.paymentToken = paymentToken;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public String getPaymentMethodNonce() {
		return paymentMethodNonce;
	}

	public void setPaymentMethodNonce(String nonce) {
		this.paymentMethodNonce = nonce;
	}

	public String getPaymentNonce() {
		return paymentNonce;
	}

	public void setPaymentNonce(String paymentNonce) {
		this.paymentNonce = paymentNonce;
	}

	public String getInvoiceId() {
		return invoiceId;
	}

	public void setInvoiceId(String invoiceId) {
		this.invoiceId = invoiceId;
	}

	public List<DependentProduct> getDependentItems() {
		return dependentItems;
	}

	public void setDependentItems(List<DependentProduct> dependentItems) {
		this.dependentItems = dependentItems;
	}

	public Integer getUsedCounter() {
		return usedCounter;
	}

	public void setUsedCounter(Integer usedCounter) {
		this.usedCounter = usedCounter;
	}
}
