/*
 * Shows a list of pending uploads in a RecyclerView, each with a type icon, its name and an
 * optional error line. setFiles swaps the list object wholesale and redraws. The list is held by
 * reference and getFiles returns that same object, so changes made through it show only after the
 * next setFiles or notify.
 */
package de.sydevia.tresor.presentation.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.sydevia.tresor.presentation.files.FileType;
import de.sydevia.tresor.presentation.model.PendingUpload;
import de.web.mobile.android.tresor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files to be shared: icon, name and, below it, the mark the presenter put in the
 * pending upload's error field (duplicate, invalid or conflicting name).
 */
public class SharedFilesAdapter extends RecyclerView.Adapter<SharedFilesAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount and binding work before setFiles is first called.
     */
    private List<PendingUpload> files = new ArrayList<>();

    public void setFiles(List<PendingUpload> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    public List<PendingUpload> getFiles() {
        return files;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shared_file, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PendingUpload file = files.get(position);
        holder.icon.setImageResource(FileType.fromFileName(file.getFilename()).getIconRes());
        holder.name.setText(file.getFilename());
        holder.error.setText(file.getError());
        // The error line is hidden when null so the row has no empty gap; visibility is set on
        // every bind because holders are reused.
        holder.error.setVisibility(file.getError() == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView error;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.share_files_file_icon);
            name = itemView.findViewById(R.id.tv_file_name);
            error = itemView.findViewById(R.id.share_files_file_error);
        }
    }
}
