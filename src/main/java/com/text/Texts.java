package com.text;

import app.model.Equipment;

/**
 * The game's text tables. Their wording is not in the project, so each entry is its member's name
 * and index.
 */
public final class Texts {

    /** Attribute names, by attribute type (the types the stand-in server sends are 0 to 7). */
    public static final String[] attributeNames = table("attributeNames", 8);

    private Texts() {
    }

    /** An equipment's tooltip text: its name. */
    public static String describe(Equipment equipment) {
        return equipment.getName();
    }

    private static String[] table(String name, int size) {
        String[] a = new String[size];
        for (int i = 0; i < size; i++) {
            a[i] = name + i;
        }
        return a;
    }
}
