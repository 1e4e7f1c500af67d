/*
 * One serializable string field; nothing here parses or checks it.
 */
package com.galmenix.android.sdk.module.card.entity;

import java.io.Serializable;

/** A card message of the server; content is the card's JSON (a DrugJson for drug cards). */
public class CardMessageInfo implements Serializable {
    public String content;
}
