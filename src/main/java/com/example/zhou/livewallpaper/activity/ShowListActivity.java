/*
 * Fetches a wallpaper list over HTTP, shows it as a two-column grid and opens TestActivity for the
 * tapped item. initData sends an OkGo GET tagged "showlist", parses the body with fastjson into
 * ShowListBean and, when the count is nonzero, builds a ShowListAdapter over its list and
 * registers this activity as the item click listener. onItemClick forwards the item's video URL,
 * preview URL and id as extras. onDestroy cancels the request by the same tag and releases the
 * banner shown at the bottom.
 */
package com.example.zhou.livewallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.zhou.livewallpaper.AdsView;
import com.example.zhou.livewallpaper.R;
import com.example.zhou.livewallpaper.adapter.ShowListAdapter;
import com.example.zhou.livewallpaper.bean.ShowListBean;
import com.example.zhou.livewallpaper.utils.NavigationBarUtil;
import com.kongzue.titlebar.TitleBar;
import com.kongzue.titlebar.interfaces.OnRightButtonPressed;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;

import java.util.List;

public class ShowListActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemClickListener {
    private TitleBar titleBar;
    /**
     * Holds the items from the last successful response and stays null until one arrives.
     */
    private List<ShowListBean.ListBean> listBeanList;
    private RecyclerView recyclerView;
    /**
     * Created only inside onSuccess, so a click can reach onItemClick only after a nonzero-count
     * response has filled the grid.
     */
    private ShowListAdapter mAdapter;
    LinearLayout ll_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_list);
        // The content view is passed to NavigationBarUtil only on devices it reports as having a
        // navigation bar.
        if (NavigationBarUtil.hasNavigationBar(this)) {
                NavigationBarUtil.initActivity(findViewById(android.R.id.content));
        }
        titleBar = findViewById(R.id.bar_main_showlist);
        recyclerView = findViewById(R.id.show_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // Runs after recyclerView is looked up, because the response callback assigns the adapter
        // to it.
        initData();

        titleBar.setOnRightButtonPressed(new OnRightButtonPressed() {

            @Override
            public void onRightButtonPressed(View v) {
                Logger.e("点击了右侧按钮");

            }
        });

        ll_ad = findViewById(R.id.ll_ad);
        AdsView.showBanner2(ll_ad,ShowListActivity.this);
    }

    private void initData() {
        // The tag "showlist" must match the one cancelled in onDestroy.
        OkGo.<String>get("https://api.example/wallpaper_list.cc")
                .tag("showlist")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //成功之后在这里展示
                        ShowListBean showListBean = JSONObject.parseObject(response.body(),ShowListBean.class);

                        // A zero count leaves the grid without an adapter and logs nothing, so the
                        // screen stays empty.
                        if(showListBean.getCount()!= 0){
                            Logger.e("请求成功");
                            listBeanList = showListBean.getList();

                            mAdapter = new ShowListAdapter(ShowListActivity.this, R.layout.item_show_rv, listBeanList);
                            recyclerView.setAdapter(mAdapter);
                            mAdapter.setOnItemClickListener(ShowListActivity.this);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Logger.e("请求失败!");
                    }
                });
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's data, the same list that was handed to
        // ShowListAdapter.
        ShowListBean.ListBean listBean = mAdapter.getData().get(position);
        Bundle bundle = new Bundle();
        // These three keys must match the ones TestActivity.initData reads.
        bundle.putString("video_url",listBean.getVideo());
        bundle.putString("image_url",listBean.getPreview());
        bundle.putInt("_id",listBean.getId());
        startActivity(new Intent(this,TestActivity.class).putExtras(bundle));
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request keeps its callback from touching this activity's views
        // after they are gone.
        OkGo.getInstance().cancelTag("showlist");
        AdsView.destroyBanner2();
   }
}
