package com.quavebex.dominos.utilities.objects;

import android.support.annotation.NonNull;

import com.quavebex.dominos.retrofit.objects.menu.DominosTopping;
import com.quavebex.dominos.retrofit.objects.menu.Topping;

import java.util.ArrayList;
import java.util.List;

/**
 * Class helper that holds the added toppings and removed toppings on an product
 */
public class ToppingsDifference {
    /**
     * Both lists are filled once by the constructor; added entries are always printed before
     * removed ones.
     */
    List<ToppingsDifferenceItem> toppingAdded = new ArrayList<>();
    List<ToppingsDifferenceItem> toppingRemoved = new ArrayList<>();
    private List<Topping> toppings;

    @NonNull
    private String getToppingNameById(String id) {
        for (Topping topping : toppings) {
            if (topping.getId().equals(id)) return topping.getName();
        }

        return "";
    }

    /**
     * @param previousDominosToppings list of previous dominos toppings
     * @param currentDominosToppings  list of current dominos toppings
     * @param toppings                list of all of the toppings so we get the right name
     */
    public ToppingsDifference(@NonNull List<DominosTopping> previousDominosToppings, @NonNull List<DominosTopping> currentDominosToppings, @NonNull List<Topping> toppings) {
        // Must be set before the loops below, because getToppingNameById reads it.
        this.toppings = toppings;

        for (DominosTopping topping : previousDominosToppings) {
            // Membership uses DominosTopping.equals, so what counts as the same topping is decided
            // there.
            if (!currentDominosToppings.contains(topping)) {
                // getQuantity must hold a decimal integer, otherwise parseInt throws
                // NumberFormatException and construction fails.
                toppingRemoved.add(new ToppingsDifferenceItem(
                        getToppingNameById(topping.getId()),
                        Integer.parseInt(topping.getQuantity()),
                        false
                ));
            }
        }

        for (DominosTopping topping : currentDominosToppings) {
            if (!previousDominosToppings.contains(topping)) {
                toppingAdded.add(new ToppingsDifferenceItem(
                        getToppingNameById(topping.getId()),
                        Integer.parseInt(topping.getQuantity()),
                        true
                ));
            }
        }
    }

    /**
     * Generate toppings differences as string
     *
     * @param tabs how many tabs should be added at the beginning of each line
     * @return added and removed toppings as string
     */
    public String getToppingInformation(int tabs) {
        // A tabs value of zero or less adds no indent.
        StringBuilder tab = new StringBuilder();

        for (int i = 0; i < tabs; i++) {
            tab.append("\t");
        }

        StringBuilder toppingListFormatted = new StringBuilder();

        for (ToppingsDifferenceItem topping : toppingAdded) {
            toppingListFormatted.append(tab).append(topping.getFormatted()).append("\n");
        }

        for (ToppingsDifferenceItem topping : toppingRemoved) {
            toppingListFormatted.append(tab).append(topping.getFormatted()).append("\n");
        }

        //Trim extra line from last iteration
        if (toppingListFormatted.length() == 0) return "";

        // Only the final newline is cut. Example: "+ Ham\n- Olives\n" becomes "+ Ham\n- Olives".
        return toppingListFormatted.substring(0, toppingListFormatted.length() - 1);
    }

    /**
     * POJO used for holding the difference between the previous and modified topping
     */
    public class ToppingsDifferenceItem {
        private String name;                //Topping name
        private Integer quantity;           //Topping quantity
        private boolean added;              //Is added or removed flag?

        /**
         * @param name     topping name
         * @param quantity topping quantity
         * @param added    if topping was added or removed
         */
        public ToppingsDifferenceItem(String name, Integer quantity, boolean added) {
            this.name = name;
            this.quantity = quantity;
            this.added = added;
        }

        /**
         * @return string representation of topping formatted ex. "+ x2 Skinny Steak"
         */
        public String getFormatted() {

            String toppingSignal = this.added ? " + " : " - ";

            // Example: added, quantity 2, "Ham" gives " + x2 Ham", trimmed to "+ x2 Ham"; quantity
            // 1 gives "+ Ham".
            return (toppingSignal + ((quantity != 1) ? "x" + quantity + " " : "") + name).trim();
        }
    }
}
