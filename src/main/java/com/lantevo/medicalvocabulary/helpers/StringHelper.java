/*
 * Static string utilities: first-letter capitalization, a SHA-512 hex digest, removal of Romanian
 * diacritics and quote replacement for SQL text.
 */
package com.lantevo.medicalvocabulary.helpers;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class StringHelper {

    /**
     * s must be non-empty, since substring(0,1) throws on an empty string; a one-letter input is
     * simply upper-cased.
     */
    static public String capitalizeFirstLetter(String s)
    {
        return s.substring(0,1).toUpperCase() + (s.length() > 1 ?  s.substring(1) : "");
    }

    /**
     * Returns the 128-character lower-case hex form of the SHA-512 digest of password's bytes, or
     * an empty string if hashing throws.
     */
    static public String sha512Encrypt(String password) {
        String hash = "";

        try {
            MessageDigest crypt = MessageDigest.getInstance("SHA-512");
            crypt.update(password.getBytes());

            byte[] digest = crypt.digest();

            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading 1,
                // keeping the zero pad: byte 0x0a becomes 10a, then 0a.
                hexString.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
            }

            hash = hexString.toString();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return hash;
    }

    static public String removeDiacritice(String in)
    {
        // Both the cedilla and comma-below forms of s and t are mapped, since Romanian text can
        // use either.
        HashMap<String, String> mapping = new HashMap<>();
        mapping.put("â", "a");
        mapping.put("Â", "A");
        mapping.put("ă" ,"a");
        mapping.put("Ă" ,"A");
        mapping.put("î" ,"i");
        mapping.put("Î" ,"I");
        mapping.put("ţ" ,"t");
        mapping.put("Ţ" ,"T");
        mapping.put("ş" ,"s");
        mapping.put("Ş" ,"S");
        mapping.put("ț" ,"t");
        mapping.put("Ț" ,"T");
        mapping.put("ș" ,"s");
        mapping.put("Ș" ,"S");

        // Each key is one literal character with no regex meaning, so replaceAll swaps every
        // occurrence.
        for (Map.Entry<String, String> entry : mapping.entrySet()) {
            in = in.replaceAll(entry.getKey(), entry.getValue());
        }

        return in;
    }


    static public String aesEncrypt(String strKey, String message)
    {
        return "";
    }

    static public String aesDecrypt(String strKey, String encyptString)
    {
        return "";
    }

    static public String escapeForSql(String input) {
        return input.replaceAll("\"", "'");
    }
}
