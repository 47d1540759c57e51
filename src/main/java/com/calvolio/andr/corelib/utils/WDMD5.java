/*
 * Builds a signature pair: a lowercase hex timestamp used as the nonce, and the MD5 of secret,
 * uppercase timestamp, lowercase key and sign, joined in that order.
 */
package com.calvolio.andr.corelib.utils;

/**
 * 签名生成
 */

public class WDMD5 {

    public static String[] genSign(String clientSecret, String clientKey, String sign) {
        // The timestamp is whole seconds in hex. At 255 seconds the nonce is "ff", while "FF" goes
        // into the hashed string.
        return genSign(clientSecret.toLowerCase(),
                Long.toHexString(System.currentTimeMillis() / 1000L), clientKey,
                sign);
    }

    // MD5(signature + signatureTimestamp + clientKey + sign)
    public static String[] genSign(String signature, String signatureTimestamp,
                                   String clientKey, String sign) {
        String response[] = new String[2];
        String nonce = signatureTimestamp.toLowerCase();
        String signed = signature.concat(signatureTimestamp.toUpperCase())
                .concat(clientKey.toLowerCase()).concat(sign);
        response[0] = nonce;
        response[1] = WDMD5Helper.md5(signed);
        return response;
    }
}
