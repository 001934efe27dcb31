/*
 * Shows a swipeable gallery of images whose URLs arrive as a JSON string extra, and closes itself
 * when that extra is missing or its list is empty. onCreate inflates the layout and then calls
 * initData. initData parses the "jsonModel" extra with fastjson and takes the "__list" array; if
 * it has entries, it attaches a PicViewPagerAdapter to the ViewPager and a listener that keeps a
 * "current/total" indicator up to date. The adapter caches one ViewHolder per position and loads
 * each URL with Picasso, using the holder as the load callback. test builds a matching payload and
 * opens this screen through a Phoenix route.
 */
package com.milavan.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.common.R;
import com.milavan.common.view.ScaleImageView;
import com.milavan.one.common.app.LifeCricleHelper;
import com.milavan.phoenix.Phoenix;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ZoomActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_preview);

        hideManner();

        // initData must run after setContentView because it looks up views in the inflated layout;
        // a false result finishes the activity at once.
        if(!initData()){
          finish();
        }
    }

    /**
     * Returns true only when the intent has a "jsonModel" string whose "__list" entry is a
     * non-empty list. A null intent, a missing extra, or a missing or empty list all return false.
     * The cast assumes every list element is a String.
     */
    protected boolean initData(){
        Intent intent=getIntent();
        if(intent!=null){
            String json=intent.getStringExtra("jsonModel");
            if(json!=null){
                JSONObject jsonObject=JSON.parseObject(json);
                Log.e("ZoomActivity","title:"+jsonObject.getString("__z_title"));
                final List<String> array=(List<String>)jsonObject.get("__list");
                if(array!=null&&array.size()>0) {
                    ViewPager mViewPager=(ViewPager)findViewById(R.id.viewpager);
                    mViewPager.setAdapter(new PicViewPagerAdapter(this,array));
                    final TextView indicator_tv=(TextView)findViewById(R.id.indicator_tv);
                    // The indicator counts from 1, so with four URLs the first page reads "1/4".
                    indicator_tv.setText(String.format("%s/%s",1,array.size()));
                    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // position counts from 0, so selecting the third page (position 2)
                            // shows "3/4".
                            indicator_tv.setText(String.format("%s/%s",position+1,array.size()));
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    return true;
                }
            }
        }
        return  false;
    }

    /**
     * Pages are never rebuilt once created: holders keeps each position's ViewHolder for the
     * adapter's whole life, so every page that was visited stays in memory.
     */
    public class PicViewPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        private List<String > mList = null;
        private ArrayMap<Integer, ViewHolder > holders = new ArrayMap<>();

        public PicViewPagerAdapter(Context context, List<String> list) {
            mList = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page is identified by its root view, which instantiateItem returns as the key
            // object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewHolder holder = holders.get(position);
            if (holder == null) {
                View view = inflater.inflate(R.layout.common_preview_card_item, container, false);
                holder  = new ViewHolder(view);
                holders.put(position, holder);
            }

            // A cached view can still have a parent, and Android will not add a view that already
            // has one, so it is detached first.
            if (holder.itemView.getParent() != null) {
                ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
            }
            container.addView(holder.itemView);

            // The URL is loaded again each time the page is instantiated. The placeholder shows
            // while loading and the error drawable shows on failure; the holder receives the
            // result.
            Picasso.with(ZoomActivity.this)
                    .load(mList.get(position))
                    .error(R.drawable.error)
                    .placeholder(R.mipmap.ic_launcher)
                    .into(holder.mImageView, holder);

            return holder.itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; its holder stays in holders to be reused later.
            container.removeView((View) object);
        }
    }

    /**
     * Holds a page's zoomable image and acts as the Picasso callback for loads into it.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder implements com.squareup.picasso.Callback {

        private ScaleImageView mImageView;
        private boolean success;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ScaleImageView) itemView.findViewById(R.id.imageView);
        }

        @Override
        public void onSuccess() {
            // Only the first successful load resets the matrix; later successes on the same cached
            // holder leave the current zoom as it is.
            if (success) {
                return ;
            }
            success = true;
            // Posted to the view's queue, so the reset runs on the UI thread after this callback
            // returns.
            mImageView.post(new Runnable() {
                @Override
                public void run() {
                    mImageView.resetMatrix();
                }
            });
        }

        @Override
        public void onError() {
        }
    }

    /**
     * Sends a sample title and four image URLs to the "warehouse/common/zoom" route with request
     * code 1. Returns silently if there is no current activity or the route gives no intent.
     */
    public static  void test(){
        Activity currentActivity= LifeCricleHelper.currentActivity();
        if(currentActivity==null) return;
        Intent itemintent = Phoenix.navigation(currentActivity, "warehouse/common/zoom").getIntent();
        if(itemintent==null) return;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("__z_title","sjglsdjg");
        List<String> list=new ArrayList<>();
        list.add("http://img.bimg.126.net/photo/ZZ5EGyuUCp9hBPk6_s4Ehg==/5727171351132208489.jpg");
        list.add("http://www.guangyuanol.cn/uploads/allimg/190128/12435242L-0.jpg");
        list.add("http://www.zt5.com/uploadfile/2019/0127/20190127010113674.jpg");
        list.add("http://qimg.hxnews.com/2019/0128/1548663985785.jpg");
        jsonObject.put("__list",list);
        // Serialized under the same "jsonModel" key that initData reads.
        itemintent.putExtra("jsonModel",jsonObject.toJSONString());
        currentActivity.startActivityForResult(itemintent, 1);
    }

}
