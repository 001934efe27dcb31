/*
 * Feeds a three-column grid of menu items. It reshapes the list it is given so that each run of
 * items of the same kind fills whole rows. setMenuDataList pads every run with empty placeholders
 * to a multiple of three and puts a full-width divider between runs. Both the span lookup and
 * getItemViewType recognise dividers by their ID. Taps on any cell go to the registered
 * OnClickListener. isUseful separates real items from placeholders and dividers, so key lookup and
 * the shown numbering count real items only.
 */
package com.milavan.one.common.oneapp.ui.menu;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milavan.one.common.R;
import com.milavan.one.common.config.AppConfig;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.one.common.oneapp.ui.menu.mtop.MenuData;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户有哪些功能 Menu列表
 */
public class UserMenuAdapter extends RecyclerView.Adapter {
    /**
     * Icon URL loaded for items that have no icon of their own.
     */
    private static final String MENU_ICON_DEFAULT = "https://cdn.example/tfs/TB1QZKDQVXXXXXraXXXXXXXXXXX-116-116.png";
    private Context context;

    /**
     * View type for divider rows; every other row uses type 0.
     */
    public final int TYPE_SPLITOR = 1;
    /**
     * Marks items of the special kind, which setMenuDataList groups apart from the rest.
     */
    public final String ID_SPECIAL_ITEM = "ID_SPECIAL_ITEM";
    private final String ID_SPLITOR = "ID_SPLITOR";
    private final String ID_EMPTY = "ID_EMPTY";
    /**
     * Holds the padded list built by setMenuDataList, not the list passed in. It is null until the
     * first call.
     */
    private List<MenuData> menuDataList;
    /**
     * Receives taps on menu cells; while it is null, taps are ignored.
     */
    public OnClickListener OnClickListener;

    public UserMenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return (isDividerItem(position)) ? TYPE_SPLITOR : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        if (viewType != TYPE_SPLITOR) {
            view = LayoutInflater.from(context).inflate(R.layout.item_app_info, parent, false);
            holder = new MenuViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.recycle_item_splitor, parent, false);
            holder = new SplitorViewHolder(view);
        }
        return holder;
    }

    /**
     *  获取指定位置的实际item
     *
     * @param position
     * @return
     */
    public MenuData getItemByTrimPosition(int position) {
        // The counter starts at -1 and rises on each usable item, so the first usable item is
        // position 0. Example: for A, B, C, D, empty, empty, divider, S, position 4 returns S.
        // Returns null when there are too few usable items. menuDataList must already be set.
        int tasksInGroup = -1;
        for (MenuData menuData : menuDataList) {
            if (isUseful(menuData)) {
                tasksInGroup++;
            }
            if (tasksInGroup == position) {
                return menuData;
            }
        }
        return null;
    }

    /**
     * 获取实际的position
     *
     * @param position
     * @return
     */
    public int getTrimPosition(int position) {
        // Counts the usable items at indexes 0 to position inclusive, minus one, giving the item's
        // index among usable items. Example: in A, B, C, D, empty, empty, divider, S, position 7
        // gives 4. A placeholder gets the index of the last usable item before it.
        int tasksInGroup = -1;
        for (int i = 0; i <= position && i >= 0; i++) {
            if (isUseful(menuDataList.get(i))) {
                tasksInGroup++;
            }
        }
        return tasksInGroup;
    }

    private boolean isDividerItem(int position) {
        // The size check makes positions past the end read as non-dividers. The literal matches
        // ID_SPLITOR.
        return menuDataList != null && menuDataList.size() > position && "ID_SPLITOR".equals(menuDataList.get(position).id);
    }

    /**
     * 是否是可点击的
     *
     * @param menuData
     * @return
     */
    public boolean isUseful(MenuData menuData) {
        // Any non-null item whose ID is neither placeholder nor divider counts, special items
        // included.
        return menuData != null && !ID_EMPTY.equals(menuData.id) && !ID_SPLITOR.equals(menuData.id);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MenuViewHolder) {
            MenuViewHolder menuHolder = (MenuViewHolder) holder;
            final MenuData menu = menuDataList.get(position);
            if (menu != null) {
                String menuCode = menu.menuCode;
                // Placeholders have no text or code, so they take the invisible branch and still
                // keep their grid cell. So does any real item that lacks either value.
                if (menu.text != null && menuCode != null) {
                    menuHolder.appIconView.setVisibility(View.VISIBLE);
                    menuHolder.appNameText.setVisibility(View.VISIBLE);
                    // Example: with A, B, C, D, two placeholders, a divider and S, item S has trim
                    // position 4 and is labelled "[5]" on a PDA.
                    int trimPosition = getTrimPosition(position);
                    // 支持显示图标对应的序号
                    if (AppConfig.isThisPDA() && trimPosition < 10) {
                        //  下面表示出来的序号应该是实际的，而不是加了占位符的。
                        menuHolder.appNameText.setText(menu.text + "[" + (trimPosition + 1) + "]");
                    } else {
                        menuHolder.appNameText.setText(menu.text);
                    }
                    if (!TextUtils.isEmpty(menu.mobileIcon)) {
                        // Glide loads through the application context rather than the activity.
                        Glide.with(OneApp.instance().getApplicationContext()).load(menu.mobileIcon).into(menuHolder.appIconView);
                    } else {
                        Glide.with(OneApp.instance().getApplicationContext()).load(MENU_ICON_DEFAULT).into(menuHolder.appIconView);
                    }
                } else {
                    menuHolder.appIconView.setVisibility(View.INVISIBLE);
                    menuHolder.appNameText.setVisibility(View.INVISIBLE);
                }

                // Every cell forwards taps, placeholders included, so the listener has to filter
                // them with isUseful.
                menuHolder.convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (OnClickListener != null) {
                            OnClickListener.onMenuClick(menu);
                        }
                    }
                });
                // Only usable items get the pressed-state background; the rest stay plain white.
                menuHolder.convertView.setBackgroundResource(isUseful(menu) ? R.drawable.item_pressed_bg : R.color.cn_white);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts placeholders and dividers too, because it reports the padded list size.
        return menuDataList == null ? 0 : menuDataList.size();
    }

    private int getMenuType(MenuData menuData) {
        // There are only two kinds: special items are 1, everything else is 0.
        return ID_SPECIAL_ITEM.equals(menuData.id) ? 1 : 0;
    }

    public void setMenuDataList(List<MenuData> menuDataList) {
        // Builds a new list with the items in their original order. Whenever the kind differs from
        // the previous item's kind, the current run is padded with placeholders to a multiple of
        // three and a divider is inserted. Example: four normal items, then one special item, give
        // A, B, C, D, empty, empty, divider, S, empty, empty. A null input gives an empty list.
        List<MenuData> processedList = new ArrayList<>();
        if (menuDataList != null) {
            int lastMenuType = -1;
            int categroyCount = 0;
            for (int i = 0, count = menuDataList.size(); i < count; i++) {
                MenuData menuData = menuDataList.get(i);
                int currentMenuType = getMenuType(menuData);
                // The first item only sets the starting kind, so no divider ever comes before it.
                if (lastMenuType == -1) {
                    lastMenuType = currentMenuType;
                }

                if (currentMenuType != lastMenuType) {
                    // A kind that alternates several times gets a divider at every change, not
                    // just once.
                    while (categroyCount % 3 != 0) {
                        processedList.add(generateEmptyItem());
                        categroyCount++;
                    }
                    MenuData dividerItem = generateDividerItem();
                    processedList.add(dividerItem);
                    lastMenuType = currentMenuType;
                    categroyCount = 0;
                }
                categroyCount++;
                processedList.add(menuData);
            }
            // Pads the last run as well. An empty input leaves the count at 0, so nothing is
            // added.
            while (categroyCount % 3 != 0) {
                processedList.add(generateEmptyItem());
                categroyCount++;
            }
        }
        // The whole grid redraws; no finer-grained change notifications are sent.
        this.menuDataList = processedList;
        notifyDataSetChanged();
    }

    private MenuData generateDividerItem() {
        MenuData menuData = new MenuData();
        menuData.id = ID_SPLITOR;
        return menuData;
    }

    private MenuData generateEmptyItem() {
        MenuData menuData = new MenuData();
        menuData.id = ID_EMPTY;
        return menuData;
    }

    public RecyclerView.LayoutManager generateLayoutManger() {
        // Three columns match the padding to multiples of three in setMenuDataList.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                /**
                 * 确定position位置是否为分割位置，如果是，当前位置充满屏幕。
                 * 如果不是，加载一个位置
                 */
                return isDividerItem(position) ? 3 : 1;
            }
        });
        return gridLayoutManager;
    }

    private class MenuViewHolder extends RecyclerView.ViewHolder {
        View convertView;
        TextView appNameText;
        ImageView appIconView;

        public MenuViewHolder(View convertView) {
            super(convertView);
            this.convertView = convertView;
            this.appIconView = (ImageView) this.convertView.findViewById(R.id.appIconView);
            View rightLine = this.convertView.findViewById(R.id.rightLineView);
            View bottomLine = this.convertView.findViewById(R.id.bottomLine);
            // Hides the cell's own right and bottom line views.
            rightLine.setVisibility(View.INVISIBLE);
            bottomLine.setVisibility(View.INVISIBLE);
            this.appNameText = (TextView) this.convertView.findViewById(R.id.appNameText);
        }
    }

    private class SplitorViewHolder extends RecyclerView.ViewHolder {
        public SplitorViewHolder(View itemView) {
            super(itemView);
        }
    }

    public OnClickListener getOnClickListener() {
        return OnClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        OnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onMenuClick(MenuData menuData);
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so they follow the row's place in the list, not the item it shows.
        return position;
    }

}
