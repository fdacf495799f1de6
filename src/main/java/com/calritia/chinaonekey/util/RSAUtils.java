/*
 * Encrypts data with a built-in RSA public key using PKCS#1 padding and returns the result as
 * Base64. The input is split into chunks, and each chunk's ciphertext is appended to the output in
 * order.
 */
package com.calritia.chinaonekey.util;

import org.apache.commons.codec.binary.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * <p>
 * RSA公钥加密工具包
 */
public class RSAUtils {
    /**
     * 非对称密钥算法
     */
    public static final String KEY_ALGORITHM = "RSA";

    /**
     * Largest number of input bytes passed to one doFinal call; for example, 300 bytes are
     * encrypted as chunks of 117, 117 and 66.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0aevqkT/H8fAQYk6mIO7yFQ8Yfluu2SQvyC6qd9PgcDID//3bnO/lo0mJNXCSaDnkMRbC8XtB+9g99MY/yc1VQHhrdwvrOkz/j91A0IeOr/N++MwHlkWz/EkpDihao4L2Qz5f7tlX+WKgHFCdzJc+S3bvbe+Kir5sViVrmPuGGQIDAQAB";
    /**
     * <p>
     * 用公钥加密
     * </p>
     *
     * @param data
     * @return
     * @throws Exception
     */
    public static byte[] encryptByPublicKey(byte[] data, String publicKey)
            throws Exception {
        // 得到公钥
        byte[] publicData = Base64.decodeBase64(publicKey);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicData);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        PublicKey publicK = keyFactory.generatePublic(x509KeySpec);
        // 对数据加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicK);
        // Empty input skips the loop and returns an empty array.
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // The next offset is computed from the chunk count: after two chunks it is 234.
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }

    /**
     * 用公钥加密并返回base64字符串,失败时返回原数据
     */
    public static String encryptedData(String data) {
        try {
            // getBytes uses the platform default charset. A null string throws inside the try, the
            // exception is caught, and null is returned.
            byte[] bytes = encryptByPublicKey(data.getBytes(), PUBLIC_KEY);
            return Base64.encodeBase64String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
