/*
 * Adds to ErrorView a single method for showing a username.
 */
package de.sydevia.tresor.presentation.ui.activity.view;

public interface UsernameView extends ErrorView {

    void setUsername(String username);
}
