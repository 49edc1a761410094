/*
 * Shows the picked images in a RecyclerView grid followed by one extra add tile. getItemCount is
 * the list size plus one, and getItemViewType marks the position equal to the size as TYPE_CAMERA,
 * which onBindViewHolder draws as the add button. Every other position shows an image with a
 * delete button. Deletions edit the list in place, and replaceData installs a new list from
 * outside.
 */
package com.quanorix.android.game.sdk.css.mvp.ticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.quanorix.android.game.imagepicker.bean.ImageItem;
import com.quanorix.android.game.sdk.css.R;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * 添加图片按钮的类型
     */
    public static final int TYPE_CAMERA = 1;

    /**
     * View type of every position that shows an image from the list.
     */
    public static final int TYPE_PICTURE = 2;

    /**
     * replaceData stores the caller's list itself, so the delete buttons remove entries from that
     * same list object.
     */
    private List<ImageItem> list = new ArrayList<>();

    private int mAddIconBackgroundResId;

    private LayoutInflater mInflater;

    private OnItemClickListener mItemClickListener;

    private Context mContext;

    public GridImageAdapter(Context context, int addIconBackgroundResId) {
        mAddIconBackgroundResId = addIconBackgroundResId;
        this.mContext           = context;
        mInflater               = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.jk_css_layout_pick_result_item, parent, false);
        return new ViewHolder(view);
    }

    //最后一个位置显示添加按钮
    private boolean isShowAddItem(int position) {
        // With 3 images the positions run from 0 to 3, and only position 3 is the add tile.
        int size = list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.mImg.setImageResource(R.mipmap.jk_css_ic_add);
            holder.mImg.setBackgroundResource(mAddIconBackgroundResId);
            holder.mImg.setOnClickListener(v -> mItemClickListener.onAddPicClick());
            holder.mIvDel.setVisibility(View.INVISIBLE);
        } else {
            holder.mIvDel.setVisibility(View.VISIBLE);
            holder.mIvDel.setOnClickListener(v -> {
                // The position is read at click time rather than captured at bind, because earlier
                // deletions shift items; the bounds check skips a holder with no position or one
                // past the list's end.
                int adapterPosition = holder.getAbsoluteAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION && list.size() > adapterPosition) {
                    list.remove(adapterPosition);
                    notifyItemRemoved(adapterPosition);
                    // Rebinding from the removed position onward refreshes the positions that the
                    // later items' click handlers will read.
                    notifyItemRangeChanged(adapterPosition, list.size());
                }
            });
            displayImage(list.get(position), holder);
            // The item click handler is attached only if a listener is set at bind time; a
            // listener set later applies only to items bound after that.
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    int adapterPosition = holder.getAbsoluteAdapterPosition();
                    mItemClickListener.onItemClick(v, adapterPosition);
                });
            }
        }
    }

    private void displayImage(ImageItem item, ViewHolder holder) {
        // Videos show their formatted duration, and images hide that label with GONE.
        if (item.isVideo()) {
            holder.tvDuration.setVisibility(View.VISIBLE);
            holder.tvDuration.setText(item.durationFormat);
        }else{
            holder.tvDuration.setVisibility(View.GONE);
        }
        // Picks the image source in order: a non-empty crop URL first, then the Uri, then the
        // plain path.
        if (item.getCropUrl() != null && item.getCropUrl().length() > 0) {
            //有裁剪的优先显示
            Glide.with(mContext).load(item.getCropUrl()).into(holder.mImg);
        } else if (item.getUri() != null){
            //显示原图
            Glide.with(mContext).load(item.getUri()).into(holder.mImg);
        } else {
            //显示原图
            Glide.with(mContext).load(item.path).into(holder.mImg);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ShapeableImageView  mImg;
        ImageView           mIvDel;
        TextView            tvDuration;

        public ViewHolder(View view) {
            super(view);
            mImg       = view.findViewById(R.id.jk_css_pick_result);
            mIvDel     = view.findViewById(R.id.jk_css_pick_delete);
            tvDuration = view.findViewById(R.id.jk_css_pick_video_duration);
        }
    }

    public void replaceData(List<ImageItem> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    public List<ImageItem> getData() {
        // Returns a fresh empty list when list is null, so callers never receive null.
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the add tile, so an empty list still shows one item.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        if (isShowAddItem(position)) {
            type = TYPE_CAMERA;
        } else {
            type = TYPE_PICTURE;
        }
        return type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onAddPicClick();
        void onItemClick(View v, int position);
    }
}
