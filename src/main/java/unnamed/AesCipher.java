package unnamed;

import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Шифрует массив байт
     *
     * @param data данные которые будут зашкфированы
     * @param key ключ длиной ровно 16 байт
     * @return зашифрованные данные
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        byte[] encrypted = null;
        /*
         * Только в том случае если мы получили данные шифруем их
         */
        if (data != null && key != null) {
            try {
                Key secretKey = new SecretKeySpec(deriveKey(key), "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                encrypted = cipher.doFinal(data);
            } catch (IllegalArgumentException e) {
                throw e;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return encrypted;
    }

    /**
     * Кодировка данных в строку в Base64
     *
     * @param data данные которые будут кодированы
     * @return данные в виде строки
     */
    public static String encodeBase64(byte[] data) {
        String result = null;
        try {
            result = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Расшифровывает массив байт
     * @param data данные которые будут расшифрованы
     * @param key ключ длиной ровно 16 байт
     * @return расшифрованные данные
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        byte[] decrypted = null;
        if (data != null && key != null) {
            try {
                Key secretKey = new SecretKeySpec(deriveKey(key), "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, secretKey);
                decrypted = cipher.doFinal(data);
            } catch (IllegalArgumentException e) {
                throw e;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return decrypted;
    }

    /**
     * Преобразует ключ, отдавая на его выходе, как результат XOR между текущим и
     * следующим байтом
     * @param key ключ
     * @return преобразованный ключ
     */
    private static byte[] deriveKey(byte[] key) {
        if(key.length != 16) {
            throw new IllegalArgumentException("Должно быть ровно 16 байт!");
        }
        byte[] derivedKey = new byte[key.length];

        derivedKey[0] = (byte)(key[0] ^ key[1]);
        derivedKey[1] = (byte)(key[1] ^ key[2]);
        derivedKey[2] = (byte)(key[2] ^ key[3]);
        derivedKey[3] = (byte)(key[3] ^ key[4]);

        derivedKey[4] = (byte)(key[4] ^ key[5]);
        derivedKey[5] = (byte)(key[5] ^ key[6]);
        derivedKey[6] = (byte)(key[6] ^ key[7]);
        derivedKey[7] = (byte)(key[7] ^ key[8]);

        derivedKey[8] = (byte)(key[8] ^ key[9]);
        derivedKey[9] = (byte)(key[9] ^ key[10]);
        derivedKey[10] = (byte)(key[10] ^ key[11]);
        derivedKey[11] = (byte)(key[11] ^ key[12]);

        derivedKey[12] = (byte)(key[12] ^ key[13]);
        derivedKey[13] = (byte)(key[13] ^ key[14]);
        derivedKey[14] = (byte)(key[14] ^ key[15]);
        derivedKey[15] = (byte)(key[15] ^ key[0]);

        return derivedKey;
    }

    /**
     * Декодирует строку из Base64 в массив байт
     * @param data строка, которая будет декодирована
     * @return данные в виде массива байт
     */
    public static byte[] decodeBase64(String data) {
        byte[] result = null;
        try {
            result = Base64.decode(data, Base64.DEFAULT);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }
}
