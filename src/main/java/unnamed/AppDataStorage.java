/*
 * Stores strings and serializable objects as encrypted files under an "appdata" folder in external
 * storage, and reads them back. A write turns text or object into bytes, passes them through
 * AesCipher.encrypt and writes the file; a read runs the same path backwards. The caller's key
 * must be the 16 bytes AesCipher requires, and reading needs the same key used to write.
 */
package unnamed;

import android.os.Environment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppDataStorage {

    private static final String SAVE_FORMAT = "%s/%s/%s";
    private static final String TARGET_DIR = "appdata";

    /**
     * Encodes with the platform default charset, and readString decodes with the same default.
     */
    public static void writeString(String fileName, String data, byte[] key) throws IOException {
        byte[] encrypted = AesCipher.encrypt(data.getBytes(), key);
        writeBytes(fileName, encrypted);
    }

    public static <T> void writeObject(String fileName, T object, byte[] key) throws IOException {
        byte[] encrypted = AesCipher.encrypt(ObjectSerializer.serialize(object), key);
        writeBytes(fileName, encrypted);
    }

    private static void writeBytes(String fileName, byte[] data) throws IOException {
        // Fails with IOException rather than touching a volume that is not mounted writable.
        if(!DeviceCapabilities.isExternalStorageWritable()) {
            throw new IOException("External storage write unavailable");
        }
        // The path is the storage root, then "appdata", then the name, e.g.
        // root/appdata/settings.bin.
        File file = new File(String.format(SAVE_FORMAT, Environment.getExternalStorageDirectory(), TARGET_DIR, fileName));
        // Creates the appdata folder on first write, so opening the stream does not fail for lack
        // of a parent.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(data);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static String readString(String fileName, byte[] key) throws IOException {
        String data = null;
        // A missing file yields null bytes, decrypt passes null through, and the method returns
        // null instead of throwing.
        byte[] encrypted = AesCipher.decrypt(readBytes(fileName), key);
        if(encrypted != null) {
            data = new String(encrypted);
        }
        return data;
    }

    public static <T> T readObject(String fileName, byte[] key) throws IOException {
        T object = null;
        byte[] encrypted = AesCipher.decrypt(readBytes(fileName), key);
        if(encrypted != null) {
            object = ObjectSerializer.deserialize(encrypted);
        }
        return object;
    }

    private static byte[] readBytes(String fileName) throws IOException {
        byte[] data = null;
        if(!DeviceCapabilities.isExternalStorageReadable()) {
            throw new IOException("External storage read unavailable");
        }
        File file = new File(String.format(SAVE_FORMAT, Environment.getExternalStorageDirectory(), TARGET_DIR, fileName));
        if(file.exists()) {
            try {
                data = new byte[(int)file.length()];
                FileInputStream fis = new FileInputStream(file);
                try {
                    fis.read(data);
                } finally {
                    fis.close();
                }
            } catch (FileNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return data;
    }
}
