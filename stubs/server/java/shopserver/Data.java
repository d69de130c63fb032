package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

/**
 * Seed data and texts of the REST server replacement. The seed files live on the class path under
 * /shopserver/data/; every text in them is either plain or an {"en": ..., "bg": ...} pair, which
 * {@link #tr} turns into the language of the request.
 */
final class Data {

    private static final JsonObject MESSAGES = load("messages.json");

    private Data() {
    }

    /** Reads one seed file. The files open with a comment, which the lenient reader skips. */
    static JsonObject load(String name) {
        InputStream in = Data.class.getResourceAsStream("/shopserver/data/" + name);
        if (in == null) {
            throw new IllegalStateException("Seed file missing from the class path: " + name);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonReader json = new JsonReader(reader);
            json.setLenient(true);
            return new JsonParser().parse(json).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Seed file unreadable: " + name, e);
        }
    }

    /** A copy of the element with every {"en","bg"} pair replaced by its text in lang. */
    static JsonElement tr(JsonElement element, String lang) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.size() == 2 && object.has("en") && object.has("bg")) {
                return object.get(lang).deepCopy();
            }
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                copy.add(entry.getKey(), tr(entry.getValue(), lang));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(tr(item, lang));
            }
            return copy;
        }
        return element.deepCopy();
    }

    static JsonObject trObject(JsonObject object, String lang) {
        return tr(object, lang).getAsJsonObject();
    }

    /** A server message from messages.json, with {0}, {1}... replaced by args. */
    static String text(String key, String lang, Object... args) {
        JsonElement message = MESSAGES.get(key);
        String text = message == null ? key : tr(message, lang).getAsString();
        for (int i = 0; i < args.length; i++) {
            text = text.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return text;
    }

    static JsonElement message(String key, String lang) {
        return tr(MESSAGES.get(key), lang);
    }

    /** The string value of key, or null when it is absent or JSON null. */
    static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static String str(JsonObject object, String key, String fallback) {
        String value = str(object, key);
        return value == null ? fallback : value;
    }

    static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    static boolean has(JsonArray array, String value) {
        for (JsonElement item : array) {
            if (item.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** "9.90" as 990 cents. */
    static long cents(String price) {
        return empty(price) ? 0 : Math.round(Double.parseDouble(price) * 100);
    }

    /** 990 cents as "9.90". */
    static String money(long cents) {
        return String.format(Locale.ROOT, "%d.%02d", cents / 100, Math.abs(cents % 100));
    }

    /** Minutes since midnight of "HH:mm"; "24:00" gives 1440. */
    static int minutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    static String hhmm(int minutes) {
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** A refusal that the server answers with an error message in the request's language. */
    static final class Fail extends RuntimeException {
        final String key;
        final Object[] args;

        Fail(String key, Object... args) {
            super(key);
            this.key = key;
            this.args = args;
        }
    }
}
