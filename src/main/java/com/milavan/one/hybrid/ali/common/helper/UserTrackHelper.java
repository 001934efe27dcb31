/*
 * Sends user-tracking hits through the UT analytics default tracker, and through JSMethod exposes
 * a few page-parameter calls to Weex. commit and commitut take an event-type string and route it
 * to one of the builder methods below; an event type that matches none of the six constants is
 * dropped without error. Click, expose and custom hits are built and sent at once. enter,
 * updateNextProp and the utparam methods only update page state in the tracker and send no hit of
 * their own. pageAppear and pageDisAppear are meant to be called as a pair around the time a page
 * is shown.
 */
package com.milavan.one.hybrid.ali.common.helper;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.weex.annotation.JSMethod;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

/**
 * 阿里低速报上报
 */
public class UserTrackHelper {

    public static final String ENTER = "enter";
    public static final String CLICK = "click";
    public static final String EXPOSE = "expose";
    public static final String CUSTOM = "other";
    public static final String UPDATE_NEXT_PROP = "updateNextProp";
    public static final String CLICK_WITH_PAGENAME = "clickWithPageName";

    /**
     * eventType 标识的是内部调用的是哪一个埋点做法
     */
    public static void commit(Context context, String eventType, String eventName, String pageName, Map<String, String> properties){
        // Passes -1 as the event id, so an expose routed from here gets the default id in expose,
        // and passes empty strings for the three extra arguments.
        commitut(context, eventType, -1, eventName, pageName, "", "", "", properties);
    }

    public static void commitut(Context context, String eventType, int eventId, String eventName, String pageName, String arg1, String arg2, String arg3, Map<String, String> properties){

        // Each branch calls equals on the constant, so a null eventType matches nothing and
        // nothing is sent.
        if(CLICK.equals(eventType)){
            UserTrackHelper.click(eventName, pageName, properties);
        }else if(EXPOSE.equals(eventType)){
            // eventName becomes the page name of the expose hit and arg1 becomes its action name.
            UserTrackHelper.expose(eventName, eventId, arg1, arg2, arg3, properties);
        }else if(ENTER.equals(eventType)){
            UserTrackHelper.enter(context, eventName, pageName, properties);
        }else if(CUSTOM.equals(eventType)){
            UserTrackHelper.custom(eventName, arg1, properties);
        }else if(UPDATE_NEXT_PROP.equals(eventType)){
            UserTrackHelper.updateNextProp(properties);
        }else if(CLICK_WITH_PAGENAME.equals(eventType)){
            // Passes the click constant as the second argument of clickWithPageName; the event is
            // dropped there if pageName or properties is null.
            UserTrackHelper.clickWithPageName(eventName, CLICK, pageName, properties);
        }
    }

    /**
     * 增加自定义埋点事件
     */
    public static void commitEvent(String pageName, int eventId, String eventName, String arg1, String arg2, Map<String, String> properties) {
        // Sent as a custom hit whose event name is eventName and whose event page is pageName.
        UserTrackHelper.custom(pageName, eventName, properties);
    }


    /**
     * 使用自定义方式上报数据
     * @param pageName
     * @param eventId
     * @param eventName
     * @param arg1
     * @param arg2
     * @param keyValues
     */
    public static void customAdvance(String pageName, int eventId, String eventName, String arg1, String arg2, Map<String,String> keyValues){
        // Unlike custom, this lets the caller set the numeric event id and two extra arguments
        // directly on the hit.
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(
                pageName, eventId, eventName, arg1, arg2, keyValues);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }



    public static void click(String pageName, String actionName, Map<String, String> properties) {
        // A click with a null or empty action name is not sent.
        if(TextUtils.isEmpty(actionName)){
            return;
        }
        UTHitBuilders.UTControlHitBuilder builder = null;
        // With no page name, the builder is created from the action name alone.
        if(!TextUtils.isEmpty(pageName)){
            builder = new UTHitBuilders.UTControlHitBuilder(pageName, actionName);
        }else{
            builder = new UTHitBuilders.UTControlHitBuilder(actionName);
        }

        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void enter(Context context, String pageName, String utUrl, Map<String, String> properties) {
        // The page name is always updated. Properties and URL are applied only when they are
        // non-empty, so null or empty values cause no call.
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(context, pageName);

        if(properties!=null && properties.size()>0){
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(context, properties);
        }
        if(!TextUtils.isEmpty(utUrl)){
            UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(context, Uri.parse(utUrl));
        }
    }

    public static void expose(String pageName, int eventId, String actionName, String arg1, String arg2, Map<String, String> properties) {
        UTOriginalCustomHitBuilder builder = null;
        //如果没有定义事件ID,默认给一个
        if(eventId<0){
            // For example, commit passes -1, so every expose routed from commit is sent with this
            // id; zero and positive ids are kept as given.
            eventId = 2201;
        }

        builder = new UTOriginalCustomHitBuilder(pageName, eventId, actionName, arg1, arg2, properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void custom(String pageName, String actionName, Map<String, String> properties) {
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(actionName);
            builder.setEventPage(pageName);
        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }


    public static void updateNextProp(Map<String, String> properties){
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
    }


    /**
     * 粉尘使用的使用点击做法
     * @param pageFlag
     * @param eventId
     * @param contentType
     * @param params
     */
    @Deprecated
    public static void clickWithPageName(String pageFlag, String eventId, String contentType, Map<String,String> params) {
        // All four arguments must be non-null, or nothing is reported.
        if (pageFlag == null || eventId == null || contentType == null || params == null) {
            return;
        }

        try {
            // 从Map转为String
            StringBuffer sb = new StringBuffer();
            for (Map.Entry<String, String> tmpEty : params.entrySet()) {
                // Pairs are joined as key=value, each followed by a comma. So {a=1, b=2} gives
                // "a=1,b=2," in the map's iteration order, and an empty map gives an empty string.
                sb.append(tmpEty.getKey()).append("=").append(tmpEty.getValue()).append(",");
            }
            // Any Throwable from the join or the report is printed and swallowed, so the caller
            // never sees a failure.
            TBS.Adv.ctrlClickedOnPage(pageFlag, CT.Button, contentType , sb.toString());
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 页面在前台展示的时候调用该方法 进行页面停留时长的统计：当多级落层的使用过程中，就使用pageAppear-pageDisAppear方法配对一次
     * @param context
     */
    public static void pageAppear(Context context){
        // 该方法使用后，将不会有任何页面进行跳过
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(context);
    }

    public static void pageDisAppear(Context context){
        // Closes the stay-time measurement that pageAppear opened for the same context.
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(context);
    }


    /**
     * 在上一个页面调用，更新下一个页面的utparam
     */
    @JSMethod
    public static void updateNextPageUtparam(Context context, String str){
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(str);
    }

    /**
     * 更新跟字段
     */
    @JSMethod
    public static void updatePageUtparam(Context context, String str){
        UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(context, str);
    }


    /**
     * 调用该方法后，页面将不被记录,页面出现时调用
     */
    @JSMethod
    public static void skipPage(Context context){
        UTAnalytics.getInstance().getDefaultTracker().skipPage(context);
    }
}
