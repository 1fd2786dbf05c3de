/*
 * Holds a key and an IV as raw byte arrays, built either from bytes or from Base64 text. Both
 * directions use NO_WRAP, so the Base64 text is one line with no breaks.
 */
package com.elvalio.crypto.file;

import android.util.Base64;

import androidx.annotation.NonNull;

public class FileEncryptionParameters {
    private final byte[] key;
    private final byte[] iv;

    public FileEncryptionParameters(@NonNull byte[] key, @NonNull byte[] iv) {
        this.key = key;
        this.iv = iv;
    }

    public FileEncryptionParameters(@NonNull String base64Key, @NonNull String base64Iv) {
        // Android's Base64.decode throws IllegalArgumentException on malformed input, so a bad
        // string fails here at construction.
        this.key = Base64.decode(base64Key, Base64.NO_WRAP);
        this.iv = Base64.decode(base64Iv, Base64.NO_WRAP);
    }

    public byte[] getKey() {
        return key;
    }

    public byte[] getIv() {
        return iv;
    }

    public String getBase64Key() {
        // Output round-trips through the String constructor because both sides use NO_WRAP.
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }

    public String getBase64Iv() {
        return Base64.encodeToString(iv, Base64.NO_WRAP);
    }
}
