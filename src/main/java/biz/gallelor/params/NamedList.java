/*
 * Holds a name, an optional tag and a list of strings, built through the static of factories.
 * Items are copied from the array into the object's own ArrayList, and a null array gives an empty
 * list.
 */
package biz.gallelor.params;

import java.util.ArrayList;
import java.util.List;

public class NamedList {

    private NamedList(String name, String tag, String... items) {
        this.name = name;
        this.tag = tag;
        if (items != null) {
            for (String item : items) {
                this.items.add(item);
            }
        }
    }

    private NamedList(String name, String... items) {
        this.name = name;
        tag = null;
        if (items != null) {
            for (String item : items) {
                this.items.add(item);
            }
        }
    }

    public static NamedList of(String name, String... items) {
        return new NamedList(name, items);
    }

    /**
     * Chosen only when the third argument is a String[]. of("n", "a", "b") binds to the varargs
     * overload instead and gives tag null with items [a, b].
     */
    public static NamedList of(String name, String tag, String[] items) {
        return new NamedList(name, tag, items);
    }

    public final String name;
    public final String tag;
    public final List<String> items = new ArrayList<>();
}
