/*
 * Binds each ShowListBean.ListBean to a row, showing its title as text and loading its preview
 * image into the row's ImageView with Glide. BaseQuickAdapter inflates the given layout and calls
 * convert once for each bound item, and the stored context drives each Glide request.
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
import com.example.zhou.livewallpaper.bean.ShowListBean;

import java.util.List;

public class ShowListAdapter extends BaseQuickAdapter<ShowListBean.ListBean,BaseViewHolder> {
    private Context mContext;

    public ShowListAdapter(Context context, int layoutResId, @Nullable List<ShowListBean.ListBean> data) {
        super(layoutResId, data);
        mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShowListBean.ListBean item) {
        helper.setText(R.id.item_rv_text,item.getTitle());
        // Options are rebuilt on every bind. The placeholder drawable fills the ImageView until
        // the preview arrives, and ALL caching keeps both the downloaded original and the resized
        // result on disk, so a row bound again can be served from disk.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.more2)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext)
                .load(item.getPreview())
                .apply(options)
                .into((ImageView) helper.getView(R.id.item_rv_image));
    }


}
