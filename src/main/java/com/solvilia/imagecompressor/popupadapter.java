/*
 * Shows a list of strings in a RecyclerView, one inflated row per entry, and passes row taps to a
 * caller-supplied listener. The adapter holds the caller's list itself, so later edits to it
 * appear only after a notify call.
 */
package com.solvilia.imagecompressor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class popupadapter extends RecyclerView.Adapter<popupadapter.listholder> {

    public ArrayList<String> arrayList;
    /**
     * The constructor leaves this null, so assign it before any row is tapped, because the click
     * handler calls it without a check.
     */
    public OnItemClickListener listener;

    // Notified with the clicked position and the backing list
    public interface OnItemClickListener {
        void onItemClick(int position, ArrayList<String> arrayList);
    }

    public popupadapter(ArrayList<String> arrayList) {
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public listholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_spinner_single_item,parent,false);
        return new listholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull listholder holder, final int position) {
        holder.text.setText(arrayList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This position is the one captured when the row was bound, not re-read at tap
                // time.
                listener.onItemClick(position,arrayList);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return arrayList.size();
    }

    public class listholder extends RecyclerView.ViewHolder{
        TextView text;
        public listholder(@NonNull View itemView) {
            super(itemView);
            // Finds the text view once per holder, so binding reuses it.
            text = itemView.findViewById(R.id.text_main);
        }
    }
}
