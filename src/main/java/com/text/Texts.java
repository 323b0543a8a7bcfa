package com.text;

/**
 * The game's text tables. Their wording is not in the project, so each entry is its member's name
 * and index.
 */
public final class Texts {

    /** Reward and attribute names, by app.entry.Entry index (the stand-in server sends 0 to 7). */
    public static final String[] labels = table("labels", 8);

    private Texts() {
    }

    private static String[] table(String name, int size) {
        String[] a = new String[size];
        for (int i = 0; i < size; i++) {
            a[i] = name + i;
        }
        return a;
    }
}
