/*
 * Hashes a string with MD5 and renders the 16 digest bytes as 32 lowercase hex characters.
 */
package com.calvolio.andr.corelib.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class WDMD5Helper {

    public static String md5(String str) {
        MessageDigest md5;
        String md5value = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes() with no charset uses the platform default encoding, so the hash of
            // non-ASCII text depends on that default.
            md5.update(str.getBytes());
            byte[] hash = md5.digest();
            md5value = byte16to32(hash);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5value;
    }

    public static String byte16to32(byte[] hash) {
        StringBuffer sb = new StringBuffer("");
        int len = hash.length;
        for (int i = 0; i < len; i++) {
            int j = hash[i];
            // Java bytes are signed, so -5 becomes 251 ("fb"). Values under 16 get a leading zero,
            // so 10 becomes "0a" and every byte gives two characters.
            if (j < 0) {
                j = 256 + j;
            }
            if (j < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(j));
        }
        return sb.toString();
    }

    public static void main(String[] args) {
        System.out.println(WDMD5Helper.md5("123456"));
    }

}
