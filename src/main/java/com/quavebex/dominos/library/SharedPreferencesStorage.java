/*
 * Wraps one private SharedPreferences file behind a lazily created singleton, with typed get and
 * set overloads keyed by the string from SharedPreferenceKey.key(). Each getter returns the given
 * default when the key is absent. Each setter opens an editor, writes one value and applies it.
 * String lists have no native preference type, so they are stored as a string set of Gson-encoded
 * index and value pairs and rebuilt in order when read.
 */
package com.quavebex.dominos.library;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quavebex.dominos.library.enums.SharedPreferenceKey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SharedPreferencesStorage {
    private static final String PREFS_NAME = "Dominos_Application";
    private final static String TAG = "SharedPreferencesStorage";
    private static SharedPreferencesStorage mSharedPreferencesStorage;
    private Gson mGson;
    private SharedPreferences mSharedPreferences;

    private SharedPreferencesStorage(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        mGson = new Gson();
    }

    /**
     * Synchronized so only one instance is created. The Context from the first call opens the
     * preferences file, and contexts passed in later calls are ignored.
     */
    public synchronized static SharedPreferencesStorage getInstance(Context context) {
        if (mSharedPreferencesStorage == null) {
            mSharedPreferencesStorage = new SharedPreferencesStorage(context);
            Log.from(TAG).info("SharedPreferences initialized.");
        }
        return mSharedPreferencesStorage;
    }

    public String get(SharedPreferenceKey key, String defaultValue) {
        return mSharedPreferences.getString(key.key(), defaultValue);
    }

    public boolean get(SharedPreferenceKey key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key.key(), defaultValue);
    }

    public float get(SharedPreferenceKey key, float defaultValue) {
        return mSharedPreferences.getFloat(key.key(), defaultValue);
    }

    public Set<String> get(SharedPreferenceKey key, Set<String> defaultValue) {
        return mSharedPreferences.getStringSet(key.key(), defaultValue);
    }

    public int get(SharedPreferenceKey key, int defaultValue) {
        return mSharedPreferences.getInt(key.key(), defaultValue);
    }

    public long get(SharedPreferenceKey key, long defaultValue) {
        return mSharedPreferences.getLong(key.key(), defaultValue);
    }

    public ArrayList<String> get(SharedPreferenceKey key, ArrayList<String> defaultValue) {
        // With an empty set as the default, a missing key and a stored empty set both fall back to
        // defaultValue.
        Set<String> values = get(key, new HashSet<String>());

        if (values.size() == 0) return defaultValue;
        ArrayList<String> list = new ArrayList<>(values.size());

        // The list is filled with nulls first because ArrayList.set needs an existing index; a
        // capacity alone leaves the size at 0.
        for (int i = 0; i < values.size(); i++)
            list.add(null);

        // Each entry is a JSON pair that holds its original index, so the order the set lost is
        // restored. Example: {"key":1,"value":"b"} and {"key":0,"value":"a"} give [a, b].
        for (String pair : values) {
            Pair p = mGson.fromJson(pair, Pair.class);
            list.set(p.getKey(), p.getValue());
        }

        return list;
    }

    public void set(SharedPreferenceKey key, String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key.key(), value);
        // apply() updates the in-memory values at once and writes to disk in the background,
        // without reporting failure.
        editor.apply();
    }

    public void set(SharedPreferenceKey key, boolean value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key.key(), value);
        editor.apply();
    }

    public void set(SharedPreferenceKey key, float value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putFloat(key.key(), value);
        editor.apply();
    }

    public void set(SharedPreferenceKey key, int value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key.key(), value);
        editor.apply();
    }

    public void set(SharedPreferenceKey key, long value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(key.key(), value);
        editor.apply();
    }

    public void set(SharedPreferenceKey key, Set<String> value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putStringSet(key.key(), value);
        editor.apply();
    }

    /**
     * Pairing each element with its index keeps equal strings as distinct set entries, so
     * duplicates and order survive the round trip.
     */
    public void set(SharedPreferenceKey key, ArrayList<String> list) {
        Set<String> result = new HashSet<>();
        for (int i = 0, e = list.size(); i < e; i++) {
            Pair p = new Pair(i, list.get(i));
            result.add(mGson.toJson(p));
        }
        set(key, result);
    }

    public void remove(SharedPreferenceKey key) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(key.key());
        editor.apply();
    }

    /**
     * Holder that Gson serializes through its fields key and value; that JSON form is what the
     * stored list strings contain.
     */
    private class Pair {
        private int key;
        private String value;

        public Pair(int key, String value) {
            this.key = key;
            this.value = value;
        }

        public int getKey() {
            return key;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
