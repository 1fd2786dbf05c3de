/*
 * Runs an encrypt-then-decrypt round trip in the app's files directory. It writes a sample input
 * file, encrypts it with a freshly generated key, decrypts the result into a third file, and logs
 * a byte-by-byte comparison after each step. Decryption reuses the same parameters object, so both
 * steps see one key and IV. A false after encryption shows the ciphertext differs from the input;
 * a true after decryption shows the input came back intact.
 */
package com.elvalio.crypto.file;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import timber.log.Timber;

public class TestFileEncryptionDecryption {

    public static void doTest(Context context) throws NoSuchAlgorithmException {
        String inputFileName = "input.txt";
        String encryptedOutput = "enc_output.txt";
        String decryptedOutput = "dec_output.txt";

        FileEncryptionParameters encryptionKey = FileEncryptionDecryptionHandler.generateRandomEncryptionKey();

        createFile(new File(context.getFilesDir(), inputFileName));

        // Encryption test:
        FileEncryptionDecryptionHandler.doEncryptFile(encryptionKey,
                new File(context.getFilesDir(), inputFileName),
                new File(context.getFilesDir(), encryptedOutput)
        );
        Timber.w("After encryption : input file and output file match: %s",
                filesCompareByByte(
                        new File(context.getFilesDir(), inputFileName),
                        new File(context.getFilesDir(), encryptedOutput)
                )
        );

        // Decryption test:
        FileEncryptionDecryptionHandler.doDecryptFile(encryptionKey,
                new File(context.getFilesDir(), encryptedOutput),
                new File(context.getFilesDir(), decryptedOutput)
        );
        Timber.w("After decryption : input file and decrypted file match: %s",
                filesCompareByByte(
                        new File(context.getFilesDir(), inputFileName),
                        new File(context.getFilesDir(), decryptedOutput)
                )
        );
    }

    /**
     * Writes the lines "0\n" through "99\n", which is 290 bytes: 10 one-digit lines of 2 bytes
     * plus 90 two-digit lines of 3 bytes.
     */
    public static void createFile(File file) {
        try (FileOutputStream fos = new FileOutputStream(file)) {
            for (int counter = 0; counter < 100; counter++) {
                fos.write((counter + "\n").getBytes());
            }
        } catch (FileNotFoundException e) {
            // Errors are only printed, so doTest carries on with a missing or partial input file.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean filesCompareByByte(File path1, File path2) {
        try (BufferedInputStream fis1 = new BufferedInputStream(new FileInputStream(path1))) {
            try (BufferedInputStream fis2 = new BufferedInputStream(new FileInputStream(path2))) {

                int ch = 0;
                // A byte from read is 0–255, so an early -1 from the second stream never equals it
                // and ends in false.
                while ((ch = fis1.read()) != -1) {
                    if (ch != fis2.read()) {
                        return false;
                    }
                }

                // Once the first file is exhausted, this is true only if the second is too, so a
                // longer second file counts as a mismatch.
                return fis2.read() == -1;

            }
        } catch (IOException e) {
            e.printStackTrace();
            // A missing file, such as an encrypted output that was never written, yields false
            // rather than an exception.
            return false;
        }
    }
}
