/*
 * Declares the backend's REST endpoints as Retrofit calls, each path resolved relative to the base
 * URL ending in "api/" and each body converted by Gson. A method only builds a Call; nothing is
 * sent until it is executed or enqueued. Several Java names are overloaded onto different paths.
 * DELETE endpoints that need a body use @HTTP with hasBody, since Retrofit's @DELETE does not
 * allow @Body.
 */
package com.quavebex.dominos.retrofit;

import com.quavebex.dominos.retrofit.objects.DeviceRegisterRequest;
import com.quavebex.dominos.retrofit.objects.PagesResponse;
import com.quavebex.dominos.retrofit.objects.address.CustomerAddress;
import com.quavebex.dominos.retrofit.objects.address.CustomerAddressesResponse;
import com.quavebex.dominos.retrofit.objects.address.StoreCoordinatesRequest;
import com.quavebex.dominos.retrofit.objects.address.StoreCoordinatesResponse;
import com.quavebex.dominos.retrofit.objects.banners.BannersResponse;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;
import com.quavebex.dominos.retrofit.objects.basket.Basket;
import com.quavebex.dominos.retrofit.objects.basket.ResultsCalculatedBasketPrice;
import com.quavebex.dominos.retrofit.objects.basket.ResultsCreateOrder;
import com.quavebex.dominos.retrofit.objects.consent.ConsentRequest;
import com.quavebex.dominos.retrofit.objects.consent.ConsentResponse;
import com.quavebex.dominos.retrofit.objects.coupons.CouponsResponse;
import com.quavebex.dominos.retrofit.objects.game.GameRequest;
import com.quavebex.dominos.retrofit.objects.game.GameResponse;
import com.quavebex.dominos.retrofit.objects.invoices.InvoiceRequest;
import com.quavebex.dominos.retrofit.objects.invoices.InvoicesResponse;
import com.quavebex.dominos.retrofit.objects.login.CustomerCredentials;
import com.quavebex.dominos.retrofit.objects.login.CustomerForgot;
import com.quavebex.dominos.retrofit.objects.menu.Menu;
import com.quavebex.dominos.retrofit.objects.payment.braintree.BraintreeAddPayment;
import com.quavebex.dominos.retrofit.objects.payment.braintree.BraintreeDeletePayment;
import com.quavebex.dominos.retrofit.objects.payment.braintree.BraintreePaymentMethods;
import com.quavebex.dominos.retrofit.objects.payment.braintree.BraintreeTokenResponse;
import com.quavebex.dominos.retrofit.objects.payment.everypay.EveryPayAddCreditCard;
import com.quavebex.dominos.retrofit.objects.payment.everypay.EveryPayDeleteCreditCard;
import com.quavebex.dominos.retrofit.objects.payment.everypay.EverypayPaymentMethods;
import com.quavebex.dominos.retrofit.objects.payment.gateway.CancelOrderRequest;
import com.quavebex.dominos.retrofit.objects.payment.gateway.EPayRequest;
import com.quavebex.dominos.retrofit.objects.payment.gateway.GatewayRequest;
import com.quavebex.dominos.retrofit.objects.payment.types.PaymentTypesResponse;
import com.quavebex.dominos.retrofit.objects.profile.Customer;
import com.quavebex.dominos.retrofit.objects.profile.CustomerUpdate;
import com.quavebex.dominos.retrofit.objects.register.CustomerRegistrationValues;
import com.quavebex.dominos.retrofit.objects.stores.StoreTimesResponse;
import com.quavebex.dominos.retrofit.objects.stores.StoresResponse;
import com.quavebex.dominos.retrofit.objects.tracker.OrderStatusResponse;
import com.quavebex.dominos.retrofit.objects.upsell.UpSellResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface RetrofitInterface {

    /**
     * Plain registration; the overload below puts a provider name in the path, so a value s yields
     * customer/register/s.
     */
    @POST("customer/register")
    Call<BaseResponse> customerRegister(@Body CustomerRegistrationValues customerRegistrationValues);

    /**
     * Retrofit URL-encodes path values before inserting them.
     */
    @POST("customer/register/{third_party_service}")
    Call<BaseResponse> customerRegister(@Path("third_party_service") String thirdPartyService, @Body CustomerRegistrationValues customerRegistrationValues);

    /**
     * Any cookies the login response sets are kept by the client's persistent cookie jar and sent
     * with later calls.
     */
    @POST("customer/login")
    Call<BaseResponse> customerLogin(@Body CustomerCredentials customerCredentials);

    // Third party customer login
    @POST("customer/login/{third_party_service}")
    Call<BaseResponse> customerLogin(@Path("third_party_service") String thirdPartyService, @Body CustomerCredentials thirdPartyCredentials);

    @GET("banners")
    Call<BannersResponse> getBanners();

    @GET("stores")
    Call<StoresResponse> getStores();

    /**
     * Sent as POST because the coordinates travel in a JSON body rather than in the query string.
     */
    @POST("store/coordinates")
    Call<StoreCoordinatesResponse> getStoreByCoordinates(@Body StoreCoordinatesRequest storesCoordinatesRequest);

    @GET("customer/addresses")
    Call<CustomerAddressesResponse> getCustomerAddresses();

    /**
     * GET and PUT both use the "customer" path: this reads the profile, and updateCustomerProfile
     * writes it.
     */
    @GET("customer")
    Call<Customer> getCustomerProfile();

    @GET("customer/invoices")
    Call<InvoicesResponse> getCustomerInvoices();

    /**
     * endPointVersion goes out as a request header, not in the path; store 12 and time t give
     * store/12/menu/t.
     */
    @GET("store/{store_id}/menu/{time}")
    Call<Menu> getMenu(@Header("endPointVersion") String endPointVersion, @Path("store_id") String storeId, @Path("time") String time);

    /**
     * Same as above, with a delivery method segment between menu and time.
     */
    @GET("store/{store_id}/menu/{deliveryMethod}/{time}")
    Call<Menu> getMenu(@Header("endPointVersion") String endPointVersion,
                       @Path("store_id") String storeId,
                       @Path("deliveryMethod") String deliveryMethod,
                       @Path("time") String time);

    /**
     * Calculation and checkout both send the whole Basket; they differ in path and in the result
     * type returned.
     */
    @POST("store/basket/calculate")
    Call<ResultsCalculatedBasketPrice> calculateBasketPrice(@Body Basket basket);

    /**
     * Returns a token for the Braintree client; the stored payment methods live under
     * customer/payment/braintree.
     */
    @GET("customer/payment/braintree/token")
    Call<BraintreeTokenResponse> generateBraintreeToken();

    @POST("store/basket/checkout")
    Call<ResultsCreateOrder> checkout(@Body Basket basket);

    /**
     * Checkout variant whose result is an UpSellResponse rather than ResultsCreateOrder.
     */
    @POST("store/basket/checkoutupsell")
    Call<UpSellResponse> checkoutUpSell(@Body Basket basket);

    /**
     * Password reset request; it returns only the generic BaseResponse.
     */
    @POST("customer/forgot")
    Call<BaseResponse> customerForgot(@Body CustomerForgot value);

    @PUT("customer")
    Call<BaseResponse> updateCustomerProfile(@Body CustomerUpdate customer);

    @GET("customer/order/status")
    Call<OrderStatusResponse> getOrderStatus();

    /**
     * Addresses use one path for every change: POST adds, PUT updates and DELETE removes, each
     * with the address in the body.
     */
    @POST("customer/addresses")
    Call<BaseResponse> addCustomerAddress(@Body CustomerAddress address);

    @HTTP(method = "DELETE", path = "customer/addresses", hasBody = true)
    Call<BaseResponse> deleteCustomerAddress(@Body CustomerAddress address);

    @PUT("customer/addresses")
    Call<BaseResponse> updateCustomerAddress(@Body CustomerAddress address);

    /**
     * Invoices follow the same POST, PUT and DELETE pattern on one path as addresses.
     */
    @POST("customer/invoices")
    Call<BaseResponse> addCustomerInvoice(@Body InvoiceRequest invoiceRequest);

    @PUT("customer/invoices")
    Call<BaseResponse> editCustomerInvoice(@Body InvoiceRequest invoiceRequest);

    @HTTP(method = "DELETE", path = "customer/invoices", hasBody = true)
    Call<BaseResponse> deleteCustomerInvoice(@Body InvoiceRequest invoiceRequest);

    /**
     * Carries no body or parameters; only the client's cookies and added headers go with it.
     */
    @GET("customer/autologin")
    Call<BaseResponse> customerAutoLogin();

    /**
     * Delivery times need both store and address ids; the carry-out variant below needs only the
     * store.
     */
    @GET("store/{store_id}/times/delivery/{address_id}")
    Call<StoreTimesResponse> getDeliveryStoreTimes(@Path("store_id") String storeId, @Path("address_id") String addressId);

    @GET("store/{store_id}/times/carryout")
    Call<StoreTimesResponse> getCarryOutStoreTimes(@Path("store_id") String storeId);

    @GET("pages")
    Call<PagesResponse> getPages();

    /**
     * Called by DominosInstanceIdService with the refreshed Firebase token.
     */
    @POST("customer/device")
    Call<BaseResponse> registerDevice(@Body DeviceRegisterRequest request);

    /**
     * The Java parameter is named forCase because case is a reserved word; its value fills the
     * {case} segment.
     */
    @GET("customer/get_gdpr/{case}")
    Call<ConsentResponse> getConsents(@Path("case") String forCase);

    @PUT("customer/gdpr")
    Call<BaseResponse> editConsents(@Body ConsentRequest request);

    /**
     * Payment types depend on the same store, delivery method and time segments as the second
     * getMenu overload.
     */
    @GET("store/{store_id}/payments/{deliveryMethod}/{time}")
    Call<PaymentTypesResponse> getPaymentTypes(@Path("store_id") String storeId, @Path("deliveryMethod") String deliveryMethod, @Path("time") String time);

    @GET("customer/coupons")
    Call<CouponsResponse> getCoupons();

    //Braintree payments
    @GET("customer/payment/braintree")
    Call<BraintreePaymentMethods> getBraintreePaymentMethods();

    /**
     * Braintree methods follow a list, add and delete pattern on customer/payment/braintree; the
     * delete sends a BraintreeDeletePayment body.
     */
    @POST("customer/payment/braintree")
    Call<BaseResponse> addBraintreePaymentMethod(@Body BraintreeAddPayment request);

    @HTTP(method = "DELETE", path = "customer/payment/braintree", hasBody = true)
    Call<BaseResponse> deleteBraintreePaymentMethod(@Body BraintreeDeletePayment deletePaymentToken);

    //Everypay Payments
    @GET("customer/payment/everypay")
    Call<EverypayPaymentMethods> getEveryPayPaymentMethods();

    /**
     * EveryPay cards share the same GET, POST and DELETE layout under customer/payment/everypay.
     */
    @POST("customer/payment/everypay")
    Call<BaseResponse> addEveryPayPaymentMethod(@Body EveryPayAddCreditCard request);

    @HTTP(method = "DELETE", path = "customer/payment/everypay", hasBody = true)
    Call<BaseResponse> deleteEveryPayPaymentMethod(@Body EveryPayDeleteCreditCard deleteCreditCard);

    //Cancel order request
    @POST("store/basket/cancel_order")
    Call<BaseResponse> cancelOrder(@Body CancelOrderRequest request);

    //Gateway payment verification
    @POST("store/basket/VerifyPayment")
    Call<BaseResponse> verifyGatewayPayment(@Body GatewayRequest gatewayRequest);

    //EPay payment verification
    @POST("store/checkout/verify_payment_response")
    Call<BaseResponse> verifyEPayGatewayPayment(@Body EPayRequest ePayRequest);

    // ePay
    @GET("customer/payment/epay")
    Call<EverypayPaymentMethods> getEPayPaymentMethods();

    /**
     * ePay reuses the EveryPay types: the list returns EverypayPaymentMethods and the delete sends
     * EveryPayDeleteCreditCard.
     */
    @HTTP(method = "DELETE", path = "customer/payment/epay", hasBody = true)
    Call<BaseResponse> deleteEPaymentMethod(@Body EveryPayDeleteCreditCard deletePaymentToken);

    // Game
    @POST("customer/game/play")
    Call<GameResponse> playGame(@Body GameRequest gameRequest);
}
