/*
 * Shows one of a set of registered views as selected and the rest as unselected: add stores each
 * view with its Render keyed by view id, and show walks the set calling select on the matching id
 * and unSelect on the others.
 */
package com.milavan.common.util;

import android.support.annotation.IdRes;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 互斥显示一系列的view，只选中指定id的view，其余view取消选中。
 */
public class MutexViewHelper {

    private Set<View> set;
    private Map<Integer,Render> map;

    public MutexViewHelper(){
        set = new HashSet<View>();
        map = new HashMap<Integer,Render>();
    }

    public void add(View view , Render render){
        // Renders are keyed by id, so a second view with the same id replaces the first view's
        // Render.
        map.put(view.getId(),render);
        set.add(view);
        render.init(view);
    }

    public void show(final @IdRes int id){
        for (View view : set){
            Render render = map.get(view.getId());
            if(view.getId() == id){
                render.select(view);
            }else{
                render.unSelect(view);
            }
        }
    }

    public void show(View view){
        int id = view.getId();
        this.show(id);
    }


    public interface Render{
        public void init(View v);
        public void select(View v);
        public void unSelect(View v);
    }
}
