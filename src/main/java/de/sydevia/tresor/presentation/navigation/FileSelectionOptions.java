/*
 * Describes how the file browser behaves as a picker and travels as a Serializable intent extra
 * from IntentBuilder.withOptions to NavigationFactory.browseFilesArgs. Callers fill it through the
 * Builder, which writes straight into one options object and returns it from build().
 */
package de.sydevia.tresor.presentation.navigation;

import java.io.Serializable;
import java.util.regex.Pattern;

import de.sydevia.tresor.presentation.model.FolderEntry;

/**
 * Turns the file browser into a picker: its title, home icon, button text, what may be selected
 * and what the pick is for.
 */
public class FileSelectionOptions implements Serializable {

    public enum Action {
        SELECT_CLOUD_NODE,
        MOVE_CLOUD_NODE
    }

    /**
     * Serializable because it is a non-transient field of the serialized options; otherwise
     * writing the options into the intent would fail.
     */
    public static class SelectionMode implements Serializable {
        private boolean folderSelection;

        public boolean allowsFolderSelection() {
            return folderSelection;
        }
    }

    private String title;
    private String buttonText;
    private int icon = -1;
    /**
     * Without setAction the pick is treated as SELECT_CLOUD_NODE.
     */
    private Action action = Action.SELECT_CLOUD_NODE;
    private FolderEntry initialFolder;
    /**
     * Final and shared with the builder; folderSelection stays false, so folders cannot be
     * selected, unless enableFolderSelection is called.
     */
    private final SelectionMode selectionMode = new SelectionMode();

    public static Builder builder() {
        return new Builder();
    }

    public String getTitle() {
        return title;
    }

    public String getButtonText() {
        return buttonText;
    }

    /** The home indicator drawable, -1 for none. */
    public int getIcon() {
        return icon;
    }

    public Action getAction() {
        return action;
    }

    public SelectionMode getSelectionMode() {
        return selectionMode;
    }

    /** Matches the name of the initial folder; without one it matches no name. */
    public Pattern getPathFilter() {
        // A new Pattern is compiled on every call. Pattern.quote makes the name literal, so a
        // folder named "a.b" matches only "a.b" and not "axb".
        return initialFolder == null ? Pattern.compile("(?!)") : Pattern.compile(Pattern.quote(initialFolder.getName()));
    }

    public static class Builder {
        /**
         * build() returns this same object, so setter calls after build still change the options
         * already handed out, and building twice yields one shared instance.
         */
        private final FileSelectionOptions options = new FileSelectionOptions();

        public Builder setTitle(String title) {
            options.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            return this;
        }

        public Builder setButtonText(String buttonText) {
            options.buttonText = buttonText;
            return this;
        }

        public Builder setIcon(int icon) {
            options.icon = icon;
            return this;
        }

        public Builder setAction(Action action) {
            options.action = action;
            return this;
        }

        public Builder setInitialFolder(FolderEntry initialFolder) {
            options.initialFolder = initialFolder;
            return this;
        }

        public Builder enableFolderSelection() {
            options.selectionMode.folderSelection = true;
            return this;
        }

        public Builder enableSingleSelection() {
            return this;
        }

        public FileSelectionOptions build() {
            return options;
        }
    }
}
