/*
 * Encrypts text with an RSA public key kept in the class as Base64 X.509 text, and decrypts Base64
 * ciphertext with a Base64 PKCS#8 private key, both with RSA/ECB/PKCS1Padding. The encrypt methods
 * decode the stored key on every call, run the cipher and return Base64 made with
 * android.util.Base64 DEFAULT flags. decrypt reverses this by Base64-decoding its input first.
 * genKeyPair works on its own: it creates a fresh 2048-bit pair and stores both keys as Base64
 * strings in a shared static map.
 */
package com.milavan.utillibrary;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class RsaUtil {

    /**
     * Bit length used only by genKeyPair. With PKCS#1 v1.5 padding, a 2048-bit key can encrypt at
     * most 256 − 11 = 245 bytes in one doFinal call.
     */
    private static final int KEY_SIZE = 2048;

    private static final String ALGORITHM = "RSA";

    // Base64 PKCS#8 private key
    private static final String privateKey = "YOUR_RSA_PRIVATE_KEY_BASE64";
    // Base64 X.509 public key
    private static final String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApNsTmzWHF6RtnGEHHJNPQ/u/kLqMuZC7ZtsFnCmvIoeiFMWKQSAOWgMbxRqhkhezqQ/IyuTmsXqRMwZSF8fXRYfZGX7ONh40FnUmua2W7gueamluF6YxZCX1J1ZWXFX4m2d4xg0YoW74fOxS2wos+OCb1O7sUq3jFHn6I0ykIWU9U5qLiYiao1lxocG45//d4871DqktQkbjzxw9YpcEhZ+NgLx4FxYdibTur8zQ10Is8N4a1q2dTBHCDe2TKXqvUGqMVG62cmb2tJ9HSyvo4/UghVmzOkkK839HP47fkYlgzF2PKenVbuvllQkwN7AOcEM3UduiXfHePF98r4pPuQIDAQAB";

    /**
     * genKeyPair writes the public key at entry 0 and the private key at entry 1, and each call
     * overwrites both.
     */
    private static Map<Integer, String> keyMap = new HashMap<>();

    public static void genKeyPair() throws NoSuchAlgorithmException {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(ALGORITHM);
        keyPairGen.initialize(KEY_SIZE, new SecureRandom());
        KeyPair keyPair = keyPairGen.generateKeyPair();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        // Base64.DEFAULT splits the output into lines, so the stored strings contain newlines.
        // Base64.decode with DEFAULT accepts them again.
        String publicKeyString = new String(Base64.encodeToString(publicKey.getEncoded(), Base64.DEFAULT));
        String privateKeyStr = new String(Base64.encodeToString(privateKey.getEncoded(), Base64.DEFAULT));
        keyMap.put(0, publicKeyString);
        keyMap.put(1, privateKeyStr);
    }


    /**
     * Passes the string straight to encrypts.
     */
    public static String encrypt(String str) throws Exception {
        return encrypts(str);
    }

    /*
     * 加密
     * */
    public static String encrypts(String data) throws Exception {
        // The plaintext limit counts UTF-8 bytes, not characters. For a 2048-bit key, 245 bytes is
        // the most one call can take, and longer input makes doFinal fail.
        X509EncodedKeySpec bobPubKeySpec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        RSAPublicKey rsaPublicKey = (RSAPublicKey) keyFactory.generatePublic(bobPubKeySpec);
        Cipher mCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        mCipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
        // PKCS#1 padding adds random bytes, so encrypting the same text twice gives different
        // ciphertexts. decrypt still recovers the text from either one.
        String base64 = Base64.encodeToString(mCipher.doFinal(data.getBytes("UTF-8")), Base64.DEFAULT);
        return base64;
    }


    /**
     * Works like encrypts but takes raw bytes, so the caller chooses the encoding.
     */
    public static String encryptByPublicKey(byte[] data) throws Exception {
        // 得到公钥
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PublicKey publicK = keyFactory.generatePublic(x509KeySpec);
        // 对数据加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicK);
        String b64 = Base64.encodeToString(cipher.doFinal(data), Base64.DEFAULT);
        return b64;
    }


    /**
     * 解密
     */
    public static String decrypt(String data, String key) throws Exception {
        // The input must be Base64 text such as the encrypt methods return. Newlines inside it are
        // accepted.
        byte[] inputString = Base64.decode(data.getBytes("UTF-8"), Base64.DEFAULT);
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        RSAPrivateKey mPrivateKey = (RSAPrivateKey) keyFactory.generatePrivate(pkcs8KeySpec);
        Cipher mCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        mCipher.init(Cipher.DECRYPT_MODE, mPrivateKey);
        // The String is built with the platform default charset, which is UTF-8 on Android and so
        // matches the UTF-8 encoding in encrypts.
        return new String(mCipher.doFinal(inputString));
    }

    /**
     * Uses the private key stored in the class. A round trip only works if it pairs with the
     * stored public key.
     */
    public static String decrypt(String data) throws Exception {
        return decrypt(data, privateKey);
    }



}
