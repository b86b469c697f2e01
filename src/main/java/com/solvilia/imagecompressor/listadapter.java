package com.solvilia.imagecompressor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Same rows as customlistadapter, but each row also gets a click handler tied to popup.
 */
public class listadapter extends RecyclerView.Adapter<listadapter.listholder> {
    popup popup;
    list selectedFormat;
    List<list> values;

    public listadapter(List<list> values) {
        this.values = values;
    }

    @NonNull
    @Override
    public listadapter.listholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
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
        // A new listener is set on every bind, replacing the one a recycled row had before.
        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts only when selectedFormat is set. popup must then be non-null too,
                        // because it is dereferenced right away.
                        if (selectedFormat != null) {

                            popup.dismiss();
                            // Turns album_toggle back to 0 degrees over 200 ms after the popup
                            // closes.
                            popup.compressorActivity.findViewById(R.id.album_toggle).animate().rotation(0.0f).setDuration(200)
                                    .start();
                        }
                    }
                });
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
            text = v.findViewById(R.id.text_main);


        }
    }

}
