package com.jaltavel.jyjpsy.util;

import android.util.Base64;

import com.jaltavel.jyjpsy.AppUtils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.json.JSONObject;

/**
 * Encrypts account info for the server. The key step answers
 * {"result_code":1,"result_msg":"<Base64 of the X.509 DER RSA public key>"}.
 */
public class AccountCipher {

    /**
     * Fetches the server's public key and encrypts the info with it.
     *
     * @return Base64 (no line breaks) of the RSA/ECB/PKCS1Padding cipher text of the info's
     *         UTF-8 bytes, or null on any failure
     */
    public static String encrypt(String publicKeyUrl, String info) {
        try {
            JSONObject json = new JSONObject(AppUtils.getHttp(publicKeyUrl));
            byte[] der = Base64.decode(json.getString("result_msg"), Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(info.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // No answer (JSONObject gets null), no key in it (result_code not 1), or a bad key.
            e.printStackTrace();
            return null;
        }
    }
}
