/*
 * Generates random alphanumeric identifiers. Each instance picks a random length between 32 and
 * 150 once, at construction. Every call to generatePpid refills the instance's buffer with
 * SecureRandom picks and returns the buffer's contents as a new String.
 */
package com.qz.android.utils;

import java.security.SecureRandom;
import java.util.Random;

public class PpidGenerator {

    public static final int LENGTH_LOWER_BOUND = 32;
    public static final int LENGTH_UPPER_BOUND = 150;
    private static final char[] symbols;

    private final char[] buf;
    private final SecureRandom random = new SecureRandom();

    static {
        StringBuilder tmp = new StringBuilder();
        for (char ch = '0'; ch <= '9'; ++ch) {
            tmp.append(ch);
        }
        for (char ch = 'a'; ch <= 'z'; ++ch) {
            tmp.append(ch);
        }
        for (char ch = 'A'; ch <= 'Z'; ++ch) {
            tmp.append(ch);
        }
        // Digits come first, then lowercase, then uppercase, giving 10 + 26 + 26 = 62 symbols.
        symbols = tmp.toString().toCharArray();
    }

    /**
     * nextInt(119) yields 0 to 118, so adding 32 gives lengths from 32 to 150 inclusive, which
     * matches both bounds. The length then stays fixed for the instance's lifetime.
     */
    public PpidGenerator() {
        // Generate a random-length string [LENGTH_LOWER_BOUND..LENGTH_UPPER_BOUND]
        int desiredLength = new Random().nextInt(119) + LENGTH_LOWER_BOUND;
        if (desiredLength < LENGTH_LOWER_BOUND || desiredLength > LENGTH_UPPER_BOUND) {
            throw new IllegalArgumentException("length out of range: " + desiredLength);
        }
        buf = new char[desiredLength];
    }

    public String generatePpid() {
        for (int idx = 0; idx < buf.length; ++idx) {
            // nextInt(62) yields 0 to 61, so each symbol is equally likely at every position.
            buf[idx] = symbols[random.nextInt(symbols.length)];
        }
        return new String(buf);
    }

}
