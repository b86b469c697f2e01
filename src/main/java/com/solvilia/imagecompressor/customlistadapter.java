package com.solvilia.imagecompressor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows each list entry's value (jpg, png, webp, jpeg) in layout_spinner_single_item. It sets no
 * click handlers on the rows.
 */
public class customlistadapter extends RecyclerView.Adapter<customlistadapter.listholder> {
    popup popup;
    List<list> values;

    /**
     * Keeps the given list by reference. Later changes to it appear only after a notify call on
     * this adapter.
     */
    public customlistadapter(List<list> values) {
        this.values = values;
    }

    @NonNull
    @Override
    public customlistadapter.listholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_spinner_single_item, parent, false);
        listholder vh = new listholder(v);
        return vh;
    }




    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final listholder holder, final int position) {
        final list i = values.get(position);

        holder.text.setText(i.value);

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return values.size();
    }

    // Provide a reference to the views for each data item
    public class listholder extends RecyclerView.ViewHolder {
        TextView text;

        public listholder(View v) {
            super(v);
           // layout_spinner_single_item must contain R.id.text_main, or setText in
           // onBindViewHolder fails.
           text = v.findViewById(R.id.text_main);


        }
    }

}
