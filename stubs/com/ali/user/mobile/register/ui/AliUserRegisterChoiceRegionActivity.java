// Stand-in for the Alibaba account UI SDK (aliuser): pick a phone region; answers extra "region" (RegionInfo).
package com.ali.user.mobile.register.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ali.user.mobile.model.RegionInfo;

public class AliUserRegisterChoiceRegionActivity extends Activity {
    public static final RegionInfo[] REGIONS = {
            new RegionInfo("中国大陆", "86"), new RegionInfo("中国香港", "852"),
            new RegionInfo("中国澳门", "853"), new RegionInfo("中国台湾", "886")};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        String[] names = new String[REGIONS.length];
        for (int i = 0; i < REGIONS.length; i++) {
            names[i] = REGIONS[i].name + " +" + REGIONS[i].code;
        }
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("region", REGIONS[position]));
                finish();
            }
        });
        setContentView(list);
    }
}
