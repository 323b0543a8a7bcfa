package com.text;

import app.model.Equipment;

/**
 * Text tables indexed by game data. The game's wording is not in the project: each entry is the
 * table's name and its index.
 */
public final class Texts {
    /** By power / 10 (the sub-level runs 1 to 10). */
    public static final String[] RANKS = table("RANKS", 10);
    /** By skill id. */
    public static final String[] SKILL_NAMES = table("SKILL_NAMES", 4);
    /** Attribute names, by attribute type (the types the stand-in server sends are 0 to 7). */
    public static final String[] attributeNames = table("attributeNames", 8);
    /** The same array, as IxtaTroScreen names it. */
    public static final String[] names = attributeNames;
    /** Labels by index. */
    public static final String[] labels = table("labels", 8);

    private Texts() {
    }

    /** An equipment's tooltip text: its name. */
    public static String describe(Equipment equipment) {
        // The equipment must not be null.
        return equipment.getName();
    }

    public static String getEquipmentName(Equipment equipment) {
        return describe(equipment);
    }

    private static String[] table(String name, int size) {
        String[] entries = new String[size];
        for (int i = 0; i < size; i++) {
            // For example, table("RANKS", 10) gives "RANKS0" through "RANKS9".
            entries[i] = name + i;
        }
        return entries;
    }
}
