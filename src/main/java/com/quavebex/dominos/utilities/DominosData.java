/*
 * Process-wide in-memory store for session state: basket, menu, language, customer and addresses,
 * stores, coupons, dough choices, pages, and saved cards and PayPal accounts. getInstance lazily
 * creates the single instance. Several collection getters create an empty collection on first use,
 * while other getters return null until a value is set. Only the card and PayPal lists are guarded
 * by the static lock, getBasket and generateBasket synchronize on the instance, and the other
 * fields have no locking. logout drops user data, while destroyBasket resets basket-related state.
 */
package com.quavebex.dominos.utilities;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavebex.dominos.interfaces.creditcard.DominosCreditCard;
import com.quavebex.dominos.retrofit.objects.PagesResponse;
import com.quavebex.dominos.retrofit.objects.address.CustomerAddress;
import com.quavebex.dominos.retrofit.objects.banners.BannerLink;
import com.quavebex.dominos.retrofit.objects.basket.Basket;
import com.quavebex.dominos.retrofit.objects.coupons.Coupon;
import com.quavebex.dominos.retrofit.objects.dough.Dough;
import com.quavebex.dominos.retrofit.objects.menu.Menu;
import com.quavebex.dominos.retrofit.objects.menu.Product;
import com.quavebex.dominos.retrofit.objects.payment.braintree.PayPalAccount;
import com.quavebex.dominos.retrofit.objects.profile.Customer;
import com.quavebex.dominos.retrofit.objects.profile.CustomerUpdate;
import com.quavebex.dominos.retrofit.objects.stores.Store;
import com.quavebex.dominos.utilities.objects.OrderInfo;
import com.quavebex.dominos.utilities.objects.PaymentMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DominosData
{
    private static DominosData mData = null;
    /**
     * Monitor for the credit card and PayPal lists only. It is a different monitor from the
     * instance lock used by the synchronized methods.
     */
    private static final Object lock = new Object();

    private Basket basket;
    private Menu menu;
    private Locale locale;
    private String language;
    private BannerLink bannerLink;
    private OrderInfo orderInfo;
    private HashMap<String, Dough> pizzaSelectedDoughs;
    private Set<Coupon> selectedCoupons;
    private Set<Coupon> availableCoupons;
    private List<CustomerAddress> customerAddresses = null;
    private List<Store> availableStores = null;
    private Customer customer = null;
    private PagesResponse.Links linksPages;
    private String braintreeToken;
    private String basketTotal;
    private List<Product> basketSuggestions;
    private List<PagesResponse.Page> aboutPages;

    @Nullable
    private List<DominosCreditCard> creditCards = null;

    @Nullable
    private List<PayPalAccount> payPalAccounts = null;

    private DominosData()
    {
        // Each assignment here repeats the field's default null, so every lazy getter starts from
        // its create-on-first-use branch.
        this.selectedCoupons = null;
        this.customerAddresses = null;
        this.availableStores = null;
        this.customer = null;
        this.creditCards = null;
        this.payPalAccounts = null;
        this.availableCoupons = null;
    }

    /**
     * Class-level synchronization makes concurrent first calls create only one instance.
     */
    public static synchronized DominosData getInstance()
    {
        if (null == mData)
        {
            mData = new DominosData();
        }
        return mData;
    }

    public void deleteBannerLink()
    {
        setBannerLink(null);
    }

    public BannerLink getBannerLink()
    {
        return bannerLink;
    }

    public void setBannerLink(BannerLink aBannerLink)
    {
        bannerLink = aBannerLink;
    }

    public String getBraintreeToken()
    {
        return braintreeToken;
    }

    public void setBraintreeToken(String aBraintreeToken)
    {
        braintreeToken = aBraintreeToken;
    }

    /**
     * Creates an empty OrderInfo on the first call, or again after logout has cleared it.
     */
    public OrderInfo getOrderInfo()
    {
        if (null == orderInfo)
        {
            orderInfo = new OrderInfo();
        }
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo)
    {
        this.orderInfo = orderInfo;
    }

    public Locale getLocale()
    {
        return locale;
    }

    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String aLanguage)
    {
        language = aLanguage;
        // The locale is derived from the language on every call, so "en" gives a Locale with
        // language "en"; a null language throws NullPointerException.
        locale = new Locale(language);
    }

    public List<CustomerAddress> getCustomerAddresses()
    {
        return customerAddresses;
    }

    public void setCustomerAddresses(List<CustomerAddress> customerAddresses)
    {
        this.customerAddresses = customerAddresses;
    }

    public List<Store> getAvailableStores()
    {
        if (null == availableStores)
        {
            // Lazily created, and the setter never nulls it, so callers always get a list.
            // getStoreById relies on this.
            availableStores = new ArrayList<>();
        }
        return availableStores;
    }

    /**
     * Copies the entries into the held list instead of keeping the argument, so a list returned
     * earlier by getAvailableStores sees the new content. A null argument throws
     * NullPointerException at addAll.
     */
    public void setAvailableStores(List<Store> availableStores)
    {
        if (null == this.availableStores)
        {
            this.availableStores = new ArrayList<>();
        }
        this.availableStores.clear();
        this.availableStores.addAll(availableStores);
    }

    @Nullable
    public Customer getCustomer()
    {
        return customer;
    }

    public void setCustomer(Customer aCustomer)
    {
        this.customer = aCustomer;
    }

    public HashMap<String, Dough> getPizzaSelectedDoughs()
    {
        if (null == pizzaSelectedDoughs)
        {
            // Created on first access. After setPizzaSelectedDoughs(null), the next call creates a
            // fresh empty map.
            pizzaSelectedDoughs = new HashMap<>();
        }
        return pizzaSelectedDoughs;
    }

    public void setPizzaSelectedDoughs(HashMap<String, Dough> pizzaSelectedDoughs)
    {
        this.pizzaSelectedDoughs = pizzaSelectedDoughs;
    }

    public Set<Coupon> getSelectedCoupons()
    {
        if (selectedCoupons == null)
        {
            this.selectedCoupons = new HashSet<>();
        }
        return selectedCoupons;
    }

    public void setSelectedCoupons(Set<Coupon> newCoupons)
    {
        if (this.selectedCoupons == null)
        {
            this.selectedCoupons = new HashSet<>();
        }

        // Replaces the contents in place, so earlier getSelectedCoupons callers keep seeing the
        // same set object. destroyBasket, by contrast, swaps in a new set.
        this.selectedCoupons.clear();
        this.selectedCoupons.addAll(newCoupons);
    }


    public Set<Coupon> getAvailableCoupons()
    {
        if (this.availableCoupons == null)
        {
            this.availableCoupons = new HashSet<>();
        }
        return this.availableCoupons;
    }

    public void setAvailableCoupons(Set<Coupon> newCoupons)
    {
        if (this.availableCoupons == null)
        {
            this.availableCoupons = new HashSet<>();
        }

        // Same in-place replacement as the selected coupons; a null argument throws at addAll.
        this.availableCoupons.clear();
        this.availableCoupons.addAll(newCoupons);
    }


    public List<Product> getBasketSuggestions()
    {
        // Returns null until setBasketSuggestions is called; unlike the coupon and page
        // collections, it is not created lazily.
        return basketSuggestions;
    }

    public void setBasketSuggestions(List<Product> basketSuggestions)
    {
        this.basketSuggestions = basketSuggestions;
    }

    public List<PagesResponse.Page> getAboutPages()
    {
        if (this.aboutPages == null)
        {
            this.aboutPages = new ArrayList<>();
        }
        return aboutPages;
    }

    public void setAboutPages(List<PagesResponse.Page> pages)
    {
        if (this.aboutPages == null)
        {
            this.aboutPages = new ArrayList<>();
        }
        // Same in-place replacement, so a list returned earlier by getAboutPages reflects the new
        // pages.
        this.aboutPages.clear();
        this.aboutPages.addAll(pages);
    }

    public PagesResponse.Links getLinksPages()
    {
        return linksPages;
    }

    public void setLinksPages(PagesResponse.Links pages)
    {
        this.linksPages = pages;
    }

    public Menu getMenu()
    {
        return menu;
    }

    public void setMenu(Menu menu)
    {
        this.menu = menu;
    }

    /*******************************************************************************
     * PAYPAL
     *******************************************************************************/

    public void addPayPalAccount(PayPalAccount payPalAccount)
    {
        synchronized (lock)
        {
            if (payPalAccounts == null)
            {
                payPalAccounts = new ArrayList<>();
            }
            payPalAccounts.add(payPalAccount);
        }
    }

    @Nullable
    public List<PayPalAccount> getPayPalAccounts()
    {
        synchronized (lock)
        {
            // Returns the held list itself. The lock covers only reading the reference, not any
            // later iteration by the caller.
            return payPalAccounts;
        }
    }

    public void clearPayPalAccounts()
    {
        synchronized (lock)
        {
            if (payPalAccounts != null)
            {
                // Clearing before dropping the reference also empties any list a caller got
                // earlier from getPayPalAccounts.
                payPalAccounts.clear();
                payPalAccounts = null;
            }
        }
    }

    public int getPayPalAccountsSize()
    {
        synchronized (lock)
        {
            // Null counts as zero accounts, so callers need no null check.
            return payPalAccounts == null ? 0 : payPalAccounts.size();
        }
    }

    public List<PaymentMethod> getPayPalPaymentMethods()
    {
        synchronized (lock)
        {
            // Returns a new list on every call, empty when no accounts are held, with each account
            // wrapped in a PaymentMethod in stored order.
            List<PaymentMethod> paymentMethods = new ArrayList<>();
            if (payPalAccounts != null)
            {
                for (PayPalAccount payPalAccount : payPalAccounts)
                {
                    PaymentMethod method = new PaymentMethod(payPalAccount);
                    paymentMethods.add(method);
                }
            }
            return paymentMethods;
        }
    }

    /*******************************************************************************
     * CREDIT CARDS
     *******************************************************************************/

    public void addCreditCard(final DominosCreditCard creditCard)
    {
        synchronized (lock)
        {
            if (creditCards == null)
            {
                creditCards = new ArrayList<>();
            }
            creditCards.add(creditCard);
        }
    }

    public int getCreditCardsSize()
    {
        synchronized (lock)
        {
            return creditCards == null ? 0 : creditCards.size();
        }
    }

    @Nullable
    public List<DominosCreditCard> getCreditCards()
    {
        synchronized (lock)
        {
            return creditCards;
        }
    }


    public void clearCreditCards()
    {
        synchronized (lock)
        {
            if (creditCards != null)
            {
                // As with the PayPal list, emptying first also clears any list a caller holds from
                // getCreditCards.
                creditCards.clear();
                creditCards = null;
            }
        }
    }

    public List<PaymentMethod> getCreditCardPaymentMethods()
    {
        synchronized (lock)
        {
            // Builds a fresh list, empty when no cards are held, with one PaymentMethod per card
            // in stored order.
            List<PaymentMethod> paymentMethods = new ArrayList<>();
            if (creditCards != null)
            {
                for (DominosCreditCard creditCard : creditCards)
                {
                    PaymentMethod method = new PaymentMethod(creditCard);
                    paymentMethods.add(method);
                }
            }
            return paymentMethods;
        }
    }

    /**
     * BASKET
     */


    public boolean isBasketInitialized()
    {
        return basket != null;
    }

    public void initializeBasket()
    {
        if (basket == null)
        {
            // Passes the orderInfo field as it stands, not through getOrderInfo, so it is null
            // here unless it was set or fetched earlier.
            basket = new Basket(orderInfo);
        }
    }

    public void destroyBasket()
    {
        this.basket = null;
        // The basket is recreated lazily by the next getBasket, and the coupons become an empty
        // set rather than null.
        this.selectedCoupons = new HashSet<>();
        this.basketTotal = null;
    }

    @NonNull
    public synchronized Basket getBasket()
    {
        if (null == basket)
        {
            // Creates the basket on first access, so the result is never null.
            initializeBasket();
        }
        return this.basket;
    }

    @NonNull
    public synchronized Basket generateBasket()
    {
        Basket basket = getBasket();
        // Attaches the selectedCoupons field directly. It is null unless coupons were fetched or
        // set, or destroyBasket reset them, before this call.
        basket.setCoupons(selectedCoupons);

        return basket;
    }

    public int countBasketItems()
    {
        // Unlike getBasket, this does not create a basket; a missing basket counts as zero items.
        if (null == basket)
        {
            return 0;
        }
        else
        {
            return basket.getBasketSize();
        }
    }

    @Nullable
    public Store getStoreById(int storeId)
    {
        Store store;

        // Linear scan that returns the first store whose id matches. It returns null when none
        // does, including when no stores are loaded.
        List<Store> stores = getAvailableStores();
        for (int i = 0; i < stores.size(); ++i)
        {
            store = stores.get(i);
            if (store.getId() == storeId)
            {
                return store;
            }
        }

        return null;
    }

    /**
     * @param aCustomerUpdate
     * Update Customer Details
     */
    public void updateCustomerDetails(CustomerUpdate aCustomerUpdate)
    {
        // Copies only the first name, last name and contact phone. The customer must already be
        // set, or this throws NullPointerException.
        this.customer.setFirstName(aCustomerUpdate.getFirstName());
        this.customer.setLastName(aCustomerUpdate.getLastName());
        this.customer.setContactPhone(aCustomerUpdate.getContactPhone());
    }

    /*
     * Logout
     */

    public void logout()
    {
        // Drops user data only; the basket, coupons, menu, language and stores stay. orderInfo
        // becomes null, so the next getOrderInfo creates a new one.
        this.customer = null;
        this.customerAddresses = null;
        synchronized (lock)
        {
            // Reassigned under the same lock as the other card and PayPal methods. Unlike the
            // clear methods, this leaves lists handed out earlier with their contents.
            this.creditCards = null;
            this.payPalAccounts = null;
        }
        this.orderInfo = null;
    }

    public void updateSelectedCouponsDescription(List<Coupon> updatedCoupons)
    {

        // Coupons are matched by code. A description is replaced only when the new one is
        // non-empty and differs (a missing old one always differs). The selectedCoupons field is
        // read directly, so it must be non-null.
        for (Coupon coupon : updatedCoupons)
        {
            for (Coupon selectedCoupon : this.selectedCoupons)
            {
                if (selectedCoupon.getCode().equals(coupon.getCode()))
                {
                    if (selectedCoupon.getDescription() == null
                            || !selectedCoupon.getDescription().equals(coupon.getDescription()))
                    {
                        if (coupon.getDescription() != null && !coupon.getDescription().equals(""))
                        {
                            selectedCoupon.setDescription(coupon.getDescription());
                        }
                    }
                }
            }
        }
    }

    public String getBasketTotal()
    {
        return basketTotal;
    }

    public void setBasketTotal(final String basketTotal)
    {
        this.basketTotal = basketTotal;
    }
}
