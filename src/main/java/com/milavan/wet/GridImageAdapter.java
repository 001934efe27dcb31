/*
 * Feeds a RecyclerView grid of LocalMedia thumbnails with an add-picture tile. The add tile
 * appears only when the list is null or empty; otherwise the grid shows exactly one tile per
 * entry. Deleting an item clears its path in place, so the entry stays in the list and its tile
 * falls back to the placeholder. Clicking an item saves its holder in mItemHolder, and a later
 * invalidateItem(media) call redraws that tile. Thumbnails load through Glide: http paths load as
 * parsed URIs, while local paths use media.getUri() on Android Q and later and a file Uri on
 * earlier versions.
 */
package com.milavan.wet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.milavan.common.picture.entity.LocalMedia;
import com.milavan.one.hybrid.common.utils.Log;
import com.milavan.umbra.common.util.DensityUtil;
import com.squareup.picasso.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ItemViewHolder> {

    /**
     * Add-picture tile type, returned for the position equal to the list size.
     */
    public static final int TYPE_CAMERA = 1;

    public static final int TYPE_PICTURE = 2;

    protected OnItemClickListener mItemClickListener;
    /**
     * setList stores the caller's list reference and does not call any notify method.
     */
    private List<LocalMedia> list = new ArrayList<>();
    private Context context;
    private LayoutInflater mInflater;
    private onAddPicClickListener mOnAddPicClickListener;
    /**
     * Edge length for the Glide override and centerCrop, which is 100dp in pixels.
     */
    private int PW;//图片显示像素
    /**
     * Decided once, in the constructor.
     */
    private boolean isAndroidQ;

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        this.PW = DensityUtil.dip2px(context, 100);
    }

    @Override
    public int getItemCount() {
        // For example, null or an empty list gives 1, which is only the add tile, and a list of 3
        // gives 3 with no add tile added.
        return list == null || list.size() == 0 ? 1 : list.size();
    }

    /**
     * 判断该位置是否为添加图片项
     */
    private boolean isShowAddItem(int position) {
        // When the list is non-empty, the item count equals the size, so no bound position ever
        // reaches it here.
        int size = list == null || list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share one layout and only differ in what onBindViewHolder sets.
        View view = mInflater.inflate(R.layout.gv_filter_image, parent, false);
        return new ItemViewHolder(view);

    }


    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.mImg.setImageResource(R.mipmap.takephoto_img);
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener comes from the constructor and must not be null once the add
                    // tile can be clicked.
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // INVISIBLE hides the delete control but keeps its space in the layout.
            holder.ll_del.setVisibility(View.INVISIBLE);

        } else {
            final LocalMedia media = list.get(position);
            holder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = holder.getAdapterPosition();
                    // Skips the click when the holder is no longer bound to a position. The
                    // handler clears the media object captured at bind time, and no notify call
                    // follows.
                    if (index != RecyclerView.NO_POSITION) {
                        media.setPath("");
                        holder.mImg.setImageResource(R.mipmap.takephoto_img);
                        holder.ll_del.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // An empty path here hides the delete control with GONE, unlike the INVISIBLE used on
            // the add tile and by the delete handler.
            invalidateItem(holder, media);
            holder.tv_duration.setText(media.getDesc());

            // The click handler is attached only if a listener was set before this bind, so items
            // bound earlier get no handler.
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        // Remembers the clicked tile so invalidateItem(media) can redraw it after
                        // the caller changes the media.
                        mItemHolder = holder;
                        mItemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }
    }

    /**
     * Null until the first item click.
     */
    private ItemViewHolder mItemHolder;

    public void invalidateItem(LocalMedia media) {
        Log.i("milavan", "invalidateItem now" + mItemHolder);
        // Does nothing until some item has been clicked.
        if (mItemHolder == null)
            return;
        Log.i("milavan", "invalidateItem is not null");
        invalidateItem(mItemHolder, media);
    }

    private void invalidateItem(final ItemViewHolder holder, final LocalMedia media) {
        Log.i("milavan", "invalidateItem" + media.getPath());
        // An empty path shows the placeholder image and hides the delete control.
        if (TextUtils.isEmpty(media.getPath())) {
            holder.ll_del.setVisibility(View.GONE);
            holder.mImg.setImageResource(R.mipmap.takephoto_img);
        } else {
            holder.ll_del.setVisibility(View.VISIBLE);
            if (isAndroidQ) {
                // 在 AndroidQ 中，不能够直接访问如媒体，文件等公共目录
                Glide.with(context)
                        .load(media.getPath().startsWith("http") ? Uri.parse(media.getPath()) : media.getUri())
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.takephoto_img)
                                .override(PW, PW)
                                .centerCrop())
                        .into(holder.mImg);
            } else {
                // Before Android Q, a local path is wrapped in a file Uri for Glide.
                Glide.with(context)
                        .load(media.getPath().startsWith("http") ? Uri.parse(media.getPath()) : Uri.fromFile(new File(media.getPath())))
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.takephoto_img)
                                .override(PW, PW)
                                .centerCrop())
                        .into(holder.mImg);
            }
        }

    }

    /**
     * item点击事件
     */
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * The Picasso Callback methods below have empty bodies.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements Callback {
        ImageView mImg;
        LinearLayout ll_del;
        TextView tv_duration;

        public ItemViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
            tv_duration = (TextView) view.findViewById(R.id.tv_duration);
        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onError() {

        }
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }
}
