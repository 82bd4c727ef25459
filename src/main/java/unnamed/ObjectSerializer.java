/*
 * Converts objects to and from Java serialization bytes, the form AppDataStorage encrypts.
 * deserialize returns null for a null array, an unknown class or a stream error. serialize returns
 * null only for a null object and turns stream errors into RuntimeException.
 */
package unnamed;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectSerializer {

    /**
     * Получить обект из массива байт
     * @param array массив байт
     * @return восстановленный из массива байт объект
     */
    public static <T> T deserialize(byte[] array) {
        T object = null;
        if (array != null) {
            ObjectInputStream ois = null;
            ByteArrayInputStream bis = null;
            try {
                bis = new ByteArrayInputStream(array);
                ois = new ObjectInputStream(bis);
                // Unchecked cast: if the stored type does not match the caller's T, the
                // ClassCastException appears where the result is used, not here.
                object = (T)ois.readObject();
            } catch (ClassNotFoundException e) {
                /*
                 * Класс объекта не найден
                 */
            } catch (IOException e) {
                // Truncated input or bytes that are not serialization data land here; the error is
                // logged and null is returned.
                ThrowableExtension.printStackTrace(e);
            } finally {
                try {
                    if (bis != null) {
                        bis.close();
                    }
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return object;
    }

    /**
     * Получить массив байт из объекта
     * @param object объект над которым проводяться операций
     * @return сериализованный объект в виде массива байт
     */
    public static <T> byte[] serialize(T object) {
        byte[] bytes = null;
        if (object != null) {
            ByteArrayOutputStream baos = null;
            ObjectOutputStream oos = null;
            try {
                baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);
                oos.writeObject(object);
                // Flushing pushes the ObjectOutputStream's internal block buffer into baos before
                // toByteArray copies it, so trailing bytes are not lost.
                oos.flush();
                bytes = baos.toByteArray();
            } catch (IOException e) {
                // Wraps failures, e.g. NotSerializableException from a field whose type is not
                // Serializable, so writeObject callers get an unchecked exception rather than a
                // null result.
                throw new RuntimeException(e);
            } finally {
                try {
                    if (oos != null) {
                        oos.close();
                    }
                    if (baos != null) {
                        baos.close();
                    }
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return bytes;
    }

}
