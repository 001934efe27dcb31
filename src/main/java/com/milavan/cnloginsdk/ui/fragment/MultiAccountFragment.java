/*
 * Shows the accounts passed in the arguments bundle as a list, lets the user pick one, and sends
 * that choice to the server. newInstance stores the list under ARG_PARAM and onCreate reads it
 * back. initViews builds the adapter, sizes the ListView to fit every row, and wires the row
 * clicks and both buttons. A row click records the row's account id in mAccountId, and the confirm
 * button then passes that id to selectOneAccount, whose response status decides which event code
 * mFragmentListener receives.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnAccountsInfo;
import com.milavan.cnloginsdk.network.responseData.CnAlipayAuthDTO;
import com.milavan.cnloginsdk.ui.activity.AccountUpgradeActivity;
import com.milavan.cnloginsdk.ui.adapter.MultiAccountAdapter;
import com.milavan.cnloginsdk.utils.ToastUtil;

import java.util.ArrayList;

import mtopsdk.common.util.TBSdkLog;

public class MultiAccountFragment extends CnBaseFragment {
    private static final String TAG = "CnloginSDK.MultiAccountFragment";

    /**
     * Status strings compared with the response in selectOneAccount; each one leads to a different
     * listener event.
     */
    private static final String EMPLOYEE_CONFILICT = "EMPLOYEE_CONFILICT";
    private static final String MOBILE_ENSURE = "MOBILE_ENSURE";
    private static final String CHANGE_ALIPAY = "CHANGE_ALIPAY";

    /**
     * Bundle key written by newInstance and read by onCreate; here it holds an account list, not a
     * strategy string.
     */
    protected static final String ARG_PARAM = "upgradeStrategy";

    protected ListView mListView;
    protected Button mSelectedOneBtn;
    protected Button mNotMyAccountBtn;

    protected MultiAccountAdapter mMultiAccountAdapter;
    protected ArrayList<CnAccountsInfo> mCnAccountsInfos;

    /**
     * Id of the row clicked last; it stays null until a row is clicked, and the confirm button
     * refuses to send while it is null.
     */
    protected String mAccountId;

    public static MultiAccountFragment newInstance(ArrayList<CnAccountsInfo> strategy) {
        MultiAccountFragment fragment = new MultiAccountFragment();
        Bundle bundle = new Bundle();
        // Kept in the fragment arguments so the list is restored when Android recreates the
        // fragment.
        bundle.putParcelableArrayList(ARG_PARAM, strategy);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_fragment_multi_account;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCnAccountsInfos = getArguments().getParcelableArrayList(ARG_PARAM);
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        mListView = (ListView) view.findViewById(R.id.cnloginsdk_multi_account_list);
        mMultiAccountAdapter = new MultiAccountAdapter(getContext(), mCnAccountsInfos);
        mListView.setAdapter(mMultiAccountAdapter);

        //listView 布局 高度的变化
        int totalHeight = 0;
        // Adds up each row's natural height so the list can show all rows at once; three rows of
        // 60px with a 2px divider give 180 + 2 × 2 = 184px.
        for (int i = 0; i < mMultiAccountAdapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh, unattached row used only for
            // measuring.
            View listItem = mMultiAccountAdapter.getView(i, null, mListView);
            if (listItem != null) {
                try {
                    // Passing 0 as both specs means MeasureSpec.UNSPECIFIED, so each row reports
                    // the height it wants.
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                } catch (Exception e) {
                    //测量失败的项不计入高度
                }
            }
        }
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one.
        params.height = totalHeight + (mListView.getDividerHeight() * (mMultiAccountAdapter.getCount() - 1));
        mListView.setLayoutParams(params);


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TBSdkLog.d(TAG, "position==" + position);
                // Clears every row first so that only the clicked row ends up selected.
                for(int i=0;i<parent.getCount();i++) {
                    mMultiAccountAdapter.getItem(i).setSeleted(false);
                }
                mAccountId = mMultiAccountAdapter.getItem(position).getAccountId();
                mMultiAccountAdapter.getItem(position).setSeleted(true);
                // Redraws the rows so the selected state shown matches the flags just set.
                mMultiAccountAdapter.notifyDataSetChanged();
            }
        });

        mSelectedOneBtn = (Button) view.findViewById(R.id.cnloginsdk_multi_account_selected_one);
        mNotMyAccountBtn = (Button) view.findViewById(R.id.cnloginsdk_multi_account_not);

        mSelectedOneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAccountId == null) {
                    Toast.makeText(getContext(), "请选择一个账号", Toast.LENGTH_SHORT).show();
                } else {
                    selectOneAccount(mAccountId);
                }
            }
        });

        // Reports event 12 with no request; if no listener is set the click does nothing.
        mNotMyAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFragmentListener != null) {
                    mFragmentListener.onEventHandler(12);
                }
            }
        });
    }


    private void selectOneAccount(String id) {
        showLoading();
        MtopCNRequest.selectOneAccount(id, new CNCommonCallBack<CnAlipayAuthDTO>() {
            @Override
            public void onSuccess(CnAlipayAuthDTO cnAlipayAuthDTO) {
                // Loading is dismissed first in both callbacks, so it never stays on screen after
                // a response.
                dismissLoading();
                // A null body shows a toast, and a status that matches none of the three constants
                // only hides the loading.
                if (cnAlipayAuthDTO != null) {
                    if (EMPLOYEE_CONFILICT.equals(cnAlipayAuthDTO.getStatus())) {
                        if (mFragmentListener != null) {
                            mFragmentListener.onEventHandler(18);
                        }
                    } else if (MOBILE_ENSURE.equals(cnAlipayAuthDTO.getStatus())) {
                        if (mFragmentListener != null) {
                            mFragmentListener.onEventHandler(17);
                        }
                    } else if (CHANGE_ALIPAY.equals(cnAlipayAuthDTO.getStatus())) {
                        // Only the first returned account is kept, in a static field of
                        // AccountUpgradeActivity, and it is set before event 19 fires so the
                        // handler can read it.
                        AccountUpgradeActivity.multiAccountFragment_CnAccountsInfo = cnAlipayAuthDTO.getAccountsInfo().get(0);
                        if (mFragmentListener != null) {
                            mFragmentListener.onEventHandler(19);
                        }
                    }
                }else{
                    ToastUtil.Show2UI(getActivity(),"请求选择其中一个账号数据为空");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                dismissLoading();
                ToastUtil.Show2UI(getActivity(), errorMessage);
            }
        });
    }
}
