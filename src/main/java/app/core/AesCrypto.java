package app.core;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class AesCrypto {

    private String transformation;
    private String keyString;
    private String ivString;

    private Key secretKey;
    private IvParameterSpec ivSpec;
    private Cipher cipher;

    public AesCrypto() throws InvalidKeyException, GeneralSecurityException {
        initialize();
    }

    private Key generateRandomKey(String algorithm) throws NoSuchAlgorithmException {
        KeyGenerator generator = KeyGenerator.getInstance(algorithm);
        return generator.generateKey();
    }

    private Key createKey(String algorithm, byte[] keyData) throws InvalidKeyException, GeneralSecurityException {
        String normalized = algorithm.toUpperCase();
        KeySpec spec;

        if ("DES".equals(normalized)) {
            spec = new DESKeySpec(keyData);
        } else {
            if (!"DESEDE".equals(normalized) && !"TRIPLEDES".equals(normalized)) {
                return new SecretKeySpec(keyData, normalized);
            }
            spec = new DESedeKeySpec(keyData);
        }

        return SecretKeyFactory.getInstance(normalized).generateSecret(spec);
    }

    private void loadConfig() {
        AppSettings container = AppSettings.getInstance();

        transformation = container.getTransformation();
        keyString = container.getKeyString();
        ivString = container.getIvString();
    }

    private void initialize() throws InvalidKeyException, GeneralSecurityException {
        loadConfig();

        secretKey = createKey("AES", keyString.getBytes());
        ivSpec = new IvParameterSpec(ivString.getBytes());
        cipher = Cipher.getInstance(transformation);
    }

    public String decrypt(String encryptedText) throws CodedException {
        if (encryptedText.length() <= 0) {
            return "";
        }

        try {
            String input = encryptedText.contains(" ") ? encryptedText.replace(" ", "+") : encryptedText;

            cipher.init(2, secretKey, ivSpec);

            byte[] decoded = Base64.decodeBase64(input.getBytes());
            byte[] plain = cipher.doFinal(decoded);

            return new String(plain);
        } catch (InvalidKeyException ex) {
            Logger2.logError(ex);
            throw new CodedException(62201);
        } catch (InvalidAlgorithmParameterException ex) {
            Logger2.logError(ex);
            throw new CodedException(62202);
        } catch (IllegalBlockSizeException ex) {
            Logger2.logError(ex);
            throw new CodedException(62203);
        } catch (BadPaddingException ex) {
            Logger2.logError(ex);
            throw new CodedException(62204);
        }
    }

    public byte[] decryptBytes(byte[] encryptedBytes) throws InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        cipher.init(2, secretKey, ivSpec);

        return cipher.doFinal(encryptedBytes);
    }

    public String encrypt(String plainText) throws CodedException {
        try {
            String normalized = plainText == null ? "" : plainText;

            cipher.init(1, secretKey, ivSpec);

            byte[] plainBytes = normalized.getBytes(Charset.forName("UTF-8"));
            byte[] encrypted = cipher.doFinal(plainBytes);

            return new String(Base64.encodeBase64(encrypted));
        } catch (InvalidKeyException ex) {
            Logger2.logError(ex);
            throw new CodedException(62201);
        } catch (InvalidAlgorithmParameterException ex) {
            Logger2.logError(ex);
            throw new CodedException(62202);
        } catch (IllegalBlockSizeException ex) {
            Logger2.logError(ex);
            throw new CodedException(62203);
        } catch (BadPaddingException ex) {
            Logger2.logError(ex);
            throw new CodedException(62204);
        }
    }

    public byte[] encryptBytes(byte[] plainBytes) throws InvalidKeyException, GeneralSecurityException {
        cipher.init(1, secretKey, ivSpec);

        return cipher.doFinal(plainBytes);
    }

    public String md5Hex(String input) throws NoSuchAlgorithmException {
        byte[] bytes = input.getBytes();
        MessageDigest digest = MessageDigest.getInstance("MD5");

        digest.update(bytes);
        bytes = digest.digest();

        return String.format("%0" + (bytes.length * 2) + "x", new BigInteger(1, bytes));
    }

    public String sha1Hex(String input) throws NoSuchAlgorithmException {
        byte[] bytes = input.getBytes();
        MessageDigest digest = MessageDigest.getInstance("SHA-1");

        digest.update(bytes);
        bytes = digest.digest();

        return String.format("%0" + (bytes.length * 2) + "x", new BigInteger(1, bytes));
    }
}
