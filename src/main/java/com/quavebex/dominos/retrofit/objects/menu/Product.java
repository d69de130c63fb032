/*
 * Models one menu product loaded from JSON by Gson: its specs with their prices, its default
 * toppings and its tags, plus runtime-only state (parent category, a lazily built dough, a diff
 * counter) that is set after loading. The copy constructor and the copyWith methods make variants
 * limited to chosen specs, for example one product per selected size. Pricing runs through
 * calculateSelectedPrice, which finds the spec matching the basket item, asks
 * toppingsToCalculatePrice which toppings are charged under the menu rules, and sums them with
 * calculateToppingsPrice. Several methods read the menu from the DominosData singleton, so it must
 * be loaded before they run.
 */
package com.quavebex.dominos.retrofit.objects.menu;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.retrofit.objects.basket.BasketProduct;
import com.quavebex.dominos.retrofit.objects.dough.ProductDough;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Product {
    private String id;
    private String name;
    @SerializedName("max_toppings")
    private int maxToppings;
    private boolean available;
    @SerializedName("available_message")
    private String availableMessage;
    private String description;
    private Tags tags;
    /**
     * Stays 0 when the JSON omits it, because Gson builds instances through the public no-arg
     * constructor and so keeps field initialisers.
     */
    private int upsell = 0;
    private List<Spec> specs;
    @SerializedName("toppings")
    private List<DominosTopping> productToppings;
    /**
     * Not serialised; getProductDough(Menu) builds it on first use and caches it here.
     */
    private transient ProductDough productDough = null;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("large_image_url")
    private String largeImageUrl;
    @SerializedName("default_spec_id")
    private String defaultSpecId;
    /**
     * Not serialised; getUniqueId mixes it in, so copies that are otherwise alike can get
     * different ids.
     */
    private transient int diff = 0;
    /**
     * Not serialised and set through the setter after loading; hasPanSizes dereferences it
     * whenever there is more than one spec.
     */
    private transient MenuCategory parentCategory;
    @SerializedName("customise_mandatory")
    private boolean customiseMandatory;
    private boolean customizable;
    private boolean exhausted;

    public Product() {

    }

    /**
     * Copies every serialised field and the parent category, but leaves productDough null and diff
     * at 0. Toppings, tags and, when filter is false, the passed spec list are shared by
     * reference, not copied.
     */
    public Product(Product product, List<Spec> spec, boolean filter) {
        id = product.id;
        name = product.name;
        customizable = product.customizable;
        maxToppings = product.maxToppings;
        exhausted = product.exhausted;
        available = product.available;
        availableMessage = product.availableMessage;
        description = product.description;
        tags = product.tags;
        customiseMandatory = product.customiseMandatory;
        upsell = product.upsell;
        List<Spec> filteredSpecs = new ArrayList<>();
        // Keeps the source product's specs that spec contains (by Spec.equals), in the source's
        // order, each as a new Spec copy. For example, source specs [A, B, C] and spec [C, A] give
        // [copy of A, copy of C].
        if (filter) {
            for (Spec t : product.specs) {
                if (spec.contains(t)) {
                    filteredSpecs.add(new Spec(t));
                }
            }
            spec = filteredSpecs;
        }
        specs = spec;
        productToppings = product.productToppings;
        imageUrl = product.imageUrl;
        largeImageUrl = product.largeImageUrl;
        parentCategory = product.parentCategory;
        defaultSpecId = product.defaultSpecId;
    }

    public String getDefaultSpecId() {
        return defaultSpecId;
    }

    public void setDefaultSpecId(String defaultSpecId) {
        this.defaultSpecId = defaultSpecId;
    }

    public MenuCategory getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(MenuCategory parentCategory) {
        this.parentCategory = parentCategory;
    }

    public boolean isCustomiseMandatory() {
        return customiseMandatory;
    }

    public void setCustomiseMandatory(boolean customiseMandatory) {
        this.customiseMandatory = customiseMandatory;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public void setLargeImageUrl(String largeImageUrl) {
        this.largeImageUrl = largeImageUrl;
    }

    /**
     * Returns false for null or empty specs. With more than one spec in the category whose id is
     * "1" it answers true without a lookup. Otherwise it checks whether the first spec's pansize
     * id exists in the menu's pan-size dough.
     */
    public boolean hasPanSizes() {
        if (specs == null || specs.size() == 0) return false;
        if (specs.size() > 1 && parentCategory.getId().equals("1"))
            return true;
        String pansizeId = specs.get(0).getPansizeId();
        return DominosData.getInstance().getMenu().getPanSizeDough().getPansizeById(pansizeId) != null;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMaxToppings() {
        return maxToppings;
    }

    public void setMaxToppings(int maxToppings) {
        this.maxToppings = maxToppings;
    }

    /**
     * True only if the product flag is set and at least one spec is available. An empty spec list
     * counts as available; a null list throws.
     */
    public boolean isAvailable() {
        boolean specAvailables = false;
        for (Spec spec : specs) {
            if (spec.isAvailable())
                specAvailables = true;
        }
        if (specs.size() == 0)
            specAvailables = true;
        return available && specAvailables;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getAvailableMessage() {
        // Never returns null, so callers can show it directly.
        return availableMessage == null ? "" : availableMessage;
    }

    public void setAvailableMessage(String availableMessage) {
        this.availableMessage = availableMessage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Tags getTags() {
        return tags;
    }

    public void setTags(Tags tags) {
        this.tags = tags;
    }

    public int getUpsell() {
        return upsell;
    }

    public void setUpsell(int upsell) {
        this.upsell = upsell;
    }

    public List<Spec> getSpecs() {
        return specs;
    }

    public void setSpecs(List<Spec> specs) {
        this.specs = specs;
    }

    public List<DominosTopping> getProductToppings() {
        return productToppings;
    }

    public void setProductToppings(List<DominosTopping> productToppings) {
        this.productToppings = productToppings;
    }

    public ProductDough getProductDough() {
        return productDough;
    }

    public void setProductDough(ProductDough productDough) {
        this.productDough = productDough;
    }

    public int getDiff() {
        return diff;
    }

    public void setDiff(int diff) {
        this.diff = diff;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The cast picks the equals(Product) overload below, not this method again.
        return o != null && o instanceof Product && this.equals((Product) o);
    }

    public boolean isSpicy() {
        return tags.isSpicy();
    }

    public boolean isNew() {
        return tags.isNewProduct();
    }

    public boolean isVegetarian() {
        return tags.isVegetarian();
    }

    public boolean isFasting() {
        return tags.isFasting();
    }

    /**
     * Compares id, then toppings and specs ignoring order, by size plus mutual containsAll.
     * Multiplicity is not checked exactly: [a, a, b] and [a, b, b] have equal sizes and contain
     * each other, so they compare equal.
     */
    public boolean equals(Product o) {
        return this.id.equals(o.id)
                && productToppings.size() == o.productToppings.size()
                && productToppings.containsAll(o.productToppings) && o.productToppings.containsAll(productToppings)
                && specs.size() == o.specs.size()
                && specs.containsAll(o.specs) && o.specs.containsAll(specs);
    }

    /**
     * Linear scan by id over the default toppings; false when none match.
     */
    public boolean hasToppingWithID(String id) {
        for (DominosTopping t : productToppings)
            if (t.getId().equals(id))
                return true;
        return false;
    }

    @Nullable
    private Spec getSpecById(String id) {
        for (Spec s : specs)
            if (s.getId().equals(id))
                return s;
        return null;
    }

    @Nullable
    public Product copyWithSpecsIds(List<String> idsList) {
        List<Spec> specs = new ArrayList<>();
        for (String id : idsList) {
            Spec spec = getSpecById(id);
            if (spec != null)
                specs.add(spec);
        }
        if (specs.size() == 0)
            return null;
        return copyWithSpecs(specs);
    }

    /**
     * Filtering copy: only specs that also belong to this product survive, each copied.
     */
    public Product copyWithSpecs(List<Spec> spec) {
        return new Product(this, spec, true);
    }

    /**
     * With filter false the given list becomes the copy's spec list as is, so the copy and the
     * caller share it.
     */
    public Product copyWithSpecs(List<Spec> spec, boolean filter) {
        return new Product(this, spec, filter);
    }

    /**
     * If spec is not one of this product's specs, the copy ends up with an empty spec list.
     */
    public Product copyWithSpec(Spec spec) {
        List<Spec> specList = new ArrayList<>();
        specList.add(spec);
        return new Product(this, specList, true);
    }

    /**
     * Builds a 19-multiplier polynomial hash seeded with 11 over id, toppings, specs, this
     * object's hashCode and diff. Int overflow wraps, so the decimal string may be negative. This
     * class does not override hashCode, so the identity hash is used, and two equal products
     * normally get different ids.
     */
    public String getUniqueId() {
        int hash = 11;
        hash = 19 * hash + (this.id == null ? 0 : this.id.hashCode());
        hash = 19 * hash + Utilities.hashCode(productToppings);
        hash = 19 * hash + Utilities.hashCode(specs);
        hash = 19 * hash + this.hashCode();
        hash = 19 * hash + diff;
        return hash + "";
    }

    /**
     * Returns the first spec whose pansize id equals id, calling equals on the spec's value; null
     * when none match.
     */
    public Spec specWithPansizeID(String id) {
        for (Spec s : specs) {
            if (s.getPansizeId().equals(id))
                return s;
        }
        return null;
    }

    public boolean isExhausted() {
        return exhausted;
    }

    public void setExhausted(boolean exhausted) {
        this.exhausted = exhausted;
    }

    public boolean isCustomizable() {
        // Also false when the product is exhausted or customisation is mandatory, even if the
        // customizable flag is set.
        return customizable && !isExhausted() && !isCustomiseMandatory();
    }

    public void setCustomizable(boolean customizable) {
        this.customizable = customizable;
    }

    /**
     * Only the menu passed on the first call is used. Later calls return the cached dough and
     * ignore their argument.
     */
    public ProductDough getProductDough(Menu menu) {
        if (productDough == null) {
            productDough = new ProductDough(menu, this);
        }
        return productDough;
    }

    public String getProductDefaultPrice() {
        // Stays "0.00" when no spec id equals defaultSpecId, including when defaultSpecId is null.
        String price = "0.00";
        for (Spec spec : specs) {
            if (spec.getId().equals(defaultSpecId)) {
                price = spec.getPrice();
                break;
            }
        }
        return price;
    }

    /**
     * Matches the basket item's id against spec ids. With no match or a blank price the base is
     * 0.00, and toppings are still priced without a spec. For example, a spec price of "5.50" and
     * two charged toppings at 1.00 each give 7.50.
     */
    public Double calculateSelectedPrice(BasketProduct basketProduct, List<DominosTopping> selectedToppings) {
        Spec selectedSpec = null;
        for (Spec s : specs) {
            if (s.getId().equals(basketProduct.getId())) {
                selectedSpec = s;
                break;
            }
        }
        List<DominosTopping> toppingToCalculation = toppingsToCalculatePrice(selectedToppings, selectedSpec);
        String specPriceString = selectedSpec != null && selectedSpec.getPrice() != null && !selectedSpec.getPrice().isEmpty() ? selectedSpec.getPrice() : "0.00";
        Double specPrice = Double.parseDouble(specPriceString);
        Double toppingsPrice = calculateToppingsPrice(toppingToCalculation, selectedSpec);
        return specPrice + toppingsPrice;
    }

    /**
     * Expands defaults and selection into one-unit toppings, then takes as extras the selected
     * units left after one matching default unit is removed for each. If the rules forbid changes,
     * all extras are charged. If changes are allowed, nothing is charged when all defaults are
     * kept and there are no extras. When no default was removed, the difference in unit counts
     * equals the number of extras, and all extras are charged. Otherwise
     * allowChangePriceCalculation frees one priced extra. For example, defaults [cheese, ham] and
     * selection [cheese, mushroom] give 2 − 2 = 0, which is not 1 extra, so the mushroom may be
     * free.
     */
    public List<DominosTopping> toppingsToCalculatePrice(List<DominosTopping> selectedToppings, Spec selectedSpec) {
        List<DominosTopping> toppingsToCalculationPrice = new ArrayList<>();
        List<DominosTopping> productToppings = singleDominosToppings(this.productToppings);
        List<DominosTopping> selectedSingleToppings = singleDominosToppings(selectedToppings);
        int basicToppingsCount = productToppings.size();
        int onTopToppingsCount = selectedSingleToppings.size();
        List<DominosTopping> onTopToppings = removeSingleTopping(selectedSingleToppings);
        if (!DominosData.getInstance().getMenu().getRules().getAllowChange()) {
            toppingsToCalculationPrice.addAll(onTopToppings);
        } else {
            // containsAll here uses the unexpanded lists and DominosTopping.equals.
            if (!selectedToppings.containsAll(this.productToppings) || onTopToppings.size() != 0) {
                if (onTopToppingsCount - basicToppingsCount == onTopToppings.size()) {
                    toppingsToCalculationPrice.addAll(onTopToppings);
                } else {
                    allowChangePriceCalculation(toppingsToCalculationPrice, onTopToppings, selectedSpec);
                }
            }
        }
        return toppingsToCalculationPrice;
    }

    /**
     * Each input unit cancels at most one default unit with the same id, so quantities count:
     * selected cheese ×2 against default cheese ×1 leaves one cheese. The loops run over freshly
     * expanded lists, so the removal and the contains check depend on DominosTopping.equals.
     */
    private List<DominosTopping> removeSingleTopping(List<DominosTopping> toppingsToRemove) {
        List<DominosTopping> toppingsToCalculate = new ArrayList<>(singleDominosToppings(toppingsToRemove));
        List<DominosTopping> productSingles = new ArrayList<>(singleDominosToppings(productToppings));
        for (DominosTopping topping : singleDominosToppings(toppingsToRemove)) {
            for (DominosTopping productTopping : singleDominosToppings(productToppings)) {
                if (topping.getId().equals(productTopping.getId()) && productSingles.contains(productTopping)) {
                    toppingsToCalculate.remove(topping);
                    productSingles.remove(productTopping);
                    break;
                }
            }
        }
        return toppingsToCalculate;
    }

    /**
     * Changes onTopToppings in place. The earliest extra with a non-empty price from
     * getToppingPrice is left out; if no extra has a price, every extra is charged.
     */
    public void allowChangePriceCalculation(List<DominosTopping> toppingsToCalculationPrice, List<DominosTopping> onTopToppings, Spec selectedSpec) {
        // The first extra topping that has a price is swapped in for free
        DominosTopping defaultTopping = null;
        for (DominosTopping topping : onTopToppings) {
            if (!getToppingPrice(topping, selectedSpec).isEmpty()) {
                defaultTopping = topping;
                break;
            }
        }
        if (defaultTopping != null)
            onTopToppings.remove(defaultTopping);
        toppingsToCalculationPrice.addAll(onTopToppings);
    }

    /**
     * Turns a topping with quantity n into n one-unit toppings with the same id. Null, empty or
     * non-positive quantities are skipped, and a non-numeric quantity throws
     * NumberFormatException. For example, id 5 with quantity "3" gives three units.
     */
    public List<DominosTopping> singleDominosToppings(List<DominosTopping> dominosToppings) {
        List<DominosTopping> singles = new ArrayList<>();
        for (DominosTopping topping : dominosToppings) {
            if (topping.getQuantity() == null || topping.getQuantity().isEmpty() || Integer.parseInt(topping.getQuantity()) <= 0)
                continue;
            for (int i = 0; i < Integer.parseInt(topping.getQuantity()); i++) {
                singles.add(new DominosTopping(topping.getId(), 1));
            }
        }
        return singles;
    }

    /**
     * Looks up the product's category; with none the total is 0. Each topping is priced by its
     * first match among the category's toppings. The category topping's own price comes first,
     * then the spec's topping price, then 0, and the result is multiplied by the quantity.
     * Toppings not in the category add nothing. For example, a blank category price, spec topping
     * price "1.20" and quantity 2 add 2.40.
     */
    public Double calculateToppingsPrice(List<DominosTopping> selectedToppings, Spec selectedSpec) {
        MenuCategory menuCategory = DominosData.getInstance().getMenu().getCategoryByProductId(this.id);
        Double price = 0.0;
        if (menuCategory != null)
            for (DominosTopping topping : selectedToppings) {
                for (Topping mt : menuCategory.getToppings()) {
                    if (mt.getId().equals(topping.getId())) {
                        Double toppingPrice = 0.0;
                        if (selectedSpec != null && selectedSpec.getToppingPrice() != null && !selectedSpec.getToppingPrice().isEmpty())
                            toppingPrice = Double.parseDouble(selectedSpec.getToppingPrice());
                        if (mt.getPrice() != null && !mt.getPrice().isEmpty()) {
                            price += Double.parseDouble(mt.getPrice()) * Integer.parseInt(topping.getQuantity());
                            break;
                        }
                        price += toppingPrice * Integer.parseInt(topping.getQuantity());
                        break;
                    }
                }
            }
        return price;
    }

    /**
     * Uses the same precedence as calculateToppingsPrice but returns the raw string. The result is
     * "" when there is no category, no matching topping or no price. allowChangePriceCalculation
     * treats a non-empty result as priced.
     */
    public String getToppingPrice(DominosTopping topping, Spec selectedSpec) {
        MenuCategory menuCategory = DominosData.getInstance().getMenu().getCategoryByProductId(this.id);
        String price = "";
        if (menuCategory != null)
            for (Topping mt : menuCategory.getToppings()) {
                if (mt.getId().equals(topping.getId())) {
                    if (selectedSpec != null && selectedSpec.getToppingPrice() != null && !selectedSpec.getToppingPrice().isEmpty())
                        price = selectedSpec.getToppingPrice();
                    if (mt.getPrice() != null && !mt.getPrice().isEmpty()) {
                        price = mt.getPrice();
                        break;
                    }
                    break;
                }
            }
        return price == null ? "" : price;
    }

    /**
     * Non-static inner class holding the display flags; isSpicy, isNew, isVegetarian and isFasting
     * on Product read it and throw if tags is null.
     */
    public class Tags {
        private boolean spicy;
        private boolean vegetarian;
        private boolean fasting;
        @SerializedName("new_product")
        private boolean newProduct;

        public boolean isSpicy() {
            return spicy;
        }

        public void setSpicy(boolean spicy) {
            this.spicy = spicy;
        }

        public boolean isVegetarian() {
            return vegetarian;
        }

        public void setVegetarian(boolean vegetarian) {
            this.vegetarian = vegetarian;
        }

        public boolean isFasting() {
            return fasting;
        }

        public void setFasting(boolean fasting) {
            this.fasting = fasting;
        }

        public boolean isNewProduct() {
            return newProduct;
        }

        public void setNewProduct(boolean newProduct) {
            this.newProduct = newProduct;
        }
    }
}
