/*
 * Expandable list adapter for a menu tree of MenuGroups with Menu children. MenuGroup.type picks
 * the group row: ONE shows a plain title, TWO a title with an up/down arrow, and THREE or any
 * other value a title with a toggleable mark whose row opens the group's url. Holders bound for
 * TWO rows are kept per group position so that onGroupExpanded and onGroupCollapsed can flip their
 * arrows directly. Child rows show the menu name, toggle a mark on their icon, and open the menu
 * url either through Phoenix routing or as a web page.
 */
package com.milavan.mwms.adaptor;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.base.user.WorkLabour;
import com.milavan.common.util.OpenWindVanePage;
import com.milavan.mwms.R;
import com.milavan.mwms.model.Menu;
import com.milavan.mwms.model.MenuGroup;
import com.milavan.phoenix.Phoenix;

import java.util.List;

public class LeftListAdapter extends BaseExpandableListAdapter {

    /**
     * Must be non-null: counts and lookups index it directly.
     */
    private List<MenuGroup> list;
    private Context context;

    /**
     * Maps a group position to the arrow holder last bound there; only TWO rows are stored.
     */
    private SparseArray<VHTwoHolder> sparseArray = new SparseArray<>();

    public LeftListAdapter(List<MenuGroup> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Replaces the backing list as a whole and asks for the rows to be redrawn.
     */
    public void setList(List<MenuGroup> list){
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // The count comes from the group's getChildrenSize while getChild indexes children
        // directly, so the two must agree.
        return list.get(i).getChildrenSize();
    }

    @Override
    public MenuGroup getGroup(int i) {
        return list.get(i);
    }

    @Override
    public Menu getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).children.get(childPosition);
    }

    /**
     * Group and child ids are simply their positions.
     */
    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        int type = list.get(i).type;
        // The group type is kept as the view's plain tag and the holder under the R.id.text key.
        // For example, a recycled view inflated for TWO that is offered for a THREE group fails
        // equals(type) and is replaced by a freshly inflated one.
        if (view == null || !view.getTag().equals(type)){
            switch (list.get(i).type) {
                case MenuGroup.ONE:
                    view = LayoutInflater.from(context).inflate(R.layout.app_item_group_one, viewGroup, false);
                    TextView t1 = (TextView) view.findViewById(R.id.text);
                    view.setTag(R.id.text,t1);
                    break;
                case MenuGroup.TWO:
                    view = LayoutInflater.from(context).inflate(R.layout.app_item_group_two, viewGroup, false);
                    view.setTag(R.id.text,new VHTwoHolder(view));
                    break;
                case MenuGroup.THREE:
                    view = LayoutInflater.from(context).inflate(R.layout.app_item_group_three, viewGroup, false);
                    view.setTag(R.id.text,new VHThreeHolder(view));
                    break;
                // Unknown types fall back to the THREE layout and holder, matching the default
                // branch of the bind switch below.
                default:
                    view = LayoutInflater.from(context).inflate(R.layout.app_item_group_three, viewGroup, false);
                    view.setTag(R.id.text,new VHThreeHolder(view));
                    break;
            }
            view.setTag(type);
        }

        // The entry is cleared first so that a position now holding a non-TWO group no longer
        // points at an old arrow holder.
        sparseArray.remove(i);

        switch (type) {
            case MenuGroup.ONE:
                ((TextView)view.getTag(R.id.text)).setText(getGroup(i).name);
                break;
            case MenuGroup.TWO:
                VHTwoHolder twoHolder = (VHTwoHolder) view.getTag(R.id.text);
                // b is the group's current expanded state, so the arrow is correct on every rebind
                // and not only after expand or collapse callbacks.
                twoHolder.init(b,getGroup(i));
                sparseArray.put(i,twoHolder);
                break;
            // THREE and unknown types share this branch, consistent with both being inflated with
            // a VHThreeHolder above.
            case MenuGroup.THREE:
            default:
                VHThreeHolder threeHolder = (VHThreeHolder) view.getTag(R.id.text);
                threeHolder.setMenuGroup(getGroup(i));
                break;
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        // All children use one layout, so any non-null recycled view is reused together with its
        // holder.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.app_item_item,viewGroup,false);
            view.setTag(new VHChildHolder(view));
        }
        ((VHChildHolder)view.getTag()).setMenu(getChild(groupPosition,childPosition));

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public void onGroupExpanded(int index) {


        // Only TWO groups bound through getGroupView have a holder here; other group types are
        // ignored.
        if (sparseArray.get(index) != null) {
            sparseArray.get(index).setExpanded(true);
        }
    }

    @Override
    public void onGroupCollapsed(int index) {

        if (sparseArray.get(index) != null) {
            sparseArray.get(index).setExpanded(false);
        }
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return super.getCombinedChildId(groupId, childId);
    }

    @Override
    public long getCombinedGroupId(long l) {
        return super.getCombinedGroupId(l);
    }

    /**
     * Always reports non-empty, even when there are no groups.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    /**
     * Holder for THREE and unknown-type rows: tapping the mark toggles menuGroup.mark, and tapping
     * anywhere else on the row navigates to menuGroup.url.
     */
    static class VHThreeHolder implements View.OnClickListener {
        private MenuGroup menuGroup;

        private TextView textView;
        private ImageView imageView;

        public VHThreeHolder(View itemView) {
            textView = (TextView) itemView.findViewById(R.id.text);
            imageView = (ImageView) itemView.findViewById(R.id.mark);
            imageView.setOnClickListener(this);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = menuGroup.url;
                    // The shared WorkLabour state is cleared before every navigation from this
                    // row.
                    WorkLabour.getInstance().clearWorkLabour();
                    // Urls containing "web/" or starting with "web-" open as a web page, and all
                    // others are routed through Phoenix; for example, "web-report" goes to the web
                    // opener.
                    if (url.indexOf("web/") < 0 && !url.startsWith("web-")
                            ) {
                        Phoenix.navigation(v.getContext(), menuGroup.url).start();
                    }else{
                        OpenWindVanePage.startPage(v.getContext(),menuGroup.url);
                    }
                }
            });
        }

        public void setMenuGroup(MenuGroup group) {
            this.menuGroup = group;
            if(menuGroup.mark){
                imageView.setImageResource(R.mipmap.app_icon_ding_select);
            }else{
                imageView.setImageResource(R.mipmap.app_icon_ding);
            }
            textView.setText(menuGroup.name);
        }

        @Override
        public void onClick(View v) {
            // The toggle mutates the MenuGroup object itself, so the mark survives rebinds of the
            // same data; setMenuGroup then redraws the icon.
            menuGroup.mark = !menuGroup.mark;
            setMenuGroup(menuGroup);

        }
    }


    /**
     * Holder for TWO rows: it only shows the title and an arrow reflecting whether the group is
     * expanded.
     */
    static class VHTwoHolder {
        private TextView textView;
        private ImageView imageView;

        public VHTwoHolder(View itemView) {
            textView = (TextView) itemView.findViewById(R.id.text);
            imageView = (ImageView) itemView.findViewById(R.id.mark);
        }

        private void setExpanded(boolean expanded){
            if (expanded){
                imageView.setImageResource(R.mipmap.app_icon_arrow_up);
            }else{
                imageView.setImageResource(R.mipmap.app_icon_arrow_down);
            }
        }

        private void init(boolean expanded,MenuGroup group){
            textView.setText(group.name);
            setExpanded(expanded);
        }
    }

    /**
     * Holder for child rows: tapping the icon toggles the menu's mark, and tapping the row opens
     * menu.url.
     */
    class VHChildHolder implements View.OnClickListener {

        private TextView textView;
        private ImageView imageView;
        private Menu menu;

        public VHChildHolder(View itemView) {
            textView = (TextView) itemView.findViewById(R.id.text);
            imageView = (ImageView) itemView.findViewById(R.id.mark);
            imageView.setOnClickListener(this);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = menu.url;
                    WorkLabour.getInstance().clearWorkLabour();
                    if (url.indexOf("web/") < 0 && !url.startsWith("web-")
                            ) {
                        // Routed pages receive the group name as their title, plus the menu url
                        // and name as extra query parameters.
                        Phoenix.navigation(v.getContext(), menu.url)
                                .appendQueryParameter("__np_title", menu.groupName)
                                .appendQueryParameter("__nm_key", menu.url)
                                .appendQueryParameter("__nm_name", menu.name)
                                .start();
                    }else{
                        OpenWindVanePage.startPage(v.getContext(),menu.url);

                    }
                }
            });
        }

        public void setMenu(Menu menu) {
            this.menu = menu;
            textView.setText(menu.name);
            select(menu);
        }

        private void select(Menu menu){
            if (menu.mark){
                imageView.setImageResource(R.mipmap.app_icon_ding_select);
            }else{
                imageView.setImageResource(R.mipmap.app_icon_ding);
            }
        }

        @Override
        public void onClick(View v) {
            // The mark lives only on the Menu object, which is rebound with its new state by
            // setMenu on the next draw.
            menu.mark = !menu.mark;
            select(menu);
        }
    }

}
