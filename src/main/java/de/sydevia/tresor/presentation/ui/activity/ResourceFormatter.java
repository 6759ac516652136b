package de.sydevia.tresor.presentation.ui.activity;

/**
 * Both methods take varargs format arguments. One takes an int first and the other a String.
 */
public interface ResourceFormatter {
    void formatResource(int color, Object... args);
    void formatText(String color, Object... args);
}
