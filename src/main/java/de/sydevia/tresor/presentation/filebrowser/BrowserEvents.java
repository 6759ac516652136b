package de.sydevia.tresor.presentation.filebrowser;

import de.sydevia.tresor.b.Dispatcher;
import de.sydevia.tresor.presentation.model.FileEntry;
import de.sydevia.tresor.presentation.model.FolderEntry;
import de.sydevia.tresor.presentation.view.FileBrowserView;

import java.util.ArrayList;

/**
 * Dispatchers that call presenter methods with the view and the given arguments.
 */
class BrowserEvents {
    /**
     * params[0] is always the view, followed by the constructor arguments in the order given. The
     * casts in handle depend on that order.
     */
    public static Dispatcher<FileBrowserPresenter, FileBrowserView> showFile(FileEntry file) {
        return new Dispatcher<FileBrowserPresenter, FileBrowserView>(FileBrowserPresenter.class, FileBrowserView.class, file) {
            @Override public void handle(FileBrowserPresenter presenter, Object[] params) {
                presenter.moveFileFromBrowser((FileBrowserView) params[0], (FileEntry) params[1]);
            }
        };
    }

    /**
     * params holds the view, the file and the stream writer, in that order.
     */
    public static Dispatcher<FileBrowserPresenter, FileBrowserView> showFileWithOption(FileEntry file, FileBrowserPresenter.StreamWriter source) {
        return new Dispatcher<FileBrowserPresenter, FileBrowserView>(FileBrowserPresenter.class, FileBrowserView.class, file, source) {
            @Override public void handle(FileBrowserPresenter presenter, Object[] params) {
                presenter.exportFromUri((FileBrowserView) params[0], (FileEntry) params[1], (FileBrowserPresenter.StreamWriter) params[2]);
            }
        };
    }

    /**
     * The folder arrives as params[1] and goes to uploadFromIntent.
     */
    public static Dispatcher<FileBrowserPresenter, FileBrowserView> showFolder(FolderEntry folder) {
        return new Dispatcher<FileBrowserPresenter, FileBrowserView>(FileBrowserPresenter.class, FileBrowserView.class, folder) {
            @Override public void handle(FileBrowserPresenter presenter, Object[] params) {
                presenter.uploadFromIntent((FileBrowserView) params[0], (FolderEntry) params[1]);
            }
        };
    }

    public static Dispatcher<FileBrowserPresenter, FileBrowserView> showFolderDetails(FolderEntry folder) {
        return new Dispatcher<FileBrowserPresenter, FileBrowserView>(FileBrowserPresenter.class, FileBrowserView.class, folder) {
            @Override public void handle(FileBrowserPresenter presenter, Object[] params) {
                presenter.moveFolderFromBrowser((FileBrowserView) params[0], (FolderEntry) params[1]);
            }
        };
    }

    /**
     * Raw ArrayList, passed through unchecked. The element type is whatever the caller put in.
     */
    public static Dispatcher<ShareFilesPresenter, FileBrowserView> showList(ArrayList sources) {
        return new Dispatcher<ShareFilesPresenter, FileBrowserView>(ShareFilesPresenter.class, FileBrowserView.class, sources) {
            @Override public void handle(ShareFilesPresenter presenter, Object[] params) {
                presenter.showList((FileBrowserView) params[0], (ArrayList) params[1]);
            }
        };
    }

    /**
     * No arguments besides the view, so handle reads only params[0].
     */
    public static Dispatcher<ShareFilesPresenter, FileBrowserView> showStatus() {
        return new Dispatcher<ShareFilesPresenter, FileBrowserView>(ShareFilesPresenter.class, FileBrowserView.class) {
            @Override public void handle(ShareFilesPresenter presenter, Object[] params) {
                presenter.showStatus((FileBrowserView) params[0]);
            }
        };
    }

    public static Dispatcher<ShareFilesPresenter, FileBrowserView> hideStatus() {
        return new Dispatcher<ShareFilesPresenter, FileBrowserView>(ShareFilesPresenter.class, FileBrowserView.class) {
            @Override public void handle(ShareFilesPresenter presenter, Object[] params) {
                presenter.hideStatus((FileBrowserView) params[0]);
            }
        };
    }
}
