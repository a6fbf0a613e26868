/*
 * Lists downloadable wallpaper videos from a remote JSON feed in a two-column grid and hands the
 * chosen video's URL back to the activity that started it. onCreate sets up the grid and fires one
 * tagged OkGo GET request. Its success callback parses the body with fastjson into ShowListBean
 * and only then builds the adapter and registers this activity as its click listener. A tap puts
 * the item's video URL into the result and closes the screen. onDestroy cancels the request by the
 * same tag.
 */
package com.example.zhou.livewallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.zhou.livewallpaper.R;
import com.example.zhou.livewallpaper.adapter.NetVideoAdapter;
import com.example.zhou.livewallpaper.bean.ShowListBean;
import com.example.zhou.livewallpaper.utils.NavigationBarUtil;
import com.kongzue.titlebar.TitleBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

public class NetworkVideoActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemClickListener {
    private TitleBar titleBar;
    private RecyclerView rv;
    private NetVideoAdapter adapter;
    /**
     * Holds the parsed list; it stays null until a response with a nonzero count arrives.
     */
    private List<ShowListBean.ListBean> listBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_video);
        // The root content view is passed to NavigationBarUtil only on devices where it reports a
        // navigation bar.
        if (NavigationBarUtil.hasNavigationBar(this)) {
                        NavigationBarUtil.initActivity(findViewById(android.R.id.content));
        }
        titleBar=findViewById(R.id.net_video_titlebar);
        rv=findViewById(R.id.net_video_rv);
        rv.setLayoutManager(new GridLayoutManager(this,2));
        requestNetVideo();
    }

    private void requestNetVideo() {
        // The "netVideo" tag ties this request to cancelTag in onDestroy, so a reply still pending
        // when the activity is destroyed is cancelled.
        OkGo.<String>get("http://wallpaper.example/livewallpaper.cc")
                .tag("netVideo")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        ShowListBean showListBean=JSONObject.parseObject(result,ShowListBean.class);
                        // A count of 0 sets no adapter and the grid stays empty. Because the click
                        // listener is attached here, taps cannot reach onItemClick before data has
                        // arrived.
                        if(showListBean.getCount() !=0){
                            listBeans = showListBean.getList();
                            adapter=new NetVideoAdapter(NetworkVideoActivity.this,R.layout.item_net_video,listBeans);
                            rv.setAdapter(adapter);
                            adapter.setOnItemClickListener(NetworkVideoActivity.this);
                        }
                    }


                    @Override
                    public void onError(Response<String> response) {
                        // Failures only reach the base callback, so the screen shows an empty grid
                        // and no message.
                        super.onError(response);
                    }
                });

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read from the adapter's own data at the tapped position, so it matches the
        // cell that was displayed.
        ShowListBean.ListBean bean = (ShowListBean.ListBean) adapter.getData().get(position);
        Intent intent = new Intent();
        // The caller reads the URL under "video_url" with RESULT_OK. Leaving with Back sets no
        // result, so the caller gets the default RESULT_CANCELED.
        intent.putExtra("video_url",bean.getVideo());
        setResult(RESULT_OK,intent);
        finish();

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
        OkGo.getInstance().cancelTag("netVideo");
    }

}
