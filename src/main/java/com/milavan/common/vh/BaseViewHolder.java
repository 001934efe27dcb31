/*
 * RecyclerView view holder base that looks up child views of its item view, with the cast type
 * inferred from the caller.
 */
package com.milavan.common.vh;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected   <T> T findViewById(@IdRes int id) {
        return (T) itemView.findViewById(id);
    }
}
