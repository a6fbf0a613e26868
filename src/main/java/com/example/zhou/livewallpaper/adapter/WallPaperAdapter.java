/*
 * Binds each WallPaperBean to a cell that holds only an image, which Glide loads from the bean's
 * getData value. No text is set, and BaseQuickAdapter calls convert once for each bound item.
 */
package com.example.zhou.livewallpaper.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.zhou.livewallpaper.R;
import com.example.zhou.livewallpaper.bean.WallPaperBean;

import java.util.List;

public class WallPaperAdapter extends BaseQuickAdapter<WallPaperBean,BaseViewHolder>{
    private Context mContext;

    public WallPaperAdapter(Context context, int layoutResId, @Nullable List<WallPaperBean> data) {
        super(layoutResId, data);
        mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, WallPaperBean item) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.more2)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // These are the same placeholder and disk-cache options as the show-list rows. Glide
        // clears any earlier request on a reused ImageView before starting this one, so a recycled
        // cell does not show the previous item's image.
        Glide.with(mContext)
                .load(item.getData())
                .apply(options)
                .into((ImageView)helper.getView(R.id.item_wp_image));
    }
}
