/*
 * Its factory methods pair a presenter type with the ActivityResult type and the values the
 * presenter will need later. Each returns a Dispatcher whose handle casts params back and calls
 * one presenter method. The values passed after the two class objects must match the casts in
 * handle, which expects the result first and those values after it in the same order. Changing a
 * factory's arguments therefore means changing its casts too. Four factories target
 * FileBrowserPresenter and three target ShareFilesPresenter.
 */
package de.sydevia.tresor.presentation.filebrowser;

import de.sydevia.tresor.screen.Dispatcher;
import de.sydevia.tresor.presentation.model.FileEntry;
import de.sydevia.tresor.presentation.model.FolderEntry;
import de.sydevia.tresor.presentation.result.ActivityResult;

import java.util.ArrayList;

/**
 * Dispatchers that call presenter methods with the activity result and the given arguments.
 */
class ActivityResultDispatchers {
    /**
     * params[0] is always the activity result, followed by the constructor arguments in the order given. The
     * casts in handle depend on that order.
     */
    public static Dispatcher<FileBrowserPresenter, ActivityResult> moveFileFromBrowser(FileEntry file) {
        return new Dispatcher<FileBrowserPresenter, ActivityResult>(FileBrowserPresenter.class, ActivityResult.class, file) {
            @Override public void handle(FileBrowserPresenter presenter, Object[] params) {
                // A value of the wrong type at params[1] fails with ClassCastException here, when
                // handle runs, not when the dispatcher is created.
                presenter.moveFileFromBrowser((ActivityResult) params[0], (FileEntry) params[1]);
            }
        };
    }

    /**
     * params holds the activity result, the file and the stream writer, in that order.
     */
    public static Dispatcher<FileBrowserPresenter, ActivityResult> exportToDocument(FileEntry file, FileBrowserPresenter.StreamWriter writer) {
        // Swapping file and writer in this constructor call would make the casts at params[1] and
        // params[2] fail.
        return new Dispatcher<FileBrowserPresenter, ActivityResult>(FileBrowserPresenter.class, ActivityResult.class, file, writer) {
            @Override public void handle(FileBrowserPresenter presenter, Object[] params) {
                presenter.exportToDocument((ActivityResult) params[0], (FileEntry) params[1], (FileBrowserPresenter.StreamWriter) params[2]);
            }
        };
    }

    /**
     * The folder arrives as params[1] and goes to uploadFromIntent.
     */
    public static Dispatcher<FileBrowserPresenter, ActivityResult> uploadFromIntent(FolderEntry folder) {
        return new Dispatcher<FileBrowserPresenter, ActivityResult>(FileBrowserPresenter.class, ActivityResult.class, folder) {
            @Override public void handle(FileBrowserPresenter presenter, Object[] params) {
                // The cast is unchecked until handle runs, so a FileEntry passed in by mistake
                // would fail only here.
                presenter.uploadFromIntent((ActivityResult) params[0], (FolderEntry) params[1]);
            }
        };
    }

    public static Dispatcher<FileBrowserPresenter, ActivityResult> moveFolderFromBrowser(FolderEntry folder) {
        // Same shape as moveFileFromBrowser, but with a FolderEntry at params[1].
        return new Dispatcher<FileBrowserPresenter, ActivityResult>(FileBrowserPresenter.class, ActivityResult.class, folder) {
            @Override public void handle(FileBrowserPresenter presenter, Object[] params) {
                presenter.moveFolderFromBrowser((ActivityResult) params[0], (FolderEntry) params[1]);
            }
        };
    }

    /**
     * Raw ArrayList, passed through unchecked. The element type is whatever the caller put in.
     */
    public static Dispatcher<ShareFilesPresenter, ActivityResult> initializeWithFiles(ArrayList files) {
        return new Dispatcher<ShareFilesPresenter, ActivityResult>(ShareFilesPresenter.class, ActivityResult.class, files) {
            @Override public void handle(ShareFilesPresenter presenter, Object[] params) {
                // The cast to raw ArrayList does not check the element types; the presenter
                // receives whatever the list holds.
                presenter.initializeWithFiles((ActivityResult) params[0], (ArrayList) params[1]);
            }
        };
    }

    /**
     * No arguments besides the activity result, so handle reads only params[0].
     */
    public static Dispatcher<ShareFilesPresenter, ActivityResult> initialize() {
        return new Dispatcher<ShareFilesPresenter, ActivityResult>(ShareFilesPresenter.class, ActivityResult.class) {
            @Override public void handle(ShareFilesPresenter presenter, Object[] params) {
                presenter.initialize((ActivityResult) params[0]);
            }
        };
    }

    public static Dispatcher<ShareFilesPresenter, ActivityResult> setDestination() {
        // Like initialize, only the activity result is passed, here to setDestination.
        return new Dispatcher<ShareFilesPresenter, ActivityResult>(ShareFilesPresenter.class, ActivityResult.class) {
            @Override public void handle(ShareFilesPresenter presenter, Object[] params) {
                presenter.setDestination((ActivityResult) params[0]);
            }
        };
    }
}
