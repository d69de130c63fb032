package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Prices a basket from the menu of its store, delivery method and time: each line with the
 * toppings over its defaults, half-and-half, deals, coupons (with the reason for each one that does
 * not apply), dependent items, the donation, the minimum order and the total. Amounts are kept in
 * cents.
 */
final class Pricing {

    private final ShopServer server;
    private final JsonObject couponData = Data.load("coupons.json");

    Pricing(ShopServer server) {
        this.server = server;
    }

    /** A priced basket: the calculate answer plus what checkout needs. */
    static final class Result {
        final JsonObject json = new JsonObject();
        final JsonArray analytics = new JsonArray();
        final List<String> singleUseCoupons = new ArrayList<>();
        JsonObject store;
        long total;
        long minimum;
        int lines;
    }

    /** One priced line: a product, a half-and-half pizza or a deal. */
    private static final class Line {
        long old;
        long current;
        String offer = "";
        String category;
    }

    JsonObject calculateResponse(ShopServer.Req r) {
        return calculate(r.need(), r.body(), r.lang).json;
    }

    Result calculate(Accounts.Customer customer, JsonObject basket, String lang) {
        String method = Data.str(basket, "delivery_method");
        String storeId = Data.str(basket, "store_id");
        JsonObject menu = server.stores.menu(storeId, method, Data.str(basket, "time", "NOW"), lang);
        Result result = new Result();
        result.store = server.stores.store(storeId, lang);
        boolean delivery = "delivery".equals(method);
        Map<String, JsonObject[]> specs = index(menu);
        boolean allowChange = flag(menu.getAsJsonObject("rules"), "allow_change");
        boolean halfMoreExpensive = flag(menu.getAsJsonObject("rules"), "half_more_expensive");
        int pizzas = 0;

        List<Line> lines = new ArrayList<>();
        for (JsonElement element : array(basket, "specs")) {
            JsonObject item = element.getAsJsonObject();
            JsonArray ids = item.getAsJsonArray("ids");
            int quantity = quantity(item);
            JsonObject[] first = hit(specs, ids.get(0).getAsString());
            long unit;
            String name = Data.str(first[0], "name");
            if (ids.size() == 2) {
                JsonObject[] second = hit(specs, ids.get(1).getAsString());
                JsonArray half = menu.getAsJsonObject("half").getAsJsonArray("products");
                if (!Data.has(half, Data.str(first[0], "id")) || !Data.has(half, Data.str(second[0], "id"))
                        || !Data.str(first[1], "pansize_id").equals(Data.str(second[1], "pansize_id"))) {
                    throw new Data.Fail("half_invalid");
                }
                long a = Data.cents(Data.str(first[1], "price"));
                long b = Data.cents(Data.str(second[1], "price"));
                unit = halfMoreExpensive ? Math.max(a, b) : (a + b + 1) / 2;
                unit += (extras(first, toppings(item, 0), allowChange) + extras(second, toppings(item, 1), allowChange) + 1) / 2;
                name += " / " + Data.str(second[0], "name");
            } else {
                unit = Data.cents(Data.str(first[1], "price")) + extras(first, toppings(item, 0), allowChange);
            }
            Line line = new Line();
            line.category = Data.str(first[2], "id");
            line.old = line.current = unit * quantity;
            lines.add(line);
            if ("1".equals(line.category)) {
                pizzas += quantity;
            }
            analytics(result, String.join("/", strings(ids)), name, Data.str(first[2], "name"), unit, quantity);
        }

        List<Line> deals = new ArrayList<>();
        for (JsonElement element : array(basket, "combo")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject combo = byId(menu.getAsJsonObject("combos").getAsJsonArray("data"), Data.str(item, "offer_id"));
            if (combo == null) {
                throw new Data.Fail("deal_unavailable");
            }
            JsonArray steps = combo.getAsJsonArray("steps");
            JsonArray chosen = array(item, "items");
            if (chosen.size() != steps.size()) {
                throw new Data.Fail("deal_incomplete", Data.str(combo, "title"));
            }
            long unit = Data.cents(Data.str(combo, "deal_price"));
            int dealPizzas = 0;
            for (int i = 0; i < steps.size(); i++) {
                if (chosen.get(i).isJsonNull()) {
                    throw new Data.Fail("deal_incomplete", Data.str(combo, "title"));
                }
                JsonObject product = chosen.get(i).getAsJsonObject();
                String specId = product.getAsJsonArray("ids").get(0).getAsString();
                JsonObject[] hit = hit(specs, specId);
                if (!stepAllows(steps.get(i).getAsJsonObject(), Data.str(hit[0], "id"), specId)) {
                    throw new Data.Fail("deal_incomplete", Data.str(combo, "title"));
                }
                unit += extras(hit, toppings(product, 0), allowChange);
                if ("1".equals(Data.str(hit[2], "id"))) {
                    dealPizzas++;
                }
            }
            int quantity = quantity(item);
            Line line = new Line();
            line.old = line.current = unit * quantity;
            deals.add(line);
            pizzas += dealPizzas * quantity;
            analytics(result, Data.str(combo, "id"), Data.str(combo, "title"),
                    Data.str(menu.getAsJsonObject("combos"), "title"), unit, quantity);
        }

        long subtotal = 0;
        for (Line line : lines) {
            subtotal += line.old;
        }
        for (Line line : deals) {
            subtotal += line.old;
        }

        // Coupons: each code sent comes back with its description and an error or a warning
        JsonArray coupons = new JsonArray();
        JsonArray extraProducts = new JsonArray();
        Set<String> seen = new HashSet<>();
        boolean percentUsed = false;
        long discount = 0;
        for (JsonElement element : array(basket, "coupons")) {
            String sent = element.getAsString();
            String code = sent.trim().toUpperCase(Locale.ROOT);
            if (!seen.add(code)) {
                continue;
            }
            JsonObject coupon = coupon(code, lang);
            String error = "";
            String warning = "";
            if (coupon == null) {
                error = Data.text("coupon_unknown", lang);
            } else if (expired(coupon)) {
                error = Data.text("coupon_expired", lang);
            } else if (!flag(coupon, "public") && !customer.coupons.contains(code)) {
                error = Data.text("coupon_not_yours", lang);
            } else if (customer.usedCoupons.contains(code)) {
                error = Data.text("coupon_used", lang);
            } else if (!Stores.offered(coupon, method)) {
                error = Data.text("coupon_method_" + method, lang);
            } else if (subtotal < Data.cents(Data.str(coupon, "min_total", "0"))) {
                error = Data.text("coupon_min", lang, Data.str(coupon, "min_total"));
            } else if (coupon.get("type").getAsString().equals("percent")) {
                if (percentUsed) {
                    error = Data.text("coupon_combine", lang);
                } else {
                    int percent = coupon.get("percent").getAsInt();
                    for (Line line : lines) {
                        if (line.category.equals(Data.str(coupon, "category"))) {
                            line.current = line.old - Math.round(line.old * percent / 100.0);
                            line.offer = Data.str(coupon, "description") + ",";
                            percentUsed = true;
                        }
                    }
                    warning = percentUsed ? "" : Data.str(coupon, "hint", "");
                }
            } else if (coupon.get("type").getAsString().equals("amount")) {
                discount += Data.cents(Data.str(coupon, "amount"));
            } else {
                JsonObject[] hit = hit(specs, Data.str(coupon, "spec_id"));
                JsonObject extra = new JsonObject();
                JsonArray offer = new JsonArray();
                offer.add(Data.str(coupon, "description"));
                extra.add("offer", offer);
                extra.addProperty("old_price", Data.cents(Data.str(hit[1], "price")) / 100.0);
                extra.addProperty("price", 0.0);
                extra.addProperty("product_name", Data.str(hit[0], "name"));
                extra.addProperty("pansize_name", Data.str(hit[0], "description", ""));
                extra.addProperty("linked_coupon_code", code);
                extraProducts.add(extra);
            }
            if (coupon != null && error.isEmpty() && flag(coupon, "single_use")) {
                result.singleUseCoupons.add(code);
            }
            JsonObject out = new JsonObject();
            out.addProperty("code", sent);
            out.addProperty("description", coupon == null ? "" : Data.str(coupon, "description"));
            out.addProperty("easy_coupon", coupon != null && flag(coupon, "easy_coupon"));
            out.addProperty("error", error);
            out.addProperty("warning", warning);
            coupons.add(out);
        }

        // Dependent items, by the rules of the menu and what the customer changed
        long total = 0;
        JsonArray dependents = new JsonArray();
        for (JsonElement element : menu.getAsJsonArray("dependent_items")) {
            JsonObject rule = element.getAsJsonObject();
            if (pizzas == 0 || !Stores.offered(rule, method)) {
                continue;
            }
            boolean adjustable = flag(rule, "adjustable");
            JsonObject sent = byId(array(basket, "dependent_items"), Data.str(rule, "id"));
            int quantity = adjustable && sent != null && sent.get("quantity").getAsInt() > 0
                    ? sent.get("quantity").getAsInt() : pizzas;
            long unit = Data.cents(Data.str(rule, "unit_price"));
            long price = unit * Math.max(0, quantity - pizzas * rule.get("free_per_pizza").getAsInt());
            total += price;
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "product_name", "offer_description", "text_color"}) {
                item.add(key, rule.get(key));
            }
            item.addProperty("old_price", unit * quantity / 100.0);
            item.addProperty("price", price / 100.0);
            item.addProperty("quantity", quantity);
            item.addProperty("rem_quantity_func", !adjustable);
            item.addProperty("rem_remove_func", true);
            dependents.add(item);
        }

        // Donation
        String donate = Data.str(basket, "donate");
        if (!Data.empty(donate)) {
            JsonObject option = byId(menu.getAsJsonObject("donation").getAsJsonArray("options"), donate);
            if (option == null) {
                throw new Data.Fail("donation_invalid");
            }
            total += Data.cents(Data.str(option, "value"));
        }

        JsonArray specsOut = new JsonArray();
        for (Line line : lines) {
            total += line.current;
            JsonObject out = new JsonObject();
            out.addProperty("current_price", Data.money(line.current));
            out.addProperty("old_price", Data.money(line.old));
            out.addProperty("offer_description", line.offer);
            specsOut.add(out);
        }
        JsonArray dealsOut = new JsonArray();
        for (Line line : deals) {
            total += line.current;
            JsonObject out = new JsonObject();
            out.addProperty("current_price", Data.money(line.current));
            dealsOut.add(out);
        }
        result.total = Math.max(0, total - discount);
        result.minimum = delivery ? Data.cents(Data.str(result.store, "minimum_delivery")) : 0;
        result.lines = lines.size() + deals.size();

        JsonObject json = result.json;
        json.add("specs", specsOut);
        json.add("combo", dealsOut);
        json.addProperty("basket_total", Data.money(result.total));
        json.addProperty("completion_minutes", String.valueOf(Stores.lead(result.store, delivery) + 2 * Math.max(0, pizzas - 2)));
        json.addProperty("minimum_total", Data.money(result.minimum));
        json.add("valid_coupons", coupons);
        if (extraProducts.size() > 0) {
            json.add("extra_products", extraProducts);
        }
        json.add("dependent_items", dependents);
        json.addProperty("cash_free", result.total == 0);
        return result;
    }

    /** Spec id to {product, spec, category} of the menu. */
    private static Map<String, JsonObject[]> index(JsonObject menu) {
        Map<String, JsonObject[]> specs = new HashMap<>();
        for (JsonElement category : menu.getAsJsonArray("categories")) {
            for (JsonElement product : category.getAsJsonObject().getAsJsonArray("products")) {
                for (JsonElement spec : product.getAsJsonObject().getAsJsonArray("specs")) {
                    specs.put(spec.getAsJsonObject().get("id").getAsString(), new JsonObject[]{
                            product.getAsJsonObject(), spec.getAsJsonObject(), category.getAsJsonObject()});
                }
            }
        }
        return specs;
    }

    /** The product of a spec id, refused when it is not on this menu or can't be ordered now. */
    private static JsonObject[] hit(Map<String, JsonObject[]> specs, String specId) {
        JsonObject[] hit = specs.get(specId);
        if (hit == null) {
            throw new Data.Fail("product_not_found");
        }
        if (!flag(hit[0], "available") || flag(hit[0], "exhausted") || !flag(hit[1], "available")) {
            throw new Data.Fail("product_unavailable", Data.str(hit[0], "name"));
        }
        return hit;
    }

    private static boolean stepAllows(JsonObject step, String productId, String specId) {
        JsonObject choice = byId(step.getAsJsonArray("products"), productId);
        return choice != null && Data.has(choice.getAsJsonArray("spec_ids"), specId);
    }

    /**
     * The price of the toppings over the product's defaults, as the app shows it: each topping
     * unit beyond the defaults costs the category's price of the topping or else the spec's
     * topping price; when changes are allowed and a default was dropped, one extra is free.
     */
    private static long extras(JsonObject[] hit, JsonArray selected, boolean allowChange) {
        JsonObject product = hit[0];
        JsonArray defaults = product.getAsJsonArray("toppings");
        if (selected == null) {
            selected = defaults;
        }
        List<String> defaultUnits = units(defaults);
        List<String> chosen = units(selected);
        int counted = 0;
        for (String id : chosen) {
            JsonObject topping = byId(hit[2].getAsJsonArray("toppings"), id);
            if (topping == null || (!flag(topping, "available") && !defaultUnits.contains(id))) {
                throw new Data.Fail("topping_unavailable", topping == null ? id : Data.str(topping, "name"));
            }
            if (flag(topping, "count_in_max_toppings")) {
                counted++;
            }
        }
        if (counted > product.get("max_toppings").getAsInt()) {
            throw new Data.Fail("too_many_toppings", Data.str(product, "name"), product.get("max_toppings").getAsInt());
        }
        List<String> onTop = new ArrayList<>(chosen);
        for (String id : defaultUnits) {
            onTop.remove(id);
        }
        if (allowChange) {
            if (pairs(selected).containsAll(pairs(defaults)) && onTop.isEmpty()) {
                return 0;
            }
            if (chosen.size() - defaultUnits.size() != onTop.size()) {
                for (String id : onTop) {
                    if (!price(hit, id).isEmpty()) {
                        onTop.remove(id);
                        break;
                    }
                }
            }
        }
        long sum = 0;
        for (String id : onTop) {
            sum += Data.cents(price(hit, id));
        }
        return sum;
    }

    private static String price(JsonObject[] hit, String toppingId) {
        JsonObject topping = byId(hit[2].getAsJsonArray("toppings"), toppingId);
        String own = Data.str(topping, "price", "");
        return !own.isEmpty() ? own : Data.str(hit[1], "topping_price", "");
    }

    /** Topping ids, one entry per unit: {id 5, quantity "2"} gives 5, 5. */
    private static List<String> units(JsonArray toppings) {
        List<String> units = new ArrayList<>();
        for (JsonElement element : toppings) {
            String quantity = Data.str(element.getAsJsonObject(), "quantity", "");
            for (int i = quantity.isEmpty() ? 0 : Integer.parseInt(quantity); i > 0; i--) {
                units.add(Data.str(element.getAsJsonObject(), "id"));
            }
        }
        return units;
    }

    private static List<String> pairs(JsonArray toppings) {
        List<String> pairs = new ArrayList<>();
        for (JsonElement element : toppings) {
            pairs.add(Data.str(element.getAsJsonObject(), "id") + ":" + Data.str(element.getAsJsonObject(), "quantity"));
        }
        return pairs;
    }

    /** The i-th topping list of a basket product (a half-and-half has two), or null. */
    private static JsonArray toppings(JsonObject item, int i) {
        JsonArray lists = item.getAsJsonArray("toppings");
        return lists == null || lists.size() <= i || lists.get(i).isJsonNull() ? null : lists.get(i).getAsJsonArray();
    }

    private static int quantity(JsonObject item) {
        String quantity = Data.str(item, "quantity", "");
        if (!quantity.matches("[1-9][0-9]{0,2}")) {
            throw new Data.Fail("quantity_invalid");
        }
        return Integer.parseInt(quantity);
    }

    private static void analytics(Result result, String sku, String name, String category, long unit, int quantity) {
        JsonObject item = new JsonObject();
        item.addProperty("sku", sku);
        item.addProperty("product_name", name);
        item.addProperty("category", category);
        item.addProperty("unit_price", Data.money(unit));
        item.addProperty("quantity", String.valueOf(quantity));
        result.analytics.add(item);
    }

    static JsonArray array(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? new JsonArray() : value.getAsJsonArray();
    }

    static JsonObject byId(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (item.isJsonObject() && item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean flag(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() && object.get(key).getAsBoolean();
    }

    private static List<String> strings(JsonArray array) {
        List<String> strings = new ArrayList<>();
        for (JsonElement element : array) {
            strings.add(element.getAsString());
        }
        return strings;
    }

    // Coupons

    private JsonObject coupon(String code, String lang) {
        JsonObject coupon = byCode(code);
        return coupon == null ? null : Data.trObject(coupon, lang);
    }

    private JsonObject byCode(String code) {
        for (JsonElement coupon : couponData.getAsJsonArray("coupons")) {
            if (coupon.getAsJsonObject().get("code").getAsString().equals(code)) {
                return coupon.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean expired(JsonObject coupon) {
        return coupon.has("valid_until") && server.now().toLocalDate().isAfter(LocalDate.parse(Data.str(coupon, "valid_until")));
    }

    /** Codes every new customer gets. */
    List<String> welcomeCoupons() {
        List<String> codes = new ArrayList<>();
        for (JsonElement coupon : couponData.getAsJsonArray("coupons")) {
            if (flag(coupon.getAsJsonObject(), "welcome")) {
                codes.add(coupon.getAsJsonObject().get("code").getAsString());
            }
        }
        return codes;
    }

    String couponDescription(String code, String lang) {
        return Data.str(coupon(code, lang), "description");
    }

    /** GET customer/coupons: the public coupons and the customer's own, unused and not expired. */
    JsonArray customerCoupons(Accounts.Customer customer, String lang) {
        JsonArray list = new JsonArray();
        for (JsonElement element : couponData.getAsJsonArray("coupons")) {
            JsonObject coupon = Data.trObject(element.getAsJsonObject(), lang);
            String code = Data.str(coupon, "code");
            if ((flag(coupon, "public") || customer.coupons.contains(code)) && !customer.usedCoupons.contains(code)
                    && !expired(coupon)) {
                JsonObject out = new JsonObject();
                out.addProperty("code", code);
                out.addProperty("description", Data.str(coupon, "description"));
                out.addProperty("easy_coupon", flag(coupon, "easy_coupon"));
                out.addProperty("error", "");
                out.addProperty("warning", "");
                list.add(out);
            }
        }
        return list;
    }
}
