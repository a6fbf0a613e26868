/*
 * Loads the wallpaper list with OkGo and shows each entry's preview picture in a two-column grid.
 * The request is tagged so onDestroy can cancel it, and the adapter is set only once a response
 * with a non-zero count has been parsed.
 */
package com.example.zhou.livewallpaper.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.zhou.livewallpaper.R;
import com.example.zhou.livewallpaper.adapter.WallPaperAdapter;
import com.example.zhou.livewallpaper.bean.ShowListBean;
import com.example.zhou.livewallpaper.bean.WallPaperBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐壁纸: the preview pictures of the wallpaper list in a two-column grid.
 */
public class WallpaperActivity extends AppCompatActivity {
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        recyclerView = findViewById(R.id.wp_rv);
        // The 2 sets the number of grid columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The tag lets onDestroy cancel this request by name.
        OkGo.<String>get("https://api.example/wallpaper_list.cc")
                .tag("wallpaper")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // fastjson maps the body onto ShowListBean through its setters; fields
                        // missing from the JSON stay at 0 or null.
                        ShowListBean showListBean = JSONObject.parseObject(response.body(), ShowListBean.class);
                        // A count of 0 leaves the grid with no adapter, so nothing is shown.
                        if (showListBean.getCount() != 0) {
                            List<WallPaperBean> wallPaperBeans = new ArrayList<>();
                            for (ShowListBean.ListBean listBean : showListBean.getList()) {
                                // Only the preview address is kept; the id, title and video of
                                // each entry are dropped here.
                                wallPaperBeans.add(new WallPaperBean(listBean.getPreview()));
                            }
                            // The adapter is created once with the full list, after the response
                            // arrives.
                            recyclerView.setAdapter(new WallPaperAdapter(WallpaperActivity.this, R.layout.item_wallpaper, wallPaperBeans));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request is only logged, and the grid stays empty.
                        Logger.e("请求失败!");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request keeps its callback from touching the views of a destroyed
        // activity.
        OkGo.getInstance().cancelTag("wallpaper");
    }
}
