/*
 * Gson root for the JSON object whose cardTypes array lists every brand.
 */
package com.quavebex.dominos.utilities.objects.card;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class CardTypes {
    List<CardType> cardTypes;
}
