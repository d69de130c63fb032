/*
 * Answers the API's store, menu, banner and page requests from seed files that each instance loads
 * once (stores.json, menu.json, banners.json, pages.json), with texts put into the request's
 * language through Data.trObject or Data.tr. storeAt finds the store whose delivery area polygon
 * contains the given point. slots reads today's hours on the server's settable clock and builds
 * quarter-hour order times that start after the store's lead minutes. menu marks or removes
 * products, toppings, specs and deals according to the delivery method, the chosen time and the
 * store's exhausted lists, and strip drops the server-only keys before an answer goes out.
 * document turns a page's text into a small one-page PDF that the code builds byte by byte.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stores (opening hours, delivery areas, order times), the menu of a store for a delivery method
 * and time, banners, and the information pages.
 */
final class Stores {

    /** Keys of the seed files that only the server reads; they are left out of the answers. */
    private static final List<String> SERVER_KEYS = Arrays.asList("methods", "hours", "deal_price", "dependent_items", "docs");

    private final ShopServer server;
    private final JsonObject storeData = Data.load("stores.json");
    private final JsonObject menuData = Data.load("menu.json");
    private final JsonObject bannerData = Data.load("banners.json");
    private final JsonObject pageData = Data.load("pages.json");

    Stores(ShopServer server) {
        this.server = server;
    }

    /** The store with all its seed keys, texts in lang; null when there is none. */
    JsonObject store(String id, String lang) {
        for (JsonElement store : storeData.getAsJsonArray("stores")) {
            if (store.getAsJsonObject().get("id").getAsString().equals(id)) {
                return Data.trObject(store.getAsJsonObject(), lang);
            }
        }
        return null;
    }

    JsonObject list(ShopServer.Req r) {
        JsonArray stores = new JsonArray();
        for (JsonElement element : storeData.getAsJsonArray("stores")) {
            JsonObject store = Data.trObject(element.getAsJsonObject(), r.lang);
            JsonObject out = new JsonObject();
            for (String key : new String[]{"id", "name", "full_address", "latitude", "longitude"}) {
                out.add(key, store.get(key));
            }
            out.add("schedule", schedule(store, r.lang));
            stores.add(out);
        }
        JsonObject out = new JsonObject();
        out.add("stores", stores);
        return out;
    }

    /** One line per weekday, e.g. "Monday: 10:00 – 23:00". */
    private JsonArray schedule(JsonObject store, String lang) {
        JsonArray days = Data.message("days", lang).getAsJsonArray();
        JsonArray hours = store.getAsJsonArray("hours");
        JsonArray lines = new JsonArray();
        for (int day = 0; day < 7; day++) {
            JsonElement open = hours.get(day);
            lines.add(days.get(day).getAsString() + ": " + (open.isJsonNull() ? Data.text("closed", lang)
                    : open.getAsJsonArray().get(0).getAsString() + " – " + open.getAsJsonArray().get(1).getAsString()));
        }
        return lines;
    }

    /** The store whose delivery area holds the point, or null. */
    JsonObject storeAt(double latitude, double longitude) {
        for (JsonElement element : storeData.getAsJsonArray("stores")) {
            JsonArray area = element.getAsJsonObject().getAsJsonArray("area");
            boolean inside = false;
            for (int i = 0, j = area.size() - 1; i < area.size(); j = i++) {
                double latI = area.get(i).getAsJsonArray().get(0).getAsDouble();
                double lngI = area.get(i).getAsJsonArray().get(1).getAsDouble();
                double latJ = area.get(j).getAsJsonArray().get(0).getAsDouble();
                double lngJ = area.get(j).getAsJsonArray().get(1).getAsDouble();
                if ((lngI > longitude) != (lngJ > longitude)
                        && latitude < (latJ - latI) * (longitude - lngI) / (lngJ - lngI) + latI) {
                    inside = !inside;
                }
            }
            if (inside) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject byCoordinates(ShopServer.Req r) {
        JsonObject body = r.body();
        JsonObject store = storeAt(Double.parseDouble(Data.str(body, "latitude", "0")),
                Double.parseDouble(Data.str(body, "longitude", "0")));
        if (store == null) {
            throw new Data.Fail("no_store_here");
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", store.get("id").getAsString());
        return out;
    }

    /** GET store/{id}/times/delivery/{address_id} and store/{id}/times/carryout. */
    JsonObject times(ShopServer.Req r, String storeId, String addressId) {
        Accounts.Customer customer = r.need();
        JsonObject store = store(storeId, r.lang);
        if (store == null) {
            throw new Data.Fail("store_not_found");
        }
        if (addressId != null) {
            JsonObject address = customer.address(addressId);
            if (address == null) {
                throw new Data.Fail("address_not_found");
            }
            if (!storeId.equals(Data.str(address, "store_id"))) {
                throw new Data.Fail("address_not_served");
            }
        }
        List<String> slots = slots(store, addressId != null);
        if (slots.isEmpty()) {
            throw new Data.Fail("store_closed");
        }
        JsonArray times = new JsonArray();
        for (String slot : slots) {
            JsonObject time = new JsonObject();
            time.addProperty("time", slot);
            time.addProperty("store_id", storeId);
            times.add(time);
        }
        JsonObject out = new JsonObject();
        out.add("times", times);
        return out;
    }

    /**
     * Today's order times of the store: "NOW" first while it is open, then every quarter of an
     * hour from the time an order could be ready until closing.
     */
    List<String> slots(JsonObject store, boolean delivery) {
        LocalDateTime now = server.now();
        List<String> slots = new ArrayList<>();
        JsonElement today = store.getAsJsonArray("hours").get(now.getDayOfWeek().getValue() - 1);
        if (today.isJsonNull()) {
            return slots;
        }
        int open = Data.minutes(today.getAsJsonArray().get(0).getAsString());
        int close = Data.minutes(today.getAsJsonArray().get(1).getAsString());
        int at = now.getHour() * 60 + now.getMinute();
        if (at >= open && at < close) {
            slots.add("NOW");
        }
        int first = (Math.max(at, open) + lead(store, delivery) + 14) / 15 * 15;
        for (int time = first; time <= close && time < 24 * 60; time += 15) {
            slots.add(Data.hhmm(time));
        }
        return slots;
    }

    /** Minutes from taking an order until it is delivered or ready for pickup. */
    static int lead(JsonObject store, boolean delivery) {
        return store.get(delivery ? "delivery_minutes" : "carryout_minutes").getAsInt();
    }

    JsonObject menuResponse(ShopServer.Req r, String storeId, String method, String time) {
        return strip(menu(storeId, method, time, r.lang)).getAsJsonObject();
    }

    /**
     * The menu of a store for a delivery method ("delivery"/"carryout") and a time ("NOW" or
     * "HH:mm"), texts in lang, server keys kept: products and deals of another delivery method are
     * left out, those outside their hours are unavailable, and the store's exhausted products,
     * specs (a size and dough it can't make) and toppings are marked.
     */
    JsonObject menu(String storeId, String method, String time, String lang) {
        JsonObject store = store(storeId == null ? "" : storeId, lang);
        if (store == null) {
            throw new Data.Fail("store_not_found");
        }
        if (!"delivery".equals(method) && !"carryout".equals(method)) {
            throw new Data.Fail("method_invalid");
        }
        if (time == null || !time.matches("NOW|[0-2][0-9]:[0-5][0-9]")) {
            throw new Data.Fail("time_invalid");
        }
        LocalDateTime now = server.now();
        int at = time.equals("NOW") ? now.getHour() * 60 + now.getMinute() : Data.minutes(time);
        JsonObject menu = Data.trObject(menuData, lang);
        for (JsonElement element : menu.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            for (JsonElement topping : category.getAsJsonArray("toppings")) {
                if (Data.has(store.getAsJsonArray("exhausted_toppings"), topping.getAsJsonObject().get("id").getAsString())) {
                    topping.getAsJsonObject().addProperty("available", false);
                }
            }
            for (Iterator<JsonElement> it = category.getAsJsonArray("products").iterator(); it.hasNext(); ) {
                JsonObject product = it.next().getAsJsonObject();
                if (!offered(product, method)) {
                    it.remove();
                    continue;
                }
                if (Data.has(store.getAsJsonArray("exhausted_products"), product.get("id").getAsString())) {
                    product.addProperty("exhausted", true);
                }
                for (JsonElement spec : product.getAsJsonArray("specs")) {
                    if (Data.has(store.getAsJsonArray("exhausted_specs"), spec.getAsJsonObject().get("id").getAsString())) {
                        spec.getAsJsonObject().addProperty("available", false);
                    }
                }
                if (!inHours(product, at)) {
                    JsonArray hours = product.getAsJsonArray("hours");
                    product.addProperty("available", false);
                    product.addProperty("available_message", Data.text("available_between", lang,
                            hours.get(0).getAsString(), hours.get(1).getAsString()));
                }
            }
        }
        for (Iterator<JsonElement> it = menu.getAsJsonObject("combos").getAsJsonArray("data").iterator(); it.hasNext(); ) {
            JsonObject combo = it.next().getAsJsonObject();
            if (!offered(combo, method) || !inHours(combo, at)) {
                it.remove();
            }
        }
        return menu;
    }

    static boolean offered(JsonObject item, String method) {
        return !item.has("methods") || Data.has(item.getAsJsonArray("methods"), method);
    }

    private static boolean inHours(JsonObject item, int at) {
        if (!item.has("hours")) {
            return true;
        }
        JsonArray hours = item.getAsJsonArray("hours");
        return at >= Data.minutes(hours.get(0).getAsString()) && at < Data.minutes(hours.get(1).getAsString());
    }

    /** A copy without the keys only the server reads. */
    static JsonElement strip(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (!SERVER_KEYS.contains(entry.getKey())) {
                    copy.add(entry.getKey(), strip(entry.getValue()));
                }
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(strip(item));
            }
            return copy;
        }
        return element;
    }

    JsonObject banners(ShopServer.Req r) {
        return Data.trObject(bannerData, r.lang);
    }

    JsonObject pages(ShopServer.Req r) {
        return strip(Data.tr(pageData, r.lang)).getAsJsonObject();
    }

    /** GET /docs/{lang}/{name}.pdf: the documents the pages link to (allergens, privacy). */
    byte[] document(String path) {
        String[] parts = path.replace(".pdf", "").split("/");
        JsonObject doc = parts.length != 2 ? null
                : Data.trObject(pageData.getAsJsonObject("docs"), parts[0]).getAsJsonObject(parts[1]);
        return pdf(doc == null ? "Not found" : Data.str(doc, "title") + "\n\n"
                + Data.str(doc, "content").replaceAll("<[^>]+>", "").replaceAll("(.{1,80})(\\s+|$)", "$1\n"));
    }

    /**
     * A one-page PDF of the text's lines in Helvetica; Cyrillic letters are written in cp1251 and
     * named in the font's encoding.
     */
    static byte[] pdf(String text) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 64; i++) {
            names.append(" /afii").append(i < 32 ? 10017 + i + (i < 6 ? 0 : 1) : 10033 + i + (i < 38 ? 0 : 1));
        }
        StringBuilder lines = new StringBuilder("BT /F1 12 Tf 16 TL 56 780 Td");
        for (String line : text.split("\n")) {
            lines.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") ' ");
        }
        String stream = new String((lines + "ET").getBytes(Charset.forName("windows-1251")),
                StandardCharsets.ISO_8859_1);
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding << /BaseEncoding /WinAnsiEncoding /Differences [192"
                        + names + "] >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
