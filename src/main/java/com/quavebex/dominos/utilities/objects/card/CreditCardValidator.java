/*
 * Parses a built-in JSON table of card brands into CardType objects and tags each with its
 * DominosCodes type. It offers prefix-based brand detection and a Luhn checksum. detect takes the
 * digits typed so far and returns a brand only when exactly one pattern matches. isValid expects a
 * full string of digits.
 */
package com.quavebex.dominos.utilities.objects.card;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.quavebex.dominos.utilities.DominosCodes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreditCardValidator {

    private static final String TAG = "CreditCardValidator";
    private static final String CREDIT_CARD_TYPES_JSON = "{\"cardTypes\": [{\"niceType\": \"Visa\",\"type\": \"visa\",\"pattern\": \"^4[0-9]*$\",\"gaps\": [4, 8, 12],\"lengths\": [16],\"code\": {\"name\": \"CVV\",\"size\": 3}}, {\"niceType\": \"MasterCard\",\"type\": \"master-card\",\"pattern\": \"^(5|5[1-5][0-9]*|2|22|222|222[1-9][0-9]*|2[3-6][0-9]*|27[0-1][0-9]*|2720[0-9]*)$\",\"gaps\": [4, 8, 12],\"lengths\": [16],\"code\": {\"name\": \"CVC\",\"size\": 3}}, {\"niceType\": \"American Express\",\"type\": \"american-express\",\"pattern\": \"^3([47][0-9]*)?$\",\"isAmex\": true,\"gaps\": [4, 10],\"lengths\": [15],\"code\": {\"name\": \"CID\",\"size\": 4}}, {\"niceType\": \"Diners Club\",\"type\": \"diners-club\",\"pattern\": \"^3((0([0-5][0-9]*)?)|[689][0-9]*)?$\",\"gaps\": [4, 10],\"lengths\": [14],\"code\": {\"name\": \"CVV\",\"size\": 3}}, {\"niceType\": \"Discover\",\"type\": \"discover\",\"pattern\": \"^6(0|01|011[0-9]*|5[0-9]*|4|4[4-9][0-9]*)?$\",\"gaps\": [4, 8, 12],\"lengths\": [16, 19],\"code\": {\"name\": \"CID\",\"size\": 3}}, {\"niceType\": \"JCB\",\"type\": \"jcb\",\"pattern\": \"^((2|21|213|2131[0-9]*)|(1|18|180|1800[0-9]*)|(3|35[0-9]*))$\",\"gaps\": [4, 8, 12],\"lengths\": [16],\"code\": {\"name\": \"CVV\",\"size\": 3}}, {\"niceType\": \"UnionPay\",\"type\": \"unionpay\",\"pattern\": \"^6(2[0-9]*)?$\",\"gaps\": [4, 8, 12],\"lengths\": [16, 17, 18, 19],\"code\": {\"name\": \"CVN\",\"size\": 3}}, {\"niceType\": \"Maestro\",\"type\": \"maestro\",\"pattern\": \"^((5((0|[6-9])[0-9]*)?)|(6|6[37][0-9]*))$\",\"gaps\": [4, 8, 12],\"lengths\": [12, 13, 14, 15, 16, 17, 18, 19],\"code\": {\"name\": \"CVC\",\"size\": 3}}]}";
    /**
     * Field initializers run before the constructor body, so this list is already parsed when the
     * loop below tags it.
     */
    List<CardType> cardTypes = new Gson().fromJson(CREDIT_CARD_TYPES_JSON, CardTypes.class).cardTypes;

    public CreditCardValidator() {


        Map<String, DominosCodes.CardTypes> creditCardTypesMap = getCreditCardTypesMap();

        //Map type name to card types
        for (CardType cardType : cardTypes) {
            // A type string missing from the map would leave cardType null; all eight types in the
            // table are mapped.
            cardType.cardType = creditCardTypesMap.get(cardType.type);
        }
    }

    /**
     * The keys must equal the JSON type strings exactly.
     */
    private Map<String, DominosCodes.CardTypes> getCreditCardTypesMap() {
        Map<String, DominosCodes.CardTypes> creditCardTypesMap = new HashMap<>();
        creditCardTypesMap.put("visa", DominosCodes.CardTypes.VISA);
        creditCardTypesMap.put("master-card", DominosCodes.CardTypes.MASTERCARD);
        creditCardTypesMap.put("american-express", DominosCodes.CardTypes.AMERICAN_EXPRESS);
        creditCardTypesMap.put("diners-club", DominosCodes.CardTypes.DINERS_CLUB);
        creditCardTypesMap.put("discover", DominosCodes.CardTypes.DISCOVER);
        creditCardTypesMap.put("jcb", DominosCodes.CardTypes.JCB);
        creditCardTypesMap.put("unionpay", DominosCodes.CardTypes.UNIONPAY);
        creditCardTypesMap.put("maestro", DominosCodes.CardTypes.MAESTRO);
        return creditCardTypesMap;
    }

    @Nullable
    public CardType detect(String creditCardNumber) {
        CardType result = null;
        for (CardType cardType : cardTypes) {
            // The patterns accept partial prefixes, so short input can match several brands; "2"
            // matches both MasterCard and JCB, and detect returns null until more digits narrow
            // it.
            if (creditCardNumber.matches(cardType.pattern)) {
                if (result != null) return null; //Null the result on multiple matches
                result = cardType;
            }
        }
        // The result is also null when nothing matches, for instance on empty input.
        return result;
    }

    /**
     * Luhn check
     */
    public boolean isValid(String num) {
        // Walks the digits from the right and doubles every second one; a doubled value above 9 is
        // reduced to its digit sum.
        int sum = 0;
        boolean alternate = false;

        for (int i = num.length() - 1; i >= 0; i--) {
            // Any non-digit character makes parseInt throw NumberFormatException.
            int n = Integer.parseInt(num.substring(i, i + 1));
            if (alternate) {
                n *= 2;

                if (n > 9) {
                    // For a doubled value from 10 to 18, n % 10 + 1 equals its digit sum; 16 gives
                    // 6 + 1 = 7.
                    n = (n % 10) + 1;
                }
            }
            sum += n;
            alternate = !alternate;
        }

        // For "18", the 8 is kept and the 1 is doubled to 2, giving a sum of 10, so the number
        // passes.
        return (sum % 10 == 0);
    }
}
