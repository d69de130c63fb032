/*
 * Checks that SharedPreferencesStorage stores a string list under UP_SELL and reads it back with
 * its order and its duplicate entries. It then stores an empty list and checks that get returns
 * the default object passed in, not an empty list it built.
 */
package com.quavebex.dominos.library;


import com.quavebex.dominos.library.enums.SharedPreferenceKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesStorageTest {

    @Test
    public void listKeepsOrderAndDuplicatesAndEmptyListReadsAsDefault() {
        SharedPreferencesStorage storage = SharedPreferencesStorage.getInstance(RuntimeEnvironment.getApplication());
        ArrayList<String> list = new ArrayList<>(Arrays.asList("b", "a", "b", "c"));
        storage.set(SharedPreferenceKey.UP_SELL, list);
        // equals compares the elements in order, so the repeated "b" and its position are both
        // checked.
        assertEquals(list, storage.get(SharedPreferenceKey.UP_SELL, (ArrayList<String>) null));

        ArrayList<String> fallback = new ArrayList<>();
        storage.set(SharedPreferenceKey.UP_SELL, new ArrayList<String>());
        // assertSame requires the very object passed as default, not just an equal empty list.
        assertSame(fallback, storage.get(SharedPreferenceKey.UP_SELL, fallback));
    }
}
