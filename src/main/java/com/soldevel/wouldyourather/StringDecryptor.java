/*
 * Turns one encoded string back into text. It decodes the string with
 * ChoiceApplication.decodeBase64 and AES-decrypts the result with the same key and cipher settings
 * that QuestionRepository.readEncrypted uses.
 */
package com.soldevel.wouldyourather;

import java.io.ByteArrayOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StringDecryptor {


    // Decodes the string and AES-decrypts it with the app key
    static String decrypt(String encrypt) {
        byte[] bytes = ChoiceApplication.decodeBase64(encrypt);
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(bytes, 0, bytes.length);
            // This must match the key in readEncrypted, or data encrypted for one cannot be read
            // by the other.
            String secretKey = MainActivity.secretValue + "|" + "-p&@p2c";
            byte[] keyBytes = secretKey.getBytes();
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decrypted = cipher.doFinal(stream.toByteArray());
            stream.close();
            return new String(decrypted, "utf-8");
        } catch (Exception e) {
            // Any decryption or charset failure is printed here, and the method returns null.
            e.printStackTrace();
        }
        return null;
    }

}
