/*
 * Binds each path to a recycled row. onBindViewHolder loads a centre-cropped thumbnail with Glide,
 * paints or clears the frame by comparing the row's position with selectedPosition, and sets a
 * fresh itemclick built with this adapter and that position. selectedPosition starts at 0, so the
 * first row is framed unless the owner sets -1 before attaching the adapter.
 */
package com.solvilia.imagecompressor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Thumbnail row for each image path. A tap goes through itemclick, which reports the path and
 * position to adapterClick and moves the coloured frame to selectedPosition.
 */
public class ResizerImageAdapter extends RecyclerView.Adapter<ResizerImageAdapter.ImageHolder> {
    Context context;
    public ArrayList<String> arrayList;
    public AdapterClick adapterClick;
    /**
     * Row drawn with the selection frame; -1 marks none.
     */
    public int selectedPosition = 0;

    public interface AdapterClick {
        void click(String path, int pos);
    }

    public ResizerImageAdapter(Context context, ArrayList<String> arrayList, AdapterClick adapterClick) {
        this.context = context;
        this.arrayList = arrayList;
        this.adapterClick = adapterClick;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resizer_image, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        Glide.with(context).load(arrayList.get(position)).centerCrop().into(holder.thumb);
        if (position == selectedPosition) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.resizer_selected));
        } else {
            // Rows are reused, so the frame must be cleared here, or a recycled row that was
            // framed would keep its frame.
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.itemView.setOnClickListener(new itemclick(this, position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return arrayList == null ? 0 : arrayList.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        ImageView thumb;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so binds skip findViewById.
            thumb = itemView.findViewById(R.id.iv_thumb);
        }
    }
}
