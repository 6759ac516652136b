/*
 * Lets a caller set the view's footer text and read the UnlockArgs the view holds.
 */
package de.sydevia.tresor.presentation.ui.activity.view;

import de.sydevia.tresor.presentation.navigation.UnlockArgs;

/**
 * UnlockActivity implements this; setFooterText writes the fragment footer.
 */
public interface UnlockView extends ErrorView {

    public void setFooterText(String text);
    public UnlockArgs getUnlockArgs();
}
