/*
 * Sets up an AES/CBC/PKCS7 cipher keyed from the Android Keystore and passes it as the
 * CryptoObject of a fingerprint scan run by FingerprintAuthenticator. The private constructor
 * looks up the system services and, only when fingerprint use is available, generates the
 * "app_lock_library" key and builds the authenticator; otherwise authenticator stays null and
 * startListening and stopListening do nothing. authenticate inits the cipher, using a random
 * in-memory key when key generation hit a NullPointerException, and then starts listening. Callers
 * pair authenticate with stopListening.
 */
package com.ralsadex.applockpubliclibrary.library.module.fingerprint;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.widget.Toast;

import com.ralsadex.applockpubliclibrary.library.StringIds;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

@TargetApi(23)
public class FingerprintHelper {

    private FingerprintManager fingerprintManager;
    private KeyguardManager keyguardManager;
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private Cipher cipher;
    private FingerprintManager.CryptoObject cryptoObject;

    private FingerprintAuthenticator authenticator;
    /**
     * True by default; set false only when createKey catches a NullPointerException, such as when
     * keyStore or keyGenerator stayed null after initSystemServices failed; initCipher then calls
     * createFallbackKey.
     */
    private boolean useKeyStoreKey;

    public static FingerprintHelper create(Context context, FingerprintCallback callback) {
        FingerprintHelper instance = new FingerprintHelper(context, callback);
        return instance;
    }

    private FingerprintHelper(Context context, FingerprintCallback callback) {
        initSystemServices(context);
        // Availability needs hardware, a secure keyguard and enrolled fingerprints; if any is
        // missing or createKey throws, authenticator stays null.
        if (isFingerprintAvailable()) {
            try {
                createKey();
                authenticator = new FingerprintAuthenticator(fingerprintManager, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initSystemServices(Context context) {
        // Set before the lookups so the keystore path is the default; an exception below leaves
        // every later field still null.
        useKeyStoreKey = true;
        try {
            fingerprintManager = (FingerprintManager) context
                    .getSystemService(Context.FINGERPRINT_SERVICE);
            keyguardManager = (KeyguardManager) context
                    .getSystemService(Context.KEYGUARD_SERVICE);
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyGenerator = KeyGenerator
                    .getInstance(KeyProperties.KEY_ALGORITHM_AES,
                            "AndroidKeyStore");
        } catch (Exception e) {
            Log.e("fingerprint", e.getMessage());
            e.printStackTrace();
        }
    }

    private void createKey() throws Exception {
        try {
            // The AndroidKeyStore must be loaded before its keys are generated or read.
            keyStore.load(null);
            // The key requires user authentication, so it is usable only through an authenticated
            // operation; each new helper generates it again under the same alias.
            keyGenerator
                    .init(new KeyGenParameterSpec.Builder(
                            "app_lock_library",
                            KeyProperties.PURPOSE_ENCRYPT
                                    | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings(
                                    KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            // Checked setup failures are wrapped so the constructor's catch logs them and leaves
            // authenticator null.
            throw new Exception(exc);
        } catch (NullPointerException e) {
            useKeyStoreKey = false;
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when the keystore key was permanently invalidated, for example after a
     * new fingerprint enrollment; other keystore failures become a RuntimeException that
     * authenticate catches.
     */
    private boolean initCipher() {
        try {
            SecretKey key;
            if (useKeyStoreKey) {
                keyStore.load(null);
                key = (SecretKey) keyStore.getKey("app_lock_library",
                        null);
            } else {
                key = createFallbackKey();
            }
            // Encrypt mode arms the cipher for the CryptoObject.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * 16 random bytes make an AES-128 key kept only in memory and not bound to user
     * authentication.
     */
    private SecretKey createFallbackKey() {
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return new SecretKeySpec(bytes, KeyProperties.KEY_ALGORITHM_AES);
    }

    public boolean authenticate(Context context) {
        try {
            if (initCipher()) {
                setCryptoObject(new FingerprintManager.CryptoObject(cipher));
                startListening();
                return true;
            }

            // Reached when initCipher returned false: the user is told a new fingerprint was
            // enrolled, then the scan still starts with the same cipher object.
            Toast.makeText(
                    context,
                    context.getResources().getString(
                            StringIds.new_fingerprint_enrolled),
                    Toast.LENGTH_LONG).show();

            setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            startListening();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context,
                    context.getResources().getString(StringIds.start_failed),
                    Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * authenticator is null when fingerprint use was unavailable at construction, so nothing
     * starts.
     */
    private void startListening() {
        if (authenticator != null) {
            authenticator.startAuthentication(cryptoObject);
        }
    }

    public void stopListening() {
        if (authenticator != null) {
            authenticator.stopAuthentication();
        }
    }

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    public boolean isKeyguardSecure() {
        return keyguardManager.isKeyguardSecure();
    }

    public boolean hasEnrolledFingerprints() {
        return fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * The null check comes first so the calls after it never run on a missing FingerprintManager.
     */
    public boolean isFingerprintAvailable() {
        return fingerprintManager != null
                && fingerprintManager.isHardwareDetected()
                && isKeyguardSecure()
                && hasEnrolledFingerprints();
    }
}
