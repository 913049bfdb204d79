/*
 * Shows every trial report for one product in a pull-to-refresh list. onCreate reads goodsid and
 * derives an item height from the display width. It then calls loadData, which posts to the report
 * endpoint and installs a new adapter with the whole result. Pull-to-refresh reloads at most once
 * a minute, measured from the previous pull. Load-more only reports that nothing further exists.
 */
package com.belrevik.trendydistrict;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.adapter.UseDetailReportAdapter;
import com.belrevik.trendydistrict.bean.AllReportBean;
import com.belrevik.trendydistrict.bean.UseDetailReportContentBean;
import com.belrevik.trendydistrict.pull.XListView;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.TitleBar;
import com.belrevik.trendydistrict.util.Utils;

import java.util.List;

//查看全部试用报告页面
public class AllReportActivity extends Activity implements XListView.IXListViewListener {
    private TitleBar mTitle;
    private XListView mXlistView;
    private int goodsid;
    /**
     * height is width / 1.3 truncated to int, e.g. 1080 px wide gives 830; it is passed to each
     * adapter built in loadData.
     */
    private int width, height;
    /**
     * Time of the previous accepted pull in milliseconds; 0 means no pull has happened yet.
     */
    private long firsttime=0;
    private long currenttime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allreport);
        mTitle = (TitleBar) findViewById(R.id.report_titlebar);
        mXlistView = (XListView) findViewById(R.id.report_listview);
        mXlistView.setPullLoadEnable(true);//开启上拉加载更多
        mXlistView.setXListViewListener(this);
        goodsid = getIntent().getExtras().getInt("goodsid");
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = (int) (width / 1.3);
        loadData(Integer.toString(goodsid));
        mTitle.setTietleBarOnClickListener(new TitleBar.TitleBarOnClickListenr() {
            @Override
            public void rightclick() {
            }

            @Override
            public void leftclick() {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh() {
        mXlistView.getRefreshText().setText(R.string.circle_onrefresh);
        // Only a header height of exactly 100 triggers any loading; other values leave the refresh
        // indicator running.
        if (mXlistView.getRefreshHeight() == 100) {
            if (firsttime==0){
                loadData(Integer.toString(goodsid));
                firsttime=System.currentTimeMillis();
            }else{
                currenttime=System.currentTimeMillis();
                // firsttime is overwritten on every pull, even throttled ones. So pulls at 0 s, 40
                // s and 90 s load only at 0 s: 40 s is within a minute of 0, and 90 s is within a
                // minute of 40.
                if (currenttime-firsttime>60*1000){
                    loadData(Integer.toString(goodsid));
                }else{
                    mXlistView.stopRefresh();
                }
                firsttime=currenttime;
            }

        }

    }

    @Override
    public void onLoadMore() {
        // The endpoint returns all reports at once, so load-more always ends immediately with the
        // no-more text.
        mXlistView.getLoadMoreText().setText("没有更多数据");
        mXlistView.stopLoadMore();
    }

    public void loadData(String id) {
        RequestParams params = new RequestParams();
        // The helper adds its own parameters to params before goods_id is appended.
        Utils.getMd5ResultParams(params);
        params.addQueryStringParameter("goods_id", id);
        GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, "http://www.api-server.example/shopAPI/interface.php?m=Trial&a=allReport", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                mXlistView.stopRefresh();
                Toast.makeText(AllReportActivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                AllReportBean allreport = GetSingleCase.getGsonInstance().fromJson(responseInfo.result, AllReportBean.class);
                if (allreport != null) {
                    if (allreport.getResult() == 1) {
                        List<UseDetailReportContentBean> list = allreport.getContent();
                        // Each successful load replaces the adapter rather than updating the old
                        // one, so the list shows exactly the latest response.
                        mXlistView.setAdapter(new UseDetailReportAdapter(AllReportActivity.this, list, height));
                        mXlistView.stopRefresh();

                    }
                }
            }
        });
    }
}
