/*
 * PopupWindow that lists strings in a vertical RecyclerView backed by popupadapter. The list
 * passed in is shared with the adapter rather than copied here. compressorActivity is not set by
 * the constructor, and listadapter reads it after dismissing the popup, so a caller must assign it
 * first.
 */
package com.solvilia.imagecompressor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class popup extends PopupWindow {

    public Context context;
    public ArrayList<String> arrayList;
    public RecyclerView recyclerView;
    public popupadapter popupadapter;
    public CompressorActivity compressorActivity;

    public popup(Context context, ArrayList<String> arrayList) {
        super(context);

        this.context = context;
        this.arrayList = arrayList;
        View v = LayoutInflater.from(context).inflate(R.layout.layout_popupspinner, null);
        recyclerView = v.findViewById(R.id.ry_popuplist);
        // Fixed size tells the RecyclerView that item changes do not resize it.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
        popupadapter =new popupadapter(this.arrayList);
        recyclerView.setAdapter(popupadapter);
        // The inflated view becomes the popup's content; size and anchor are left to the caller.
        setContentView(v);
    }

}
