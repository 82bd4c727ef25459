/*
 * Fills the constants of an enum that implements ValueSink from a map of strings, matching each
 * constant by its lowercased name. getTextFieldsNames returns those same keys.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public abstract class TextBinder<T extends Enum<T> & ValueSink> {
    protected abstract Class<T> getTextsEnum();

    public HashSet<String> getTextFieldsNames() {
        HashSet names = new HashSet();
        Enum[] constants = (Enum[])this.getTextsEnum().getEnumConstants();
        int length = constants.length;

        for(int i = 0; i < length; ++i) {
            Enum constant = constants[i];
            names.add(constant.name().toLowerCase());
        }

        return names;
    }

    public void onDataReturned(HashMap<String, String> values) {
        Enum[] constants = (Enum[])this.getTextsEnum().getEnumConstants();
        int length = constants.length;

        for(int i = 0; i < length; ++i) {
            // A key missing from the map gives null, and that null is passed to setValue.
            Enum constant = constants[i];
            ((ValueSink)constant).setValue((String)values.get(constant.name().toLowerCase()));
        }

    }
}
