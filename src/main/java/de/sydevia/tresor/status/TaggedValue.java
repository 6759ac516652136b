/*
 * Immutable pair of a value and a string tag, both returned as given.
 */
package de.sydevia.tresor.status;

public class TaggedValue<T> {
    private final T value;
    private final String tag;

    public TaggedValue(T value, String tag) {
        this.value = value;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public T value() {
        return value;
    }
}
