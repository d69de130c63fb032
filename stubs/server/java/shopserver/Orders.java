package shopserver;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checkout and the orders it creates. Cash and card-on-delivery orders are placed at once; an ePay
 * order waits for the payment gateway, whose page here is a plain stand-in that answers unpaid (the
 * gateway is a payment service that is not rebuilt), so verifying it cancels the order. A placed
 * order's status advances with the server's clock through S, P, O, Q, then R (carry-out) or D
 * (delivery), then F.
 */
final class Orders {

    private static final String[] PAY_METHODS = {"cash", "POS", "ePay", ""};
    /** Minutes after the start of preparation at which each status begins. */
    private static final Object[][] DELIVERY_STEPS = {{"S", 0}, {"P", 2}, {"O", 6}, {"Q", 14}, {"D", 18}, {"F", 40}};
    private static final Object[][] CARRYOUT_STEPS = {{"S", 0}, {"P", 2}, {"O", 6}, {"Q", 14}, {"R", 18}, {"F", 45}};

    private final ShopServer server;
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, Order> byId = new HashMap<>();
    private int nextId = 100001;

    Orders(ShopServer server) {
        this.server = server;
    }

    private static final class Order {
        String id;
        Accounts.Customer customer;
        JsonObject store;
        boolean delivery;
        String address;
        String payMethod;
        long total;
        LocalDateTime start;
        String state;
    }

    JsonObject checkout(ShopServer.Req r) {
        Accounts.Customer customer = r.need();
        JsonObject basket = r.body();
        Pricing.Result priced = server.pricing.calculate(customer, basket, r.lang);
        if (priced.lines == 0) {
            throw new Data.Fail("basket_empty");
        }
        JsonObject store = priced.store;
        boolean delivery = "delivery".equals(Data.str(basket, "delivery_method"));
        String time = Data.str(basket, "time", "NOW");
        if (!server.stores.slots(store, delivery).contains(time)) {
            throw new Data.Fail("time_invalid");
        }
        String address;
        if (delivery) {
            JsonObject chosen = customer.address(Data.str(basket, "address_id", ""));
            if (chosen == null) {
                throw new Data.Fail("address_not_found");
            }
            if (!Data.str(store, "id").equals(Data.str(chosen, "store_id"))) {
                throw new Data.Fail("address_not_served");
            }
            if (priced.total < priced.minimum) {
                throw new Data.Fail("minimum_order", Data.money(priced.minimum));
            }
            address = Data.str(chosen, "street") + " " + Data.str(chosen, "number") + ", " + Data.str(chosen, "city");
        } else {
            address = Data.str(store, "name") + ", " + Data.str(store, "full_address");
        }
        if (!Data.str(basket, "contact_phone", "").matches("[0-9]+")) {
            throw new Data.Fail("phone_invalid");
        }
        Map<String, Boolean> consents = Accounts.gdpr(basket);
        server.accounts.requireConsents("checkout", consents, customer);
        String payMethod = Data.str(basket, "pay_method", "");
        if (!Arrays.asList(PAY_METHODS).contains(payMethod)
                || (payMethod.isEmpty() && Data.empty(Data.str(basket, "payment_nonce")))) {
            throw new Data.Fail("pay_method");
        }
        String invoiceId = Data.str(basket, "invoice_id");
        if (!Data.empty(invoiceId)) {
            JsonObject invoice = customer.invoice(invoiceId);
            if (invoice == null) {
                throw new Data.Fail("invoice_not_found");
            }
            Accounts.useInvoice(customer, invoice);
        }
        customer.consents.putAll(consents);

        Order order = new Order();
        order.id = String.valueOf(nextId++);
        order.customer = customer;
        order.store = store;
        order.delivery = delivery;
        order.address = address;
        order.payMethod = payMethod;
        order.total = priced.total;
        order.start = time.equals("NOW") ? server.now()
                : server.now().toLocalDate().atStartOfDay().plusMinutes(Data.minutes(time) - Stores.lead(store, delivery));
        order.state = payMethod.equals("ePay") ? "pending" : "placed";
        if (order.state.equals("placed")) {
            customer.usedCoupons.addAll(priced.singleUseCoupons);
        }
        orders.add(order);
        byId.put(order.id, order);

        JsonObject out = new JsonObject();
        out.addProperty("order_id", order.id);
        out.addProperty("store_name", Data.str(store, "name"));
        out.addProperty("tax", Data.money(Math.round(order.total / 6.0)));
        out.addProperty("total", Data.money(order.total));
        out.add("analytics_items", priced.analytics);
        if (order.state.equals("pending")) {
            out.addProperty("form", r.root + "/epay/pay?order_id=" + order.id + "&lang=" + r.lang);
        }
        return out;
    }

    private Order own(ShopServer.Req r) {
        Order order = byId.get(Data.str(r.body(), "order_id", ""));
        if (order == null || order.customer != r.need()) {
            throw new Data.Fail("order_not_found");
        }
        if (!order.state.equals("pending")) {
            throw new Data.Fail("order_not_pending");
        }
        return order;
    }

    /** POST store/checkout/verify_payment_response: the gateway never took the payment. */
    JsonObject verify(ShopServer.Req r) {
        own(r).state = "cancelled";
        throw new Data.Fail("payment_not_completed");
    }

    JsonObject cancel(ShopServer.Req r) {
        own(r).state = "cancelled";
        return new JsonObject();
    }

    /** GET /epay/pay?order_id=...: the stand-in gateway page; it takes no payment. */
    String gatewayPage(ShopServer.Req r) {
        Order order = byId.get(r.query.get("order_id"));
        if (order == null) {
            return Accounts.html(Data.text("order_not_found", r.lang));
        }
        String back = "https://www.pizza-shop.example/epay/return?ORDER_ID=" + order.id + "&STATUS=UNPAID";
        return Accounts.html(Data.text("gateway_page", r.lang, order.id, Data.money(order.total), back));
    }

    /** GET customer/order/status: the customer's latest placed order. */
    JsonObject status(ShopServer.Req r) {
        Accounts.Customer customer = r.need();
        Order latest = null;
        for (Order order : orders) {
            if (order.customer == customer && order.state.equals("placed")) {
                latest = order;
            }
        }
        JsonObject out = new JsonObject();
        if (latest == null) {
            out.addProperty("status", "NOORDER");
            return out;
        }
        long minutes = Duration.between(latest.start, server.now()).toMinutes();
        String status = "S";
        for (Object[] step : latest.delivery ? DELIVERY_STEPS : CARRYOUT_STEPS) {
            if (minutes >= (Integer) step[1]) {
                status = (String) step[0];
            }
        }
        JsonObject texts = Data.message("order_status", r.lang).getAsJsonObject().getAsJsonObject(status);
        JsonObject order = new JsonObject();
        order.addProperty("status", status);
        order.add("title", texts.get("title"));
        order.add("description", texts.get("description"));
        order.addProperty("order_method_title", Data.text(latest.delivery ? "method_delivery" : "method_carryout", r.lang));
        order.addProperty("address", latest.address);
        order.addProperty("payment_method", Data.text("pay_" + (latest.payMethod.isEmpty() ? "paypal" : latest.payMethod), r.lang));
        order.addProperty("total", Data.money(latest.total));
        JsonObject storeData = new JsonObject();
        storeData.addProperty("lat", Data.str(latest.store, "latitude"));
        storeData.addProperty("lng", Data.str(latest.store, "longitude"));
        order.add("store_data", storeData);
        out.add("order", order);
        return out;
    }
}
