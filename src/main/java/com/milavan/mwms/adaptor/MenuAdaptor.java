/*
 * RecyclerView adapter that draws icon-and-label rows, each described by a Menu carrying a
 * drawable resource, a name and its own click listener. onBindViewHolder hands the Menu at that
 * position to the holder. The holder's single row listener forwards each tap to whichever Menu was
 * last rendered into it.
 */
package com.milavan.mwms.adaptor;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.common.vh.BaseViewHolder;
import com.milavan.mwms.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MenuAdaptor extends RecyclerView.Adapter<MenuAdaptor.MenuVH> {

    private Context context;
    private List<Menu> list;

    /**
     * Plain data record; onClickListener must be set, because a tap calls it without a null check.
     */
    public static class Menu{
        @DrawableRes
        public int picRes;
        public String name;
        public View.OnClickListener onClickListener;
    }

    class MenuVH extends BaseViewHolder {

        private ImageView pic;
        private TextView text;
        public Menu menu;

        public MenuVH(View view) {
            super(view);
            // The listener is attached once per holder and reads menu at tap time, so a recycled
            // holder forwards taps to the Menu currently bound to it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.onClickListener.onClick(v);
                }
            });
            pic = findViewById(R.id.menu_pic);
            text = findViewById(R.id.menu_label);
        }

        public void render(Menu menu) {
            this.menu = menu;
            // Picasso loads the drawable resource id into the image view instead of a remote url.
            Picasso.with(context).load(menu.picRes).into(pic);
            text.setText(menu.name);
        }
    }

    public MenuAdaptor(Context context, List<Menu> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public MenuVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.app_menu_item, parent, false);
        return new MenuVH(v);
    }

    @Override
    public void onBindViewHolder(MenuVH holder, int position) {
        holder.render(list.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
