/*
 * Shows the FAQ home screen: a search button and a row of single-select category labels, each
 * label tied to a child FaqFragment shown in one container. The presenter loads the categories. On
 * success the list is sorted, one fragment is built per category, and the labels are set from that
 * same sorted list, so label position i and fragment position i refer to the same category.
 * Selecting a label hides the previously shown fragment and shows the chosen one, adding it on
 * first use.
 */
package com.quanorix.android.game.sdk.css.mvp.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quanorix.android.game.sdk.css.R;
import com.quanorix.android.game.sdk.css.base.BaseFragment;
import com.quanorix.android.game.sdk.css.mvp.home.faq.FaqFragment;
import com.quanorix.android.game.sdk.css.network.bean.FaqTypeBean;
import com.quanorix.android.game.sdk.css.ui.JKSearchActivity;
import com.quanorix.android.game.sdk.css.utils.ToastUtil;
import com.quanorix.android.game.sdk.css.widget.LabelsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeFragment extends BaseFragment implements IHomeView {
    public static final String TAG = HomeFragment.class.getSimpleName();

    private Button mBtnToSearch;
    /**
     * Position in mFaqFragments of the fragment currently shown; it starts at 0, so the first
     * switch hides the first fragment.
     */
    private int lastIndex = 0;
    private LabelsView mLbvFaqType;

    private HomePresenter mHomePresenter;
    private List<FaqTypeBean> mFaqTypeBeanList;
    private ArrayList<Fragment> mFaqFragments;

    @Override
    protected int getLayoutId() {
        return R.layout.jk_css_fragment_home;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        mBtnToSearch = v.findViewById(R.id.jk_css_btn_to_search);
        mLbvFaqType = v.findViewById(R.id.jk_css_lbv_faq_type_labels);
    }

    @Override
    protected void initData() {
        mHomePresenter = new HomePresenter(this);
        mLbvFaqType.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY);
    }

    @Override
    protected void initEvent() {
        mBtnToSearch.setOnClickListener(v -> {
            JKSearchActivity.startActivity(getActivity());
        });
        mLbvFaqType.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {

            }
        });
        // Fragment switching follows label selection changes; the click listener above does
        // nothing.
        mLbvFaqType.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                setFragmentPosition(position);
            }
        });
    }

    @Override
    protected void pullData() {
        mHomePresenter.getFaqTypeList();
    }

    @Override
    public boolean isActivityFinishing() {
        // Reports false when the fragment is detached and getActivity() is null, so callers only
        // skip work for an activity that is really finishing.
        return getActivity() != null && getActivity().isFinishing();
    }

    @Override
    public void showErrorTips(String info) {
        ToastUtil.getInstance().show(getActivity(), info);
    }

    @Override
    public void showFaqTypeListSuccess(List<FaqTypeBean> faqTypeBeanList) {
        // Sorts in place, highest weight first: weights 1, 5, 3 become 5, 3, 1.
        Collections.sort(faqTypeBeanList, new Comparator<FaqTypeBean>() {
            @Override
            public int compare(FaqTypeBean o1, FaqTypeBean o2) {
                return o2.getWeight() - o1.getWeight();
            }
        });
        mFaqTypeBeanList = faqTypeBeanList;
        // Fragments are built before the labels are set, so mFaqFragments is ready, in the same
        // order, for any selection change the labels report.
        setFaqFragment(mFaqTypeBeanList);
        mLbvFaqType.setLabels(faqTypeBeanList, new LabelsView.LabelTextProvider<FaqTypeBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, FaqTypeBean data) {
                return data.getTypeName();
            }
        });
    }

    /**
     * @Description: 根据常见问题分类数据设置对应FaqFragment
     */
    private void setFaqFragment(List<FaqTypeBean> dataList) {
        mFaqFragments = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            FaqFragment faqFragment = new FaqFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("faq_type_id", dataList.get(i).getId());
            faqFragment.setArguments(bundle);
            mFaqFragments.add(faqFragment);
        }
    }


    /**
     * Called for every label selection change; position indexes mFaqFragments, which shares its
     * order with the labels.
     */
    private void setFragmentPosition(int position) {
        if (isActivityFinishing()) return;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        Fragment targetFragment = mFaqFragments.get(position);
        Fragment lastFragment = mFaqFragments.get(lastIndex);
        lastIndex = position;

        // Example: lastIndex 0 and position 2 hide fragment 0, add fragment 2 to the container if
        // it is not yet added, show it, and leave lastIndex at 2.
        ft.hide(lastFragment);
        if (!targetFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(targetFragment).commitAllowingStateLoss();
            ft.add(R.id.jk_css_fl_faq_container, targetFragment);
        }
        ft.show(targetFragment);
        // commitAllowingStateLoss avoids the exception a plain commit throws once the host's state
        // has been saved.
        ft.commitAllowingStateLoss();
    }
}
