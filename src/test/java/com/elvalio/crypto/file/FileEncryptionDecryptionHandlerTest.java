/*
 * Tests the AES file handler and its self-check helpers on temporary files. Ciphertext is compared
 * with a directly built Cipher, and Timber messages are captured to check what doTest reports.
 */
package com.elvalio.crypto.file;

import static com.elvalio.crypto.file.FileEncryptionDecryptionHandler.*;
import static com.elvalio.crypto.file.TestFileEncryptionDecryption.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import javax.crypto.Cipher;
import javax.crypto.spec.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class FileEncryptionDecryptionHandlerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void selfCheckLogsMismatchThenMatch() throws Exception {
        List<String> logged = new ArrayList<>();
        // This tree keeps only the message text, so the assertion checks the wording and order of
        // doTest's lines.
        Timber.Tree tree = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                logged.add(message);
            }
        };
        Timber.plant(tree);
        try {
            doTest(RuntimeEnvironment.getApplication());
        } finally {
            // Uprooting in finally stops the tree from capturing logs from later tests if doTest
            // throws.
            Timber.uproot(tree);
        }
        assertEquals(Arrays.asList(
                "After encryption : input file and output file match: false",
                "After decryption : input file and decrypted file match: true"), logged);
    }

    @Test
    public void encryptsAsAes256CbcAndOnlyTheRightOrRebuiltParametersDecrypt() throws Exception {
        File input = folder.newFile(), encrypted = folder.newFile(), decrypted = folder.newFile();
        createFile(input);
        byte[] original = Files.readAllBytes(input.toPath());
        FileEncryptionParameters parameters = generateRandomEncryptionKey();
        assertEquals(32, parameters.getKey().length);

        doEncryptFile(parameters, input, encrypted);
        // A one-shot Cipher with the same transformation, key and IV must match the streamed
        // output byte for byte.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(parameters.getKey(), "AES"), new IvParameterSpec(parameters.getIv()));
        assertArrayEquals(cipher.doFinal(original), Files.readAllBytes(encrypted.toPath()));

        doDecryptFile(parameters, encrypted, decrypted);
        assertArrayEquals(original, Files.readAllBytes(decrypted.toPath()));

        // A fresh random key must not recover the plaintext; any decryption error is caught inside
        // doCipherFile, so only the file content is checked.
        doDecryptFile(generateRandomEncryptionKey(), encrypted, decrypted);
        assertFalse(Arrays.equals(original, Files.readAllBytes(decrypted.toPath())));

        // Parameters rebuilt from their Base64 forms must decrypt like the originals.
        doDecryptFile(new FileEncryptionParameters(parameters.getBase64Key(), parameters.getBase64Iv()), encrypted, decrypted);
        assertArrayEquals(original, Files.readAllBytes(decrypted.toPath()));
    }

    @Test
    public void filesCompareByByteIsFalseForShorterLongerAndMissingFiles() throws Exception {
        File full = folder.newFile(), shorter = folder.newFile();
        createFile(full);
        Files.write(shorter.toPath(), "0\n".getBytes());

        // The comparison is checked both ways and against a file that does not exist, and each
        // case must give false.
        assertFalse(filesCompareByByte(full, shorter));
        assertFalse(filesCompareByByte(shorter, full));
        assertFalse(filesCompareByByte(full, new File(folder.getRoot(), "missing")));
    }
}
