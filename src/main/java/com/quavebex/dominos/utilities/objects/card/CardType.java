/*
 * One card brand read by Gson from the validator's JSON table, holding its match regex, digit
 * lengths and security-code details.
 */
package com.quavebex.dominos.utilities.objects.card;

import com.quavebex.dominos.utilities.DominosCodes;

import java.util.List;

public class CardType {
    public String niceType;
    public String type;
    public String pattern;
    public List<Integer> gaps;
    public List<Integer> lengths;
    public Code code;

    @Override
    public String toString() {
        return niceType + " " + type + " " + code.name + " " + code.size;
    }

    /**
     * This value is not in the JSON; CreditCardValidator's constructor fills it from the type
     * string.
     */
    public DominosCodes.CardTypes cardType;

    public class Code {
        public String name;
        public String size;
    }
}
