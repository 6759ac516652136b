/*
 * Builds one Dispatcher per permission request, holding the owner presenter class, the
 * PermissionResult type and the arguments the request needs later. When the result arrives,
 * handle() gets the presenter and an Object array and casts each entry back to the parameter type
 * of the matching presenter method. Three methods target FileBrowserPresenter and one targets
 * ShareFilesPresenter.
 */
package de.sydevia.tresor.presentation.filebrowser;

import de.sydevia.tresor.screen.Dispatcher;
import de.sydevia.tresor.presentation.model.FileEntry;
import de.sydevia.tresor.presentation.model.FolderEntry;
import de.sydevia.tresor.presentation.result.PermissionResult;

import java.util.ArrayList;

/** Creates dispatchers that forward a permission result together with the stored arguments to a presenter method. */
class PermissionResultDispatchers {
    /**
     * In handle, args[0] is always the PermissionResult, followed by the stored arguments in
     * constructor order (uri, file, writer). Reordering them here means changing the casts too.
     */
    public static Dispatcher<FileBrowserPresenter, PermissionResult> exportToUri(final String uri, final FileEntry file, final FileBrowserPresenter.StreamWriter writer) {
        return new Dispatcher<FileBrowserPresenter, PermissionResult>(FileBrowserPresenter.class, PermissionResult.class, uri, file, writer) {
            @Override
            public void handle(FileBrowserPresenter owner, Object[] args) {
                // The casts are only checked at runtime. If the stored order and these indices
                // drift apart, a ClassCastException is thrown when the result is delivered, not
                // when the dispatcher is created. A null uri, file or writer passes the cast and
                // reaches the presenter as null.
                owner.exportToUri((PermissionResult) args[0], (String) args[1], (FileEntry) args[2], (FileBrowserPresenter.StreamWriter) args[3]);
            }
        };
    }

    /**
     * args[0] is the result, args[1] is the file and args[2] is the writer, matching the
     * constructor arguments.
     */
    public static Dispatcher<FileBrowserPresenter, PermissionResult> downloadToDirectory(final FileEntry file, final FileBrowserPresenter.StreamWriter writer) {
        return new Dispatcher<FileBrowserPresenter, PermissionResult>(FileBrowserPresenter.class, PermissionResult.class, file, writer) {
            @Override
            public void handle(FileBrowserPresenter owner, Object[] args) {
                // The same cast rule as exportToUri applies, with the file at index 1 and the
                // writer at index 2.
                owner.downloadToDirectory((PermissionResult) args[0], (FileEntry) args[1], (FileBrowserPresenter.StreamWriter) args[2]);
            }
        };
    }

    /**
     * The raw ArrayList is stored and cast back without an element type, so handle does not check
     * what the list contains.
     */
    public static Dispatcher<ShareFilesPresenter, PermissionResult> shareFiles(final ArrayList files) {
        return new Dispatcher<ShareFilesPresenter, PermissionResult>(ShareFilesPresenter.class, PermissionResult.class, files) {
            @Override
            public void handle(ShareFilesPresenter owner, Object[] args) {
                // The list reaches the presenter as a raw ArrayList, so a wrong element type only
                // shows up where the presenter reads an element.
                owner.onPermissionResult((PermissionResult) args[0], (ArrayList) args[1]);
            }
        };
    }

    /**
     * args[0] is the result and args[1] is the parent folder.
     */
    public static Dispatcher<FileBrowserPresenter, PermissionResult> pickUploadFiles(final FolderEntry parent) {
        return new Dispatcher<FileBrowserPresenter, PermissionResult>(FileBrowserPresenter.class, PermissionResult.class, parent) {
            @Override
            public void handle(FileBrowserPresenter owner, Object[] args) {
                // Only the parent folder is stored. The files to upload are not part of this
                // dispatcher.
                owner.pickUploadFiles((PermissionResult) args[0], (FolderEntry) args[1]);
            }
        };
    }

}
