/*
 * RecyclerView adapter over a mixed list where each element's class picks the row. A MenuGroup
 * gives a section title, a Menu gives a tappable entry, and any other element is bound as the User
 * greeting header. getItemViewType and onBindViewHolder make the same class test, so every element
 * that is neither a MenuGroup nor a Menu must be a User. Tapping an entry logs the click, clears
 * WorkLabour, and reports the menu with account and warehouse. It then opens the url through
 * Phoenix, or as a web page when the url looks like a web route or maps to an html page in
 * AppConfig's grep map.
 */
package com.milavan.mwms.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.base.init.task.AppEnvInit;
import com.milavan.base.network.request.EventUploadMoudle;
import com.milavan.base.network.request.TraceIdRequest;
import com.milavan.base.user.LoginHelper;
import com.milavan.base.user.User;
import com.milavan.base.user.WorkLabour;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.common.util.OpenWindVanePage;
import com.milavan.common.vh.BaseViewHolder;
import com.milavan.mwms.R;
import com.milavan.mwms.model.Menu;
import com.milavan.mwms.model.MenuGroup;
import com.milavan.one.common.config.AppConfig;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;

import java.util.List;
import java.util.Map;

public class MarkedRecyclerAdaptor extends RecyclerView.Adapter {

    private Context context;
    private List<Object> list;

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; HEAD is the
     * fallback in both places.
     */
    private final int GROUP = 1;
    private final int ITEM = 2;
    private final int HEAD = 3;

    public MarkedRecyclerAdaptor(List<Object> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GROUP) {
            return new VHGroup(LayoutInflater.from(context).inflate(R.layout.app_item_group_home, parent, false));
        } else if (viewType == ITEM) {
            return new VHItem(LayoutInflater.from(context).inflate(R.layout.app_item_group_item, parent, false));
        }
        return new VHHead(LayoutInflater.from(context).inflate(R.layout.app_item_group_head, parent, false));
    }


    /**
     * True only when the grep map has an entry for this url whose value contains "html", such as a
     * value ending in ".html". A missing map, a missing entry or an empty value yields false.
     */
    private static boolean isH5(String url) {
        Map<String,String> maps = AppConfig.getGrepMap();
        if (maps != null && maps.containsKey(url)){
            String u = maps.get(url);
            if (!TextUtils.isEmpty(u) && u.contains("html")){
                return true;
            }
        }
        return false;
    }

    /*
    Reports the opened menu together with the account and warehouse.
     */
    private static void uploadMenu(Menu menu) {
        // The account and the warehouse are each sent as an "id(name)" string, alongside the menu
        // name, its route and the page url resolved from Phoenix targets.
        TraceIdRequest.uploadMenuData(
                CNLoginManager.getCnAccountId() + "(" + LoginHelper.getAccount() + ")",
                LoginHelper.getWhId() + "(" + LoginHelper.getHouseName() + ")",
                menu.name, menu.url, getHttpUrl(menu.url)
        );
    }

    /**
     * Returns the Phoenix target's page url for this route, or "" when there is no target or the
     * lookup throws.
     */
    private static String getHttpUrl(String url){
        String httpUrl = "";
        Map<String, Target> targetMap = Phoenix.getTargetMap();
        try{
            if (targetMap.get(url)!=null){
                httpUrl = targetMap.get(url).getPageUrl();
            }
        }catch (Exception e){

        }
        return httpUrl;
    }

    private static void saveWeexUrl(String id) {
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder was created from the view type of this same element, so each cast matches
        // that element's class.
        if (holder instanceof VHGroup) {
            ((VHGroup) holder).init((MenuGroup) list.get(position));
        } else if (holder instanceof VHItem) {
            ((VHItem) holder).init((Menu) list.get(position));
        } else {
            ((VHHead) holder).init((User) list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = list.get(position);
        if (obj instanceof MenuGroup) {
            return GROUP;
        } else if (obj instanceof Menu) {
            return ITEM;
        } else {
            return HEAD;
        }
    }

    static class VHGroup extends BaseViewHolder {

        private TextView textView;

        public VHGroup(View itemView) {
            super(itemView);
            textView = findViewById(R.id.text);
        }

        public void init(MenuGroup group) {
            textView.setText(group.name);
        }
    }

    static class VHHead extends BaseViewHolder implements View.OnClickListener {

        private TextView textView;

        public VHHead(View v) {
            super(v);
            textView = findViewById(R.id.text);
            v.setOnClickListener(this);
        }

        public void init(User user) {
            String temp = "";
            if (!TextUtils.isEmpty(user.userName)){
                int count = 0;
                for (int i=0;i<user.userName.length();i++){
                    String s = user.userName.substring(i,i+1);
                /*
                    判断是否为中文
                 */
                    if(s.matches("[\u0391-\uFFE5]"))
                        count+=2;
                    else
                        count++;
                    // Once the running cost exceeds 6, the current character is dropped and "..."
                    // appended. For example, "abcdefgh" reaches 7 at "g" and becomes "abcdef...".
                    // Three wide characters cost exactly 6 and are kept whole, while a fourth
                    // would be replaced by "...".
                    if (count > 6){
                        temp += "...";
                        break;
                    }else{
                        temp+=s;
                    }
                }
            }else{
                temp = user.userName;
            }

            // The greeting is set only when a current activity is known; otherwise the view keeps
            // its previous text.
            if(AppEnvInit.getCurrentActivity() != null) {
                textView.setText(String.format(AppEnvInit.getCurrentActivity().getString(R.string.app_user_hi), temp));
            }
        }

        @Override
        public void onClick(View v) {
            Phoenix.navigation(v.getContext(),"warehouse/me/about").start();
        }
    }

    static class VHItem extends BaseViewHolder implements View.OnClickListener {

        private TextView textView;
        private Menu menu;

        public VHItem(View itemView) {
            super(itemView);
            textView = findViewById(R.id.text);
            itemView.setOnClickListener(this);
        }

        public void init(Menu menu) {
            this.menu = menu;
            textView.setText(menu.name);
        }

        @Override
        public void onClick(View v) {
            String url = menu.url;
            EventUploadMoudle.clickMenu(menu.groupName, menu.name, menu.url);
            WorkLabour.getInstance().clearWorkLabour();
            // The native route is used only when the url neither contains "web/" nor starts with
            // "web-" nor maps to an html page; both branches report the menu before opening it.
            if (url.indexOf("web/") < 0 && !url.startsWith("web-")
                    && !isH5(url)
                    ) {
                saveWeexUrl(menu.url);
                uploadMenu(menu);
                Phoenix.navigation(v.getContext(), menu.url)
                        .appendQueryParameter("__np_title", menu.groupName)
                        .appendQueryParameter("__nm_key", menu.url)
                        .appendQueryParameter("__nm_name", menu.name)
                        .start();
            } else {
                uploadMenu(menu);
                OpenWindVanePage.startPage(v.getContext(), menu.url);
            }
        }
    }


}
