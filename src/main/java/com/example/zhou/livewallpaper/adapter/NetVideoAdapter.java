package com.example.zhou.livewallpaper.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.example.zhou.livewallpaper.bean.ShowListBean;

import java.util.List;

/**
 * The network videos of NetworkVideoActivity, each row bound as ShowListAdapter binds it.
 */
public class NetVideoAdapter extends ShowListAdapter {

    public NetVideoAdapter(Context context, int layoutResId, @Nullable List<ShowListBean.ListBean> data) {
        super(context, layoutResId, data);
    }
}
