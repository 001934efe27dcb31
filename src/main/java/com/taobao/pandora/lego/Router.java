/*
 * Dispatches a parsed Uri to a Render chosen by its path, after passing the Uri through filters
 * registered on path prefixes. handle first calls filter, which runs the filters for the empty
 * path and then for each longer prefix; each filter receives the Uri returned by the one before.
 * handle then normalises the path and looks for an exact route. Failing that, renderDir tries
 * directory renderers from the longest prefix down to the root. The Callback's sync flag decides
 * whether handle calls onPostExecute itself or skips it because the Render went async.
 */
package com.taobao.pandora.lego;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UI路由: 给定路径, 调用对应的Render进行渲染
 */
public class Router {
    public interface Register {
        void init(Application context);
    }

    public interface Filter {
        Uri process(Context context, Uri uri);
    }

    public interface Render {
        void render(Context context, Uri uri, Callback callback);
    }

    public static abstract class Callback {

        public void onPreExecute(Context context, Uri uri) {
        }

        public void onPostExecute(Context context, Uri uri) {
        }

        public void onError(Context context, Uri uri, int error) {
        }

        public void onResult(Fragment fragment) {
        }

        /**
         * A Render that finishes later calls this. Clearing sync stops handle from calling
         * onPostExecute, and in the shown code onPreExecute is only ever fired from here.
         */
        public void async(Context context, Uri uri) {
            sync = false;
            onPreExecute(context, uri);
        }

        /**
         * Read by handle after the Render returns. True means the render finished within that
         * call.
         */
        private boolean sync = true; //render是否同步
    }

    private Map<String, List<Filter>> mapFilter = new HashMap<>();//路由过滤器
    private Map<String, Render> map = new HashMap<>();//路由渲染器
    private Map<String, Render> mapDir = new HashMap<>();//目录路由渲染器

    public void handle(Context context, Uri uri, Callback callback) {
        // Reset for each request, so a Callback that went async on an earlier request does not
        // suppress onPostExecute now.
        callback.sync = true;
        //pipe
        uri = filter(context, uri);

        //合并重复的 "/"
        String path = uri.getPath();
        if (path == null) {
            path = "";
        }
        // A single replaceAll pass turns "///" into "//", so the loop repeats until no double
        // slash is left.
        while (path.contains("//")) {
            path = path.replaceAll("//", "/");
        }
        // For example "/a/b/" becomes "/a/b" and "/" becomes the empty string, matching the keys
        // that route and routeDir store.
        path = formatPath(path);
        // False means there was no exact route, no matching directory and no root renderer. That
        // is the only case reported as RENDER_NOT_FOUND.
        if (!render(context, uri, path, callback)) {
            callback.onError(context, uri, Response.RENDER_NOT_FOUND);
        } else {
            if (callback.sync) {
                callback.onPostExecute(context, uri);
            }
        }
    }

    /**
     * 路由参数过滤
     * [uri path]
     * traverse path
     * step1: filter "" path
     * step2: filter "/a" path
     * step3: filter "/a/b" path
     * step4 filter "/a/b/c" path
     */
    public Uri filter(Context context, Uri uri) {
        //filter ""
        uri = matchFilter(context, uri, "");
        //filter "/a"...
        List<String> pathSegments = uri.getPathSegments();
        // Segments are read once, after the root filters have run, so a later filter that rewrites
        // the path does not change which prefixes are visited.
        if (pathSegments == null) {
            return uri;
        }
        StringBuilder path = new StringBuilder();
        // For segments a, b, c the filters run for "/a", then "/a/b", then "/a/b/c", so a broad
        // filter rewrites the Uri before narrower ones see it.
        for (int i = 0; i < pathSegments.size(); i++) {
            path.append("/" + pathSegments.get(i));
            uri = matchFilter(context, uri, path.toString());
        }
        return uri;
    }

    private Uri matchFilter(Context context, Uri uri, String path) {
        if (mapFilter.get(path)!=null) {
            // Filters on one path run in the order they were added, each taking the previous one's
            // output.
            for (Filter filter : mapFilter.get(path)) {
                uri = filter.process(context, uri);
            }
        }
        return uri;
    }

    public Router() {
    }

    public Router(Render render) {
        // "/" is stored under key "", the root directory, so any path without a more specific
        // route falls back to this render.
        routeDir("/", render);
    }

    public void addFilter(String path, Filter filter) {

        if (TextUtils.isEmpty(path)) {
            Log.e("Router", "addFilter(path,filter), path is empty");
            return;
        }
        if (filter == null) {
            Log.e("Router", "addFilter(path,filter), filter is null");
            return;
        }

        // Normalised so that "a/b/" and "/a/b" share one filter list, and "/" becomes the root key
        // "" that filter checks first.
        path = formatPath(path);

        if (mapFilter.get(path) == null) {
            mapFilter.put(path, new ArrayList<Filter>());
        }
        // The same filter is not added twice to one path. List.contains compares with equals.
        if (mapFilter.get(path).contains(filter)) {
            return;
        }
        mapFilter.get(path).add(filter);
    }

    private boolean render(Context context, Uri uri, String path, Callback callback) {
        //step1: 如果存在path对应的Render，调用该Render进行渲染
        Render render = map.get(path);
        if (render != null) {
            render.render(context, uri, callback);
            return true;
        } else {
            //step2: 不存在path对应的Render，查找该path是否属于某个dir，若属于，则调用该dir对应的path
            return renderDir(context, uri, callback);
        }
    }

    public void route(String path, Render render) {
        path = formatPath(path);
        // A path that normalises to an existing key, for example "/a/" after "/a", throws instead
        // of replacing the earlier render.
        if (map.get(path) != null) {
            throw new RuntimeException("render has already set!");
        }
        map.put(path, render);
    }

    /**
     * 注册目录渲染器，该目录下未单独注册的路径由其渲染
     */
    public void routeDir(String dir, Render render) {
        if (TextUtils.isEmpty(dir)) {
            Log.e("Router", "routeDir(dir,render), dir is empty");
            return;
        }
        if (render == null) {
            Log.e("Router", "routeDir(dir,render), render is null");
            return;
        }
        dir = formatPath(dir);
        if (mapDir.get(dir) != null) {
            // Key "" is the root, so the message shows it as "/".
            dir = TextUtils.isEmpty(dir) ? "/" : dir;
            throw new RuntimeException("dir: " + dir + " has already exist!");
        }
        mapDir.put(dir, render);
    }

    /**
     * 删除多余的分隔线
     */
    private String formatPath(String path) {
        // Splitting on runs of slashes leaves an empty first element for a leading slash, which is
        // skipped. The result therefore starts with "/" or is empty, for example "a//b/" gives
        // "/a/b".
        String[] splitPath = path.split("/+");
        StringBuilder newPath = new StringBuilder();
        for (String sp : splitPath) {
            if (!TextUtils.isEmpty(sp)) {
                newPath.append('/');
                newPath.append(sp);
            }
        }
        return newPath.toString();
    }

    /**
     * 查找上级目录对应的render,若存在则调用render进行渲染
     */
    private boolean renderDir(Context context, Uri uri, Callback callback) {
        // Works from the Uri's own segments rather than the normalised path that render received.
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments == null) {
            if (mapDir.get("") != null) {
                mapDir.get("").render(context, uri, callback);
                return true;
            }
            return false;
        }
        StringBuilder builder = new StringBuilder();
        int size = pathSegments.size();
        // For segments a, b, c the candidates are "/a/b/c", "/a/b", "/a" in that order, and the
        // first registered one wins. A directory registered for the full path therefore also
        // renders that exact path.
        for (int i = size; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                builder.append('/');
                builder.append(pathSegments.get(j));
            }
            String dir = builder.toString();
            Log.e("renderDir:", "---: " + dir);
            if (mapDir.get(dir) != null) {
                mapDir.get(dir).render(context, uri, callback);
                return true;
            }
            builder = new StringBuilder();
        }
        // The root renderer "" is tried only after every prefix has missed.
        if (mapDir.get("") != null) {
            mapDir.get("").render(context, uri, callback);
            return true;
        }
        return false;
    }
}
