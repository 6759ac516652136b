package de.sydevia.tresor.presentation.ui.activity.view;

import de.sydevia.tresor.presentation.navigation.UnlockArgs;

/**
 * UnlockActivity implements this, and its setTitle writes the fragment footer rather than the
 * toolbar.
 */
public interface TitleView extends ErrorView {

    public void setTitle(String description);
    public UnlockArgs getPresenter();
}
