package com.app.update.software.check.app.utils;

/**
 * Stands where the decoder of the stored licence key ("lickey") belongs. It is not written here:
 * the value is handed back as it is given, undecoded.
 */
public class AESUtils {

    public static String decrypt(String encrypted) {
        return encrypted;
    }
}
