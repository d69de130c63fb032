/*
 * Checks data classes and utilities directly, without screens. It covers MapData's reference keys,
 * equality and hashing of basket products and combos, coupon flags and the updating of selected
 * coupons from a server list. It also covers the half-and-half change text and HTML tag
 * conversion. json turns single-quoted JSON into real JSON before Gson parses it, so payloads stay
 * readable inside Java strings. The two tests that change the DominosData singleton undo the
 * change at their end.
 */
package com.quavebex.dominos;

import com.google.gson.Gson;
import com.quavebex.dominos.library.MapData;
import com.quavebex.dominos.retrofit.objects.basket.BasketProduct;
import com.quavebex.dominos.retrofit.objects.basket.ComboObject;
import com.quavebex.dominos.retrofit.objects.coupons.Coupon;
import com.quavebex.dominos.retrofit.objects.menu.Combo;
import com.quavebex.dominos.retrofit.objects.menu.DominosTopping;
import com.quavebex.dominos.retrofit.objects.menu.Menu;
import com.quavebex.dominos.retrofit.objects.menu.Product;
import com.quavebex.dominos.retrofit.objects.upsell.UpSellProduct;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Rules of the data classes and utilities that no screen reaches with the seed data. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    private static final Gson GSON = new Gson();

    private static <T> T json(String json, Class<T> type) {
        // Every single quote becomes a double quote, so payloads here cannot carry an apostrophe
        // inside a value.
        return GSON.fromJson(json.replace('\'', '"'), type);
    }

    @Test
    public void mapDataKeepsEachPutObjectUnderItsOwnReference() {
        // Three puts of equal strings, two of them separate objects, give three distinct keys, and
        // each key still returns the stored value.
        String first = MapData.access().put("pizza");
        String second = MapData.access().put(new String("pizza"));
        String third = MapData.access().put(new String("pizza"));
        assertEquals(3, Arrays.asList(first, second, third).stream().distinct().count());
        String value = MapData.access().get(second);
        assertEquals("pizza", value);
        value = MapData.access().get(first);
        assertEquals("pizza", value);
    }

    @Test
    public void basketProductsCountToppingsAndHashWithoutToppings() {
        Product product = json("{'id':'101','name':'Margherita','specs':[{'id':'1011'}]}", Product.class);
        DominosTopping a = new DominosTopping("20", 1);
        DominosTopping b = new DominosTopping("21", 1);
        // The order of toppings does not matter but their counts do: a,a,b equals a,b,a but not
        // a,b,b.
        BasketProduct aab = new BasketProduct(product, Arrays.asList(a, a, b));
        assertNotEquals(aab, new BasketProduct(product, Arrays.asList(a, b, b)));
        assertEquals(aab, new BasketProduct(product, Arrays.asList(a, b, a)));
        // Up-sell basket products with the same spec id hash alike even when their second
        // arguments differ.
        BasketProduct upSell = new BasketProduct(json("{'spec_id':'3031'}", UpSellProduct.class), "1");
        assertEquals(upSell.hashCode(), new BasketProduct(json("{'spec_id':'3031'}", UpSellProduct.class), "2").hashCode());

        ComboObject combo = new ComboObject(json("{'id':'c1'}", Combo.class));
        combo.putProduct(1, aab);
        assertTrue(combo.containsProduct(aab));
        assertEquals("→ Margherita", combo.getExtraInformation());
        // Called only to exercise hashCode on a combo that holds a product; the value is not
        // checked.
        combo.hashCode();
    }

    @Test
    public void couponsWithoutErrorOrWarningAreClean() {
        Coupon clean = json("{'code':'PIZZA20'}", Coupon.class);
        // A coupon with only a code has neither flag. Adding a warning sets the warning flag and
        // the combined flag, but not the error flag.
        assertFalse(clean.containsError() || clean.containsWarning() || clean.containsErrorOrWarning());
        Coupon warned = json("{'code':'PIZZA20','warning':'Add a pizza'}", Coupon.class);
        assertTrue(warned.containsWarning() && warned.containsErrorOrWarning() && !warned.containsError());

        // The coupon has to be in the selected list for the update to reach it. The server entry
        // with the same code gives its description to that same object.
        DominosData.getInstance().getSelectedCoupons().add(clean);
        DominosData.getInstance().updateSelectedCouponsDescription(
                Collections.singletonList(json("{'code':'PIZZA20','description':'20% off'}", Coupon.class)));
        assertEquals("20% off", clean.getDescription());
        // Removing the coupon leaves the shared list as it was for later tests in the same JVM.
        DominosData.getInstance().getSelectedCoupons().remove(clean);
    }

    @Test
    public void halfAndHalfNamesEachHalfsToppingsFromItsOwnCategory() {
        Menu menu = json("{'categories':[{'id':'1','toppings':[{'id':'20','name':'Pepperoni'}],"
                + "'products':[{'id':'101','toppings':[]}]},{'id':'5','toppings':[{'id':'40','name':'Tuna'}],"
                + "'products':[{'id':'501','toppings':[]}]}]}", Menu.class);
        DominosData.getInstance().setMenu(menu);
        Product tuna = json("{'id':'501','toppings':[{'id':'40','quantity':'1'}]}", Product.class);
        // The tuna product carries topping 40 with quantity 1, while its menu default has no
        // toppings. The text for the half labelled B therefore ends with + Tuna, a name taken from
        // category 5's toppings.
        String changes = Utilities.getChangesFromDefaultHalfAndHalf(menu.getProductById("101"), tuna, menu, 0, "A", "B");
        assertTrue(changes, changes.endsWith("B\n+ Tuna"));
        DominosData.getInstance().setMenu(null);

        // <br/> becomes a newline while other tags such as <b> stay in place.
        assertEquals("<b>Free</b> cola\nfor you", Utilities.convertHtmlTags("<b>Free</b> cola<br/>for you"));
    }
}
