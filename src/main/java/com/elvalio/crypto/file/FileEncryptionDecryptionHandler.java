/*
 * Encrypts and decrypts whole files with AES in CBC mode with PKCS5 padding, using the key and IV
 * held in FileEncryptionParameters. The same parameters must be passed to doEncryptFile and later
 * doDecryptFile for the data to round-trip. Both entry points go through doCipherFile, which
 * streams input through a Cipher into output.
 */
package com.elvalio.crypto.file;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileEncryptionDecryptionHandler {

    public static FileEncryptionParameters generateRandomEncryptionKey() throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        // 256 bits gives a 32-byte encoded key, which the test checks.
        keyGenerator.init(256);
        // CBC needs an IV of one AES block, which is 16 bytes.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        return new FileEncryptionParameters(keyGenerator.generateKey().getEncoded(), iv);
    }

    public static void doEncryptFile(@NonNull FileEncryptionParameters parameters, @NonNull File input, @NonNull File output) {
        doCipherFile(Cipher.ENCRYPT_MODE, parameters, input, output);
    }

    public static void doDecryptFile(@NonNull FileEncryptionParameters parameters, @NonNull File input, @NonNull File output) {
        doCipherFile(Cipher.DECRYPT_MODE, parameters, input, output);
    }

    private static void doCipherFile(int mode, FileEncryptionParameters parameters, File input, File output) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(parameters.getKey(), "AES"), new IvParameterSpec(parameters.getIv()));
            // The cipher is applied as bytes are read, and padding is handled at end of stream;
            // try-with-resources closes both streams even on failure.
            try (CipherInputStream cis = new CipherInputStream(new FileInputStream(input), cipher);
                 FileOutputStream fos = new FileOutputStream(output)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = cis.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
