/*
 * Keeps every customer record of the server in memory and answers the customer endpoints from it.
 * Each handler takes a ShopServer.Req, reads its JSON body, query or cookies, changes a Customer
 * and returns a JSON object, or refuses by throwing Data.Fail with a message key. Registration,
 * login and autologin all end in startSession, which issues the tokens kept in sessions and
 * remembered; bySession later maps the session cookie back to its customer, and handlers that call
 * r.need() require that. Mails are only appended to outbox per address and read back through mails
 * and verificationLink.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Customers and what the server keeps for each: sessions (cookie), registration with e-mail
 * verification, login, consents, profile, addresses, invoices, saved ePay cards, coupons, devices
 * and the receipt game. A social sign-in token is taken as given: sign-in services are not rebuilt.
 */
final class Accounts {

    /**
     * Copied from the request body onto a stored address. A field missing from the body keeps its
     * old value on an update, and since "id" and "store_id" are not listed, a body can never set
     * them.
     */
    private static final String[] ADDRESS_FIELDS = {"friendly_name", "street", "number", "latitude",
            "longitude", "floor", "state", "city", "postal_code", "phone", "door_bell", "block",
            "apartment", "entrance", "delivery_comments", "tax_id", "company_name", "tax_department",
            "company_activity"};
    /**
     * Written on every invoice save. Unlike addresses, each field is overwritten, with an empty
     * string when the body lacks it. tax_dept is the only one that invoices does not require.
     */
    private static final String[] INVOICE_FIELDS = {"vat", "company_name", "tax_dept", "reg_num", "company_address"};

    private final ShopServer server;
    /**
     * Read as "cases" (case name to list of option keys), "options" (key to option, with an
     * optional "required" flag) and "titles" (case name to title).
     */
    private final JsonObject consentData = Data.load("consents.json");
    /**
     * Supplies code_pattern, win_divisor and prize_coupon to play.
     */
    private final JsonObject game = Data.load("game.json");
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Customer> byEmail = new HashMap<>();
    /**
     * Keyed by "service:token", so the same token under two services gives two customers.
     */
    private final Map<String, Customer> bySocialToken = new HashMap<>();
    private final Map<String, Customer> sessions = new HashMap<>();
    /**
     * Remember-me tokens are never removed here, so they outlive expireSessions.
     */
    private final Map<String, Customer> remembered = new HashMap<>();
    /**
     * One-time tokens: verify removes each on first use.
     */
    private final Map<String, Customer> verifications = new HashMap<>();
    private final Map<String, List<String>> outbox = new HashMap<>();
    /**
     * Shared by all customers, so a receipt code can be played once on the whole server.
     */
    private final Set<String> playedCodes = new HashSet<>();
    /**
     * One counter for both address and invoice ids, so ids never repeat across the two lists or
     * across customers.
     */
    private int nextId = 1;

    Accounts(ShopServer server) {
        this.server = server;
    }

    /** Thrown by Req.need() when the request has no session. */
    static final class NoSession extends RuntimeException {
    }

    /**
     * A social customer never gets an email or password, so both stay null for it.
     */
    static final class Customer {
        String email;
        String password;
        String firstName = "";
        String lastName = "";
        String phone = "";
        boolean verified;
        String verificationLink;
        JsonObject device;
        final Map<String, Boolean> consents = new HashMap<>();
        final List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> invoices = new ArrayList<>();
        final List<JsonObject> cards = new ArrayList<>();
        /**
         * Insertion-ordered, so the welcome coupons added by newCustomer come first.
         */
        final Set<String> coupons = new LinkedHashSet<>();
        final Set<String> usedCoupons = new HashSet<>();

        JsonObject address(String id) {
            return find(addresses, "id", id);
        }

        JsonObject invoice(String id) {
            return find(invoices, "id", id);
        }
    }

    /**
     * Linear search comparing each item's value under key as a string. Every item must have the
     * key, or getAsString is called on null.
     */
    static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject item : list) {
            if (item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private String token() {
        // 130 random bits written in base 32, usually 26 characters (130 / 5).
        return new BigInteger(130, random).toString(32);
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    Customer bySession(String token) {
        // A request without a cookie passes null and gets no customer.
        return token == null ? null : sessions.get(token);
    }

    void expireSessions() {
        // Clears only the session tokens; a client still holding a remember-me cookie gets a new
        // session through autologin.
        sessions.clear();
    }

    String verificationLink(String email) {
        Customer customer = byEmail.get(email.trim().toLowerCase(Locale.ROOT));
        return customer == null ? null : customer.verificationLink;
    }

    List<String> mails(String email) {
        List<String> mails = outbox.get(email.trim().toLowerCase(Locale.ROOT));
        // Returns the live list, or an empty immutable list for an address with no mail.
        return mails == null ? Collections.<String>emptyList() : mails;
    }

    private void mail(String email, String text) {
        // Keyed by the address as passed in; callers pass it already normalised.
        List<String> mails = outbox.get(email);
        if (mails == null) {
            mails = new ArrayList<>();
            outbox.put(email, mails);
        }
        mails.add(text);
    }

    static JsonObject ok() {
        return new JsonObject();
    }

    /** Logs the customer in: a session cookie, plus a remember-me cookie that autologin reads. */
    private JsonObject startSession(ShopServer.Req r, Customer customer) {
        String session = token();
        String remember = token();
        sessions.put(session, customer);
        remembered.put(remember, customer);
        // Setting r.customer makes the rest of this same request see the customer as logged in.
        r.customer = customer;
        // No Max-Age, so the browser drops the session cookie when it closes.
        r.setCookies.add(ShopServer.SESSION_COOKIE + "=" + session + "; Path=/; HttpOnly");
        // 2592000 seconds is 30 days, the life of the remember-me cookie.
        r.setCookies.add(ShopServer.REMEMBER_COOKIE + "=" + remember + "; Path=/; Max-Age=2592000; HttpOnly");
        return loggedIn(customer);
    }

    private JsonObject loggedIn(Customer customer) {
        JsonObject out = ok();
        // Tells the client to ask for a first address before ordering.
        if (customer.addresses.isEmpty()) {
            out.addProperty("action", "ON_DELIVERY_ADD_ADDRESS");
        }
        return out;
    }

    static Map<String, Boolean> gdpr(JsonObject body) {
        // A missing "gdpr" member, or one that is not an object, gives an empty map, so no consent
        // counts as ticked.
        Map<String, Boolean> map = new HashMap<>();
        if (body.has("gdpr") && body.get("gdpr").isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject("gdpr").entrySet()) {
                map.put(entry.getKey(), entry.getValue().getAsBoolean());
            }
        }
        return map;
    }

    /** Refuses unless every required consent of the case is ticked, now or before. */
    void requireConsents(String forCase, Map<String, Boolean> ticked, Customer customer) {
        for (JsonElement key : consentData.getAsJsonObject("cases").getAsJsonArray(forCase)) {
            JsonObject option = consentData.getAsJsonObject("options").getAsJsonObject(key.getAsString());
            // A key counts as given if this request ticks it, or if the request leaves it out and
            // the customer ticked it before. Example: "terms" stored as true passes when the
            // request omits "terms", but fails when the request sends "terms": false. An option
            // without "required" never blocks.
            boolean given = Boolean.TRUE.equals(ticked.get(key.getAsString()))
                    || (customer != null && !ticked.containsKey(key.getAsString())
                    && Boolean.TRUE.equals(customer.consents.get(key.getAsString())));
            if (option.has("required") && option.get("required").getAsBoolean() && !given) {
                throw new Data.Fail("consent_required");
            }
        }
    }

    JsonObject register(ShopServer.Req r, String service) {
        JsonObject body = r.body();
        Map<String, Boolean> consents = gdpr(body);
        // With no customer passed, only the ticks in this very request count for the sign-up case
        // "".
        requireConsents("", consents, null);
        if (service != null) {
            String token = Data.str(body, "token");
            if (Data.empty(token)) {
                throw new Data.Fail("token_missing");
            }
            // A known social token reuses its customer, so registering twice with the same token
            // works as a login.
            Customer customer = bySocialToken.get(service + ":" + token);
            if (customer == null) {
                customer = newCustomer();
                // A social customer is verified at once and gets a session straight away, with no
                // mail.
                customer.verified = true;
                bySocialToken.put(service + ":" + token, customer);
            }
            customer.consents.putAll(consents);
            return startSession(r, customer);
        }
        String email = Data.str(body, "email", "").trim().toLowerCase(Locale.ROOT);
        String password = Data.str(body, "password", "");
        // The checks run in this order, so the first failing one names the error. Nothing is
        // stored before all of them pass.
        if (Data.empty(Data.str(body, "first_name")) || Data.empty(Data.str(body, "last_name"))) {
            throw new Data.Fail("name_required");
        }
        if (!email.matches(".+@.+\\..+")) {
            throw new Data.Fail("email_invalid");
        }
        if (password.length() < 6) {
            throw new Data.Fail("password_short");
        }
        if (!password.equals(Data.str(body, "repeat_password"))) {
            throw new Data.Fail("passwords_differ");
        }
        if (byEmail.containsKey(email)) {
            throw new Data.Fail("email_taken");
        }
        // From here on the customer is stored but unverified; no session is started, and the
        // client is told IS_NOT_VERIFIED.
        Customer customer = newCustomer();
        customer.email = email;
        customer.password = password;
        customer.firstName = Data.str(body, "first_name").trim();
        customer.lastName = Data.str(body, "last_name").trim();
        customer.consents.putAll(consents);
        byEmail.put(email, customer);
        String token = token();
        verifications.put(token, customer);
        // Built from the request's root and language, so the verification page later answers in
        // the language of sign-up.
        customer.verificationLink = r.root + "/verify?token=" + token + "&lang=" + r.lang;
        mail(email, Data.text("mail_verify", r.lang, customer.firstName, customer.verificationLink));
        JsonObject out = ok();
        out.addProperty("status", "SUCCESS");
        out.addProperty("action", "IS_NOT_VERIFIED");
        return out;
    }

    private Customer newCustomer() {
        // Not entered in any map here; callers put it into byEmail or bySocialToken.
        Customer customer = new Customer();
        customer.coupons.addAll(server.pricing.welcomeCoupons());
        return customer;
    }

    /** GET /verify?token=...: the link of the verification mail. */
    String verify(ShopServer.Req r) {
        // Removing the token makes the link single-use; a second click, or an unknown token, shows
        // verify_bad_page.
        Customer customer = verifications.remove(r.query.get("token"));
        if (customer != null) {
            customer.verified = true;
        }
        return html(Data.text(customer != null ? "verified_page" : "verify_bad_page", r.lang));
    }

    static String html(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    /**
     * Only finds accounts; a social token not yet registered fails with social_unknown instead of
     * creating one.
     */
    JsonObject login(ShopServer.Req r, String service) {
        JsonObject body = r.body();
        if (service != null) {
            Customer customer = bySocialToken.get(service + ":" + Data.str(body, "token"));
            if (customer == null) {
                throw new Data.Fail("social_unknown");
            }
            return startSession(r, customer);
        }
        Customer customer = byEmail.get(Data.str(body, "email", "").trim().toLowerCase(Locale.ROOT));
        // An unknown e-mail and a wrong password give the same login_failed.
        if (customer == null || !customer.password.equals(Data.str(body, "password"))) {
            throw new Data.Fail("login_failed");
        }
        // A correct password on an unverified account still starts no session.
        if (!customer.verified) {
            JsonObject out = ok();
            out.addProperty("status", "UNVERIFIED");
            out.addProperty("action", "IS_NOT_VERIFIED");
            return out;
        }
        return startSession(r, customer);
    }

    JsonObject autologin(ShopServer.Req r) {
        // Already logged in: answers like a login but issues no new cookies.
        if (r.customer != null) {
            return loggedIn(r.customer);
        }
        Customer customer = remembered.get(r.cookies.get(ShopServer.REMEMBER_COOKIE));
        if (customer == null) {
            JsonObject out = ShopServer.error(Data.text("login_again", r.lang));
            out.addProperty("status", "NO_SESSION");
            out.addProperty("action", "LOGIN");
            return out;
        }
        // Each autologin issues fresh tokens; the old remember-me token stays valid too.
        return startSession(r, customer);
    }

    JsonObject forgot(ShopServer.Req r) {
        String email = Data.str(r.body(), "email", "").trim().toLowerCase(Locale.ROOT);
        Customer customer = byEmail.get(email);
        if (customer == null) {
            throw new Data.Fail("forgot_unknown");
        }
        // The new password is the first 8 characters of a fresh token; the old one stops working
        // at once, and the new one is only in the mail.
        customer.password = token().substring(0, 8);
        mail(email, Data.text("mail_forgot", r.lang, customer.firstName, customer.password));
        return ok();
    }

    JsonObject profile(ShopServer.Req r) {
        Customer customer = r.need();
        JsonObject out = ok();
        out.addProperty("first_name", customer.firstName);
        out.addProperty("last_name", customer.lastName);
        out.addProperty("contact_phone", customer.phone);
        out.addProperty("email", customer.email);
        return out;
    }

    /**
     * Every check runs before any field is assigned, so a refused update changes nothing.
     */
    JsonObject update(ShopServer.Req r) {
        Customer customer = r.need();
        JsonObject body = r.body();
        String first = Data.str(body, "first_name");
        String last = Data.str(body, "last_name");
        String phone = Data.str(body, "contact_phone", "").trim();
        if (Data.empty(first) || Data.empty(last)) {
            throw new Data.Fail("name_required");
        }
        // At least one digit is required, so an empty phone fails too.
        if (!phone.matches("[0-9]+")) {
            throw new Data.Fail("phone_invalid");
        }
        String current = Data.str(body, "current_password", "");
        String changed = Data.str(body, "new_password", "");
        // A password change starts when either field is non-empty. A social customer has a null
        // password, so it always gets wrong_password here.
        if (!current.isEmpty() || !changed.isEmpty()) {
            if (customer.password == null || !customer.password.equals(current)) {
                throw new Data.Fail("wrong_password");
            }
            if (changed.length() < 6) {
                throw new Data.Fail("password_short");
            }
            if (!changed.equals(Data.str(body, "repeat_password"))) {
                throw new Data.Fail("passwords_differ");
            }
            customer.password = changed;
        }
        customer.firstName = first.trim();
        customer.lastName = last.trim();
        customer.phone = phone;
        // Consents are merged without requireConsents, so a required one can be unticked here.
        customer.consents.putAll(gdpr(body));
        return ok();
    }

    /** GET customer/get_gdpr/{case}: the consents of "" (sign-up), "checkout" or "profile". */
    JsonObject consents(ShopServer.Req r, String forCase) {
        JsonArray keys = consentData.getAsJsonObject("cases").getAsJsonArray(forCase);
        // A case missing from consents.json gives not_found.
        if (keys == null) {
            throw new Data.Fail("not_found");
        }
        JsonArray options = new JsonArray();
        for (JsonElement key : keys) {
            JsonObject option = Data.trObject(consentData.getAsJsonObject("options").getAsJsonObject(key.getAsString()), r.lang);
            option.addProperty("checkbox", key.getAsString());
            // Shows the stored consent; without a session every box is unticked.
            option.addProperty("ticked", r.customer != null && Boolean.TRUE.equals(r.customer.consents.get(key.getAsString())));
            options.add(option);
        }
        JsonObject out = ok();
        out.add("title", Data.tr(consentData.getAsJsonObject("titles").get(forCase), r.lang));
        out.add("options", options);
        return out;
    }

    /** POST customer/device: the push token and model of the customer's phone. */
    JsonObject device(ShopServer.Req r) {
        if (r.customer != null) {
            // Without a session the body is dropped, yet the answer is still ok.
            r.customer.device = r.body();
        }
        return ok();
    }

    JsonObject addresses(ShopServer.Req r) {
        Customer customer = r.need();
        if (r.method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (JsonObject address : customer.addresses) {
                // Copies, so the store_name added for display never lands on the stored address.
                JsonObject copy = address.deepCopy();
                String storeId = Data.str(address, "store_id");
                if (storeId != null) {
                    copy.addProperty("store_name", Data.str(server.stores.store(storeId, r.lang), "name"));
                }
                list.add(copy);
            }
            JsonObject out = ok();
            out.add("addresses", list);
            return out;
        }
        JsonObject body = r.body();
        // POST creates; any other method other than GET looks up the address by the body's "id",
        // and DELETE removes it.
        JsonObject address = r.method.equals("POST") ? null : customer.address(Data.str(body, "id", ""));
        if (!r.method.equals("POST") && address == null) {
            throw new Data.Fail("address_not_found");
        }
        if (r.method.equals("DELETE")) {
            customer.addresses.remove(address);
            return ok();
        }
        if (Data.empty(Data.str(body, "street")) || Data.empty(Data.str(body, "number"))
                || Data.empty(Data.str(body, "city"))) {
            throw new Data.Fail("address_fields");
        }
        if (!Data.str(body, "phone", "").matches("[0-9]+")) {
            throw new Data.Fail("phone_invalid");
        }
        // A new address joins the list only after validation, so a refused POST leaves no empty
        // entry.
        if (address == null) {
            address = new JsonObject();
            address.addProperty("id", id());
            customer.addresses.add(address);
        }
        for (String field : ADDRESS_FIELDS) {
            if (body.has(field)) {
                address.add(field, body.get(field));
            }
        }
        // A missing coordinate counts as 0. The store is looked up again on each save, so a moved
        // address can gain, change or lose store_id.
        JsonObject store = server.stores.storeAt(Double.parseDouble(Data.str(address, "latitude", "0")),
                Double.parseDouble(Data.str(address, "longitude", "0")));
        if (store != null) {
            address.addProperty("store_id", store.get("id").getAsString());
        } else {
            address.remove("store_id");
        }
        return ok();
    }

    JsonObject invoices(ShopServer.Req r) {
        Customer customer = r.need();
        JsonObject out = ok();
        if (r.method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (JsonObject invoice : customer.invoices) {
                list.add(invoice);
            }
            out.add("invoices", list);
            return out;
        }
        JsonObject body = r.body();
        // Updates and deletes name the invoice by "invoice_id", not "id".
        JsonObject invoice = r.method.equals("POST") ? null : customer.invoice(Data.str(body, "invoice_id", ""));
        if (!r.method.equals("POST") && invoice == null) {
            throw new Data.Fail("invoice_not_found");
        }
        if (r.method.equals("DELETE")) {
            customer.invoices.remove(invoice);
            return out;
        }
        for (String field : new String[]{"vat", "company_name", "reg_num", "company_address"}) {
            if (Data.empty(Data.str(body, field))) {
                throw new Data.Fail("invoice_fields");
            }
        }
        if (invoice == null) {
            invoice = new JsonObject();
            invoice.addProperty("id", id());
            // New invoices start unused; useInvoice later sets the flag.
            invoice.addProperty("last_used", false);
            customer.invoices.add(invoice);
        }
        for (String field : INVOICE_FIELDS) {
            invoice.addProperty(field, Data.str(body, field, "").trim());
        }
        return out;
    }

    JsonObject coupons(ShopServer.Req r) {
        JsonObject out = ok();
        out.add("coupons", server.pricing.customerCoupons(r.need(), r.lang));
        return out;
    }

    /** GET and DELETE customer/payment/epay: the customer's saved ePay cards. */
    JsonObject cards(ShopServer.Req r) {
        Customer customer = r.need();
        JsonObject out = ok();
        // DELETE removes a card by its token; any other method lists the cards.
        if (r.method.equals("DELETE")) {
            JsonObject card = find(customer.cards, "token", Data.str(r.body(), "token", ""));
            if (card == null) {
                throw new Data.Fail("card_not_found");
            }
            customer.cards.remove(card);
            return out;
        }
        JsonArray list = new JsonArray();
        for (JsonObject card : customer.cards) {
            list.add(card);
        }
        out.add("epay_payment_methods", list);
        return out;
    }

    /**
     * Takes an e-mail rather than a request and needs no session. An unknown customer throws
     * IllegalArgumentException instead of Data.Fail.
     */
    String addCard(String email, String type, String lastDigits) {
        Customer customer = byEmail.get(email.trim().toLowerCase(Locale.ROOT));
        if (customer == null) {
            throw new IllegalArgumentException("No customer " + email);
        }
        JsonObject card = new JsonObject();
        card.addProperty("token", token());
        card.addProperty("type", type);
        card.addProperty("last_digits", lastDigits);
        customer.cards.add(card);
        return card.get("token").getAsString();
    }

    /** A client token for the PayPal button; the payment service itself is not rebuilt. */
    JsonObject braintreeToken(ShopServer.Req r) {
        r.need();
        JsonObject out = ok();
        // A fresh value on every call, "sandbox_", 16 token characters, then "_shopserver"; it is
        // not stored anywhere.
        out.addProperty("token", "sandbox_" + token().substring(0, 16) + "_shopserver");
        return out;
    }

    /** POST customer/game/play: one play per receipt code, won by the rule in game.json. */
    JsonObject play(ShopServer.Req r) {
        Customer customer = r.need();
        String code = Data.str(r.body(), "code", "").trim();
        // String.matches needs the whole code to fit the pattern.
        if (!code.matches(game.get("code_pattern").getAsString())) {
            throw new Data.Fail("game_invalid");
        }
        // The code is used up before the outcome is known, so a losing code can't be played again
        // either.
        if (!playedCodes.add(code)) {
            throw new Data.Fail("game_played");
        }
        int sum = 0;
        for (char digit : code.toCharArray()) {
            // Each character adds its offset from '0', its digit value for 0 to 9. Example:
            // "12345" sums to 15, which wins if win_divisor is 5 or 3 and loses if it is 4.
            sum += digit - '0';
        }
        boolean win = sum % game.get("win_divisor").getAsInt() == 0;
        JsonObject data = new JsonObject();
        if (win) {
            String prize = game.get("prize_coupon").getAsString();
            customer.coupons.add(prize);
            // Winning a coupon again makes it usable again even after it was spent.
            customer.usedCoupons.remove(prize);
            data.addProperty("message", Data.text("game_win", r.lang, server.pricing.couponDescription(prize, r.lang)));
        } else {
            data.addProperty("message", Data.text("game_lose", r.lang));
        }
        data.addProperty("win", win);
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** Marks the given invoice as the last used one of the customer. */
    static void useInvoice(Customer customer, JsonObject used) {
        for (JsonObject invoice : customer.invoices) {
            // Compared by reference: only that exact object gets true, and if used is not in the
            // list, every invoice gets false.
            invoice.addProperty("last_used", invoice == used);
        }
    }
}
