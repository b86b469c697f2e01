/*
 * Click listener holding an adapter, a row position and a format; its onClick does nothing.
 */
package com.solvilia.imagecompressor;

import android.view.View;

public class listclick implements View.OnClickListener {
    public final list list;
    public final int position;
    public final listadapter adapter;

    public listclick(listadapter adapter, int position, list list) {
        this.adapter = adapter;
        this.position = position;
        this.list=list;
    }

    @Override
    public void onClick(View v) {

    }
}
