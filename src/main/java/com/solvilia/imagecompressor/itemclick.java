/*
 * Click listener for one row of ResizerImageAdapter. It reports the row's item and position to
 * adapterClick, records that position as selected, and redraws every row so the highlight can
 * move.
 */
package com.solvilia.imagecompressor;

import android.util.Log;
import android.view.View;

public class itemclick implements View.OnClickListener{
    public final int position;
    public final ResizerImageAdapter resizerImageAdapter;

    public itemclick(ResizerImageAdapter resizerImageAdapter, int position) {
        this.resizerImageAdapter = resizerImageAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Log.d("TAG", "onClick: "+position);
        // The listener runs before selectedPosition changes, so during the callback the adapter
        // still holds the earlier selection.
        this.resizerImageAdapter.adapterClick.click(this.resizerImageAdapter.arrayList.get(this.position),this.position);
        this.resizerImageAdapter.selectedPosition=this.position;
        this.resizerImageAdapter.notifyDataSetChanged();
    }
}
