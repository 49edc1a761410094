/*
 * Converts strings to Base64 text of DES ciphertext and back, keyed by the text the instance
 * holds, and offers static helpers for a Base64 HMAC-SHA1 tag and a lowercase hex MD5 digest. The
 * public string methods turn text into bytes with a charset (UTF-8 by default) and pass them to
 * the private byte-level cipher methods. Encryption then wraps the result in Base64, and
 * decryption runs the same chain in reverse. Each byte-level call rebuilds the key factory, key
 * and Cipher from keyData, so no cipher state carries over between calls.
 */
package com.quanorix.android.game.core.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class SecretUtil {

    public SecretUtil() {
    }

    /**
     * Stores the key text; DESKeySpec takes its first eight bytes as key material and needs at
     * least eight.
     */
    public SecretUtil(String szKey) {
        keyData = szKey;
    }

    public String encrypt(String szString) throws UnsupportedEncodingException {
        return encrypt(szString, "UTF-8");
    }

    /**
     * Catches every exception, such as malformed Base64 or a failed decryption, and returns an
     * empty string, so an empty result can mean either failure or empty plaintext.
     */
    public String decrypt(String szEncryptString) {
        try {
            return decrypt(szEncryptString, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public String encrypt(String szString, String szEncode) throws UnsupportedEncodingException {
        byte[] abString = szString.getBytes(szEncode);
        byte[] abResult = encrypt(abString);
        // A null array means a cipher step failed and was only logged; here it becomes an empty
        // string.
        if (abResult == null) {
            return "";
        }
        // Example: "abc" is three UTF-8 bytes, padded to one eight-byte DES block, which
        // Base64.DEFAULT writes as twelve characters plus a trailing newline.
        byte[] acResult = Base64.encode(abResult, Base64.DEFAULT);

        return new String(acResult);
    }

    /**
     * If descrypt fails, its null result makes the String constructor throw, and that error
     * reaches the caller; only the one-argument decrypt turns it into an empty string.
     */
    public String decrypt(String szEncryptString, String szEncode) throws UnsupportedEncodingException {
        char[] acEncryptString = szEncryptString.toCharArray();
        // Base64 with bad padding raises IllegalArgumentException here, before any decryption is
        // tried.
        byte[] abEncryptString = Base64.decode(String.valueOf(acEncryptString), Base64.DEFAULT);

        return new String(descrypt(abEncryptString), szEncode);
    }

    /**
     * Both cipher directions build the key from the same keyData bytes, so text decrypts only on
     * an instance holding the same key text that encrypted it.
     */
    private byte[] encrypt(byte[] abString) {
        getKey();

        SecureRandom oSecureRandom = new SecureRandom();

        // 从原始密匙数据创建DESKeySpec对象
        DESKeySpec oKeySpec = null;
        try {
            // getBytes uses the platform default charset, so non-ASCII key text can give different
            // key bytes on another platform.
            oKeySpec = new DESKeySpec(keyData.getBytes());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory oKeyFactory = null;
        try {
            oKeyFactory = SecretKeyFactory.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        SecretKey oKey = null;
        try {
            oKey = oKeyFactory.generateSecret(oKeySpec);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }

        // Cipher对象实际完成加密操作
        Cipher oCipher = null;
        try {
            oCipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }

        // 用密匙初始化Cipher对象
        try {
            oCipher.init(Cipher.ENCRYPT_MODE, oKey, oSecureRandom);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        // 执行加密操作
        byte[] abResult = null;
        try {
            // Input of any length is accepted, because the cipher pads it to a whole number of
            // eight-byte blocks.
            abResult = oCipher.doFinal(abString);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return abResult;
    }

    /**
     * Mirrors encrypt in DECRYPT_MODE; the ciphertext must be whole eight-byte blocks with valid
     * padding.
     */
    private byte[] descrypt(byte[] abString) {
        SecureRandom oSecureRandom = new SecureRandom();
        getKey();

        // 从原始密匙数据创建DESKeySpec对象
        DESKeySpec oKeySpec = null;
        try {
            oKeySpec = new DESKeySpec(keyData.getBytes());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory oKeyFactory = null;
        try {
            oKeyFactory = SecretKeyFactory.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        SecretKey oKey = null;
        try {
            oKey = oKeyFactory.generateSecret(oKeySpec);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }

        // Cipher对象实际完成解密操作
        Cipher oCipher = null;
        try {
            oCipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }

        // 用密匙初始化Cipher对象
        try {
            oCipher.init(Cipher.DECRYPT_MODE, oKey, oSecureRandom);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        // 执行解密操作
        byte[] abResult = null;
        try {
            // A wrong key or truncated input fails here with no log and leaves abResult null.
            abResult = oCipher.doFinal(abString);
        } catch (IllegalStateException | IllegalBlockSizeException | BadPaddingException e) {

        }

        return abResult;
    }

    /**
     * Creates a fresh random DES key from a new SecureRandom and returns its encoded bytes; the
     * key has no link to keyData.
     */
    private byte[] getKey() {
        SecureRandom oSecureRandom = new SecureRandom();

        KeyGenerator oKeyGenerator = null;
        try {
            oKeyGenerator = KeyGenerator.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        oKeyGenerator.init(oSecureRandom);

        return oKeyGenerator.generateKey().getEncoded();
    }

    /**
     * Hex digest of the default-charset bytes under the named algorithm; null or empty input and
     * an unknown algorithm both give null.
     */
    private String SHA(String szString, String szAlgorithm) {
        if (szString != null && szString.length() > 0) {
            try {
                MessageDigest oMessageDigest = MessageDigest.getInstance(szAlgorithm);
                oMessageDigest.update(szString.getBytes());
                byte[] abDigest = oMessageDigest.digest();

                StringBuffer oHexBuffer = new StringBuffer();
                for (int i = 0; i < abDigest.length; i++) {
                    // Masking with 0xFF removes the sign: byte -1 becomes 255, printed as ff,
                    // while 10 prints as a and gets a leading zero to make 0a.
                    String szHexString = Integer.toHexString(abDigest[i] & 0x00FF);
                    if (szHexString.length() == 1) {
                        oHexBuffer.append('0');
                    }
                    oHexBuffer.append(szHexString);
                }

                return oHexBuffer.toString();

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Keys HMAC-SHA1 with the key's default-charset bytes; the 20-byte tag becomes 28 Base64
     * characters once trim removes DEFAULT's trailing newline, and any failure gives null.
     */
    public static String hmacSHA1(String key, String value) {
        SecretKey secretKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKey);
            byte[] data = mac.doFinal(value.getBytes());
            return Base64.encodeToString(data, Base64.DEFAULT).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the text; null or empty input returns an empty
     * string instead of a digest.
     */
    public static String encode(String hashVal) {
        if(TextUtils.isEmpty(hashVal)){
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(hashVal.getBytes());
            StringBuffer sbBuffer = new StringBuffer();
            for (byte b : bytes) {
                int value = b & 0xFF;
                // Values below 16 get a leading zero, so 7 prints as 07 and every byte takes
                // exactly two characters.
                if (value < 16) {
                    sbBuffer.append(0);
                }
                sbBuffer.append(Integer.toHexString(value));
            }
            String result = sbBuffer.toString();
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Key text used by every cipher call on this instance; only the one-argument constructor sets
     * it.
     */
    private String keyData = "";
}
