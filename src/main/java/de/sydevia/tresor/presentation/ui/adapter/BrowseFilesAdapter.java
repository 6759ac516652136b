/*
 * Feeds a RecyclerView with the entries of one folder and lets callers add, replace or remove
 * entries and attach or clear a transfer progress per entry. A full replacement or an added entry
 * re-sorts the list with EntryComparator before notifying, while removals and progress changes
 * only notify, since they cannot break the order. Progress lives in a map keyed by the entry
 * itself, so lookups rely on BrowserEntry equality and hashing; replacing or removing an entry
 * also drops its progress. Bound rows show size and age, or else the progress text, and forward
 * clicks and long clicks to the listener unless the progress stage is not selectable.
 */
package de.sydevia.tresor.presentation.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.sydevia.tresor.common.Optional;
import de.sydevia.tresor.presentation.files.FileSizeFormatter;
import de.sydevia.tresor.presentation.files.FileType;
import de.sydevia.tresor.presentation.files.RelativeTimeFormatter;
import de.sydevia.tresor.presentation.model.BrowserEntry;
import de.sydevia.tresor.presentation.model.FileEntry;
import de.sydevia.tresor.presentation.model.TransferProgress;
import de.sydevia.tresor.presentation.model.sort.EntryComparator;
import de.web.mobile.android.tresor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The entries of one folder, kept in EntryComparator order. An entry may carry a transfer
 * progress, shown instead of its size and age.
 */
public class BrowseFilesAdapter extends RecyclerView.Adapter<BrowseFilesAdapter.EntryHolder> {

    public interface OnEntryClickListener {
        void onEntryClicked(BrowserEntry entry);

        void onEntryOptionsClicked(BrowserEntry entry);
    }

    /**
     * Backs the adapter positions; onBindViewHolder reads it by index, so every change to it must
     * be followed by a notify.
     */
    private final List<BrowserEntry> entries = new ArrayList<>();
    /**
     * A progress is found for any entry equal to its key, and setProgress stores keys even for
     * entries that are not in the list.
     */
    private final Map<BrowserEntry, TransferProgress> progress = new HashMap<>();
    private final FileSizeFormatter sizeFormatter;
    private final RelativeTimeFormatter timeFormatter;
    /**
     * Must be set before any row is clicked, because the click handlers call it without a null
     * check.
     */
    private OnEntryClickListener listener;

    public BrowseFilesAdapter(Context context) {
        this.sizeFormatter = new FileSizeFormatter(context);
        this.timeFormatter = new RelativeTimeFormatter(context);
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        this.listener = listener;
    }

    public List<BrowserEntry> getEntries() {
        // Hands out a copy, so callers cannot reorder or change the sorted list behind the
        // adapter's back.
        return new ArrayList<>(entries);
    }

    public void setEntries(List<BrowserEntry> newEntries) {
        // Progress is kept here, so entries equal to earlier ones still show their progress after
        // a reload.
        entries.clear();
        entries.addAll(newEntries);
        sortAndNotify();
    }

    /**
     * Replaces the equal entry, or adds the entry when there is none. A renamed entry carries its
     * old name as metadata; the entry of that name is replaced.
     */
    public void putEntry(BrowserEntry entry) {
        // Iterates over a copy because matching entries are removed from the list during the loop.
        // For example, an entry named b.txt whose metadata is a.txt removes a.txt and its
        // progress, and then b.txt is added.
        for (BrowserEntry existing : new ArrayList<>(entries)) {
            if (existing.getName().equals(entry.getMetadata())) {
                entries.remove(existing);
                progress.remove(existing);
            }
        }
        // Drops an equal entry so the list never holds it twice; the new object takes its place
        // and is then sorted into position.
        entries.remove(entry);
        progress.remove(entry);
        entries.add(entry);
        sortAndNotify();
    }

    public void removeEntry(BrowserEntry entry) {
        // Removing an element keeps the remaining order valid, so no re-sort is needed.
        entries.remove(entry);
        progress.remove(entry);
        notifyDataSetChanged();
    }

    /** A null progress clears the entry's progress. */
    public void setProgress(BrowserEntry entry, TransferProgress transferProgress) {
        // The row's position is not looked up, so every row is redrawn to show the change.
        if (transferProgress == null) {
            progress.remove(entry);
        } else {
            progress.put(entry, transferProgress);
        }
        notifyDataSetChanged();
    }

    private void sortAndNotify() {
        // Sorts in place; every row is redrawn because any position may have moved.
        Collections.sort(entries, (Comparator) new EntryComparator());
        notifyDataSetChanged();
    }

    @Override
    public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, since
        // RecyclerView adds rows itself.
        return new EntryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_browse_files_node, parent, false));
    }

    @Override
    public void onBindViewHolder(EntryHolder holder, int position) {
        holder.bind(entries.get(position));
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    class EntryHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView name;
        private final TextView details;

        EntryHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_node_icon);
            name = itemView.findViewById(R.id.tv_node_name);
            details = itemView.findViewById(R.id.tv_node_details);
        }

        void bind(final BrowserEntry entry) {
            name.setText(entry.getName());
            // Folders always get the folder icon, and files get the icon of the type derived from
            // their name.
            icon.setImageResource(entry.isFolder() ? R.drawable.ic_folder : FileType.fromFileName(entry.getName()).getIconRes());
            TransferProgress entryProgress = progress.get(entry);
            // A progress, when present, takes the place of the size and age details.
            details.setText(entryProgress != null ? progressText(entryProgress) : detailsText(entry));
            // An entry being moved or deleted takes no clicks.
            boolean clickable = entryProgress == null || entryProgress.getStage().isSelectable();
            // Listeners are set anew on every bind because holders are reused; setting null
            // removes a listener left from the entry shown before.
            itemView.setOnClickListener(!clickable ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEntryClicked(entry);
                }
            });
            itemView.setOnLongClickListener(!clickable ? null : new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onEntryOptionsClicked(entry);
                    // Returning true consumes the long click, so no normal click follows it.
                    return true;
                }
            });
        }

        private String progressText(TransferProgress entryProgress) {
            // Falls back to the generic wait text when the stage has no label of its own.
            String label = itemView.getContext().getString(entryProgress.getStage().getLabelRes().orElse(R.string.progress_please_wait));
            // A percent of 42 gives the label followed by " 42%"; a negative percent such as -1
            // gives the label alone.
            return entryProgress.getPercent() < 0 ? label : label + " " + entryProgress.getPercent() + "%";
        }

        private String detailsText(BrowserEntry entry) {
            // Folders and any other non-file entries show no details line text.
            if (!(entry instanceof FileEntry)) {
                return "";
            }
            FileEntry file = (FileEntry) entry;
            Optional<String> size = sizeFormatter.format(file.getSize());
            Optional<String> age = timeFormatter.formatAge(file.getModified());
            // Both parts present gives "size, age"; only one present gives that part alone;
            // neither gives an empty string.
            if (size.isPresent() && age.isPresent()) {
                return size.get() + ", " + age.get();
            }
            return size.orElse(age.orElse(""));
        }
    }
}
