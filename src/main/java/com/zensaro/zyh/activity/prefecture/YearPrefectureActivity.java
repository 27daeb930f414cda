/*
 * Requests the list from the server when the screen opens and fills a vertical two-column grid
 * through IndexGoodsAdapter. initData builds the grid and the adapter, then loads; setIndexGoods
 * appends the results and notifies the adapter. A non-1 code, a null bean or an empty list shows
 * the error layout over the recycler, while a network failure only shows a toast.
 */
package com.zensaro.zyh.activity.prefecture;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zensaro.zyh.R;
import com.zensaro.zyh.adapter.IndexGoodsAdapter;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.HomeIndexGoodsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Goods from packGoods, shown two per row.
 */
public class YearPrefectureActivity extends BaseActivity {

    private TextView toolbar_title, toolbar_back;
    private RecyclerView recycler;
    private IndexGoodsAdapter indexGoodsAdapter;
    /**
     * Shared by reference with the adapter; the grid changes only through edits to this list
     * followed by notifyDataSetChanged.
     */
    private List<HomeIndexGoodsBean.DataBean> indexGoodsList = new ArrayList<>();

    @Override
    protected int layout() {
        return R.layout.activity_year_prefecture;
    }

    @Override
    protected void initView() {
        toolbar_title = findViewById(R.id.toolbar_title);
        recycler = findViewById(R.id.recycler);
        toolbar_back = findViewById(R.id.toolbar_back);
    }

    @Override
    protected void initData() {
        toolbar_title.setText("598专区");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(gridLayoutManager);
        indexGoodsAdapter = new IndexGoodsAdapter(context, R.layout.item_home_indexgoods, indexGoodsList);
        recycler.setAdapter(indexGoodsAdapter);
        getIndexGoods();
    }

    private void getIndexGoods() {
        canErrorLayout();
        // Cleared up front so a repeated load does not duplicate items.
        indexGoodsList.clear();
        OkGoUtils.init(this)
                .url("https://api.example/api/goods/packGoods")
                .doGet(new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.optInt("code");
                            // Only code 1 counts as success; any other code goes straight to the
                            // error layout without parsing the goods.
                            if (code == 1) {
                                HomeIndexGoodsBean bean = new Gson().fromJson(response, HomeIndexGoodsBean.class);
                                setIndexGoods(bean);
                            } else {
                                createErrorLayout(recycler);
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * The bean reaches the list only when its data array has at least one entry, e.g. 4 entries
     * make two rows; a null bean or an empty or missing array shows the error layout.
     */
    private void setIndexGoods(HomeIndexGoodsBean bean) {
        if (bean != null) {
            List<HomeIndexGoodsBean.DataBean> list = bean.getData();
            if (list != null && list.size() > 0) {
                indexGoodsList.addAll(list);
                indexGoodsAdapter.notifyDataSetChanged();
            } else createErrorLayout(recycler);
        } else createErrorLayout(recycler);
    }

    @Override
    protected void initListener() {
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
