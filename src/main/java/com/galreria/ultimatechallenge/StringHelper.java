package com.galreria.ultimatechallenge;

/**
 * Text helpers for display names.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /**
     * Upper-cases the first letter of every word, where words are separated by whitespace, and
     * leaves the other letters as they are: "john o'neil" gives "John O'neil". A null text gives
     * defaultText.
     */
    public static String capitaliseAllWords(String text, String defaultText) {
        if (text == null) {
            return defaultText;
        }
        StringBuilder result = new StringBuilder(text.length());
        boolean startOfWord = true;

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            result.append(startOfWord ? Character.toUpperCase(c) : c);
            startOfWord = Character.isWhitespace(c);
        }
        return result.toString();
    }
}
