/*
 * Both checks use the same rule: the whole string must be 6 to 16 ASCII letters or digits, so "ab"
 * and "12" fail and "secret1" passes.
 */
package com.telrevo.util;

public class InputValidator {

    /**
     * 6 to 16 letters or digits.
     */
    public static boolean isValidUsername(String username) {
        return username.matches("[A-Za-z0-9]{6,16}");
    }

    public static boolean isValidPassword(String password) {
        return password.matches("[A-Za-z0-9]{6,16}");
    }
}
