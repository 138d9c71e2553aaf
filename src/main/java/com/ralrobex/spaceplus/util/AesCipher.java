/*
 * Decrypts byte arrays with AES/CBC/PKCS5Padding using a key fixed at construction; each decrypt
 * call builds and initialises its own Cipher from the stored key and IV.
 */
package com.ralrobex.spaceplus.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * aes坏境设定
 */
public class AesCipher {
    private SecretKeySpec key;
    private IvParameterSpec iv;

    public AesCipher(byte[] secKey) {
        try {
            // The key is copied into exactly 16 bytes, so AES-128 is used: shorter keys are
            // zero-padded, and a 20-byte key keeps only its first 16 bytes.
            byte[] raw = new byte [16];
            for (int i=0;i<secKey.length && i<raw.length;i++){
                raw[i] = secKey[i];
            }

            key = new SecretKeySpec(raw, "AES");
            iv = new IvParameterSpec(raw);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    public byte[] decrypt(byte[] encrypted) {
        byte[] dec = null;
        try {

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);

            dec = cipher.doFinal(encrypted);


        } catch (Exception e) {
            e.printStackTrace();

        }
        // Stays null if decryption fails, for example on bad padding.
        return dec;
    }


}
