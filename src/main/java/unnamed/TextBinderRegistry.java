package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public enum TextBinderRegistry  {
    INSTANCE;

    private ArrayList<TextBinder> binders = new ArrayList();

    TextBinderRegistry() {
    }

    // each registered binder receives the data once and is then dropped
    public void dispatch(HashMap<String, String> values) {
        while (this.binders.size() > 0) {
            this.binders.get(0).onDataReturned(values);
            this.binders.remove(0);
        }

    }

    public void register(TextBinder binder) {
        this.binders.add(binder);
    }
}
