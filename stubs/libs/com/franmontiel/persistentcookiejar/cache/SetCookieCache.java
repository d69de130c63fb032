// Stand-in for the PersistentCookieJar library, which is not served here. The app hands one to
// the jar; the jar answers every request from storage, so this holds nothing.
package com.franmontiel.persistentcookiejar.cache;

public class SetCookieCache {
}
