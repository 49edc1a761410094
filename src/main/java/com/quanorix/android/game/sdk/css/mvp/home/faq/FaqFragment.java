/*
 * Shows one FAQ category as a paged list and lets the user mark each entry useful or useless. The
 * category id comes from the arguments; initData creates the presenter, adapter and list before
 * initEvent attaches listeners, and pullData asks for page 1. Each page arrives through
 * showFaqListSuccess, which sorts it by weight, appends it and keeps load-more on only when the
 * page came back full. A vote remembers the clicked row, and on success that row is updated in
 * place. A useless vote also opens a dialog whose action publishes an event.
 */
package com.quanorix.android.game.sdk.css.mvp.home.faq;

import android.os.Bundle;
import android.view.View;

import com.quanorix.android.game.core.event.EventPublisher;
import com.quanorix.android.game.core.utils.ScreenUtil;
import com.quanorix.android.game.core.widget.pullrecyclerview.PullRecyclerView;
import com.quanorix.android.game.core.widget.pullrecyclerview.itemdecoration.SpacesItemDecoration;
import com.quanorix.android.game.core.widget.pullrecyclerview.layoutmanager.XLinearLayoutManager;
import com.quanorix.android.game.sdk.css.R;
import com.quanorix.android.game.sdk.css.base.BaseFragment;
import com.quanorix.android.game.sdk.css.dialog.CustomDialogFragment;
import com.quanorix.android.game.sdk.css.mvp.home.adapter.FaqAdapter;
import com.quanorix.android.game.sdk.css.network.bean.FaqBean;
import com.quanorix.android.game.sdk.css.network.parameter.FaqEvaluateParameter;
import com.quanorix.android.game.sdk.css.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FaqFragment extends BaseFragment implements IFaqView {
    /**
     * Argument key for the int category id read in initView.
     */
    public static final String BUNDLE_KEY_FAQ_TYPE_ID = "faq_type_id";

    private PullRecyclerView mPrvFaqList;

    private FaqAdapter mFaqAdapter;
    private List<FaqBean> mFaqBeans;

    private FaqPresenter mFaqPresenter;

    /**
     * One-based page number: load-more raises it and a failed load-more lowers it again.
     */
    private int mPage = 1;
    /**
     * Page size sent with each request, also used to decide whether another page may exist.
     */
    private int mSize = 15;

    private int mFaqTypeId;

    // 当前点击有用还是没用的faq对象
    private FaqBean mCurrClickEvaluateFaqBean;
    /**
     * Adapter position of the row whose vote is pending; with the bean above it holds the latest
     * click only, so a second click before a reply replaces both.
     */
    private int mCurrClickEvaluatePos;

    /**
     * True while a load-more request is pending; the success and error handlers use it to stop the
     * footer, and the error handler also uses it to undo the page step.
     */
    private boolean isLoadMore;

    @Override
    protected int getLayoutId() {
        return R.layout.jk_css_fragment_faq;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        //获取上一个页面跳转过来的类型id
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt gives 0 when the key is absent, and mFaqTypeId keeps 0 when there are
            // no arguments.
            mFaqTypeId = bundle.getInt(BUNDLE_KEY_FAQ_TYPE_ID);
        }

        mPrvFaqList = (PullRecyclerView) v.findViewById(R.id.jk_css_prv_faq_list);
    }

    @Override
    protected void initData() {
        mFaqPresenter = new FaqPresenter(this);

        mFaqBeans = new ArrayList<>();
        mFaqAdapter = new FaqAdapter(getActivity(), R.layout.jk_css_layout_faq_item, mFaqBeans);
        mPrvFaqList.setLayoutManager(new XLinearLayoutManager(getActivity()));
        mPrvFaqList.addItemDecoration(
                new SpacesItemDecoration(0, 0, 0, ScreenUtil.dip2px(getContext(), 10)));
        mPrvFaqList.setAdapter(mFaqAdapter);

        mPrvFaqList.enableLoadDoneTip(true, R.string.jk_core_string_prv_load_done_tips);
        // Pull-to-refresh is off, so paging only moves forward through load-more.
        mPrvFaqList.enablePullRefresh(false);

        // Keeps up to 200 off-screen item views so rows scrolled back into view need not be
        // rebound.
        mPrvFaqList.getRecycler().setItemViewCacheSize(200);
    }

    @Override
    protected void initEvent() {
        mFaqAdapter.addOnClickEvaluateListener(new FaqAdapter.onClickEvaluateListener() {
            @Override
            public void onClickUseFull(int pos, FaqBean faqBean) {
                mCurrClickEvaluatePos = pos;
                mCurrClickEvaluateFaqBean = faqBean;
                mFaqPresenter.faqEvaluate(faqBean.getId(), FaqEvaluateParameter.Evaluation.USEFUL);
            }

            @Override
            public void onClickUseless(int pos, FaqBean faqBean) {
                mCurrClickEvaluatePos = pos;
                mCurrClickEvaluateFaqBean = faqBean;
                mFaqPresenter.faqEvaluate(faqBean.getId(), FaqEvaluateParameter.Evaluation.USELESS);
            }
        });

        mPrvFaqList.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {

            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // After a full page 1 of 15 items this asks for page 2 with the same size.
                ++mPage;
                toGetFaqList(mFaqTypeId, mPage, mSize);
            }
        });
    }

    @Override
    protected void pullData() {
        // Restarts paging at page 1 for the initial load.
        mPage = 1;
        toGetFaqList(mFaqTypeId, mPage, mSize);
    }

    private void toGetFaqList(int faqTypeId, int currPage, int pageSize) {
        // The presenter exists only after initData, so an earlier call does nothing.
        if (mFaqPresenter != null) {
            mFaqPresenter.getFaqList(faqTypeId, currPage, pageSize);
        }
    }

    @Override
    public void showFaqListSuccess(List<FaqBean> faqBeans) {

        // 按权重从高到低排序
        Collections.sort(faqBeans, new Comparator<FaqBean>() {
            @Override
            public int compare(FaqBean o1, FaqBean o2) {
                // Descending weight: for weights 5 and 3, compare returns 3 - 5 = -2, so the
                // weight-5 entry comes first; only this page is sorted, not earlier pages.
                return o2.getWeight() - o1.getWeight();
            }
        });

        // A full page (15 of 15) leaves load-more on; a short page such as 9 turns it off. A last
        // page of exactly 15 leads to one more request, which returns 0 items and turns it off.
        mPrvFaqList.enableLoadMore(faqBeans.size() == mSize);
        if (isLoadMore) {
            isLoadMore = false;
            mPrvFaqList.stopLoadMore();
        }

        if (mFaqAdapter != null) {
            mFaqAdapter.addAll(faqBeans);
        }
    }

    @Override
    public void showFaqEvaluateSuccess(FaqEvaluateParameter.Evaluation evaluation) {
        // The bean is updated before it is set back into the adapter, so the row shows the vote
        // the server accepted.
        mCurrClickEvaluateFaqBean.setEvaluation(evaluation.toString().toLowerCase());
        mFaqAdapter.set(mCurrClickEvaluatePos, mCurrClickEvaluateFaqBean);

        //点击没用时的 弹出框提示
        if (evaluation.equals(FaqEvaluateParameter.Evaluation.USELESS)) {
            final CustomDialogFragment dialog = new CustomDialogFragment();
            dialog.setContent(getString(R.string.jk_css_string_choose_useless));
            dialog.setActionBtnText(getString(R.string.jk_css_string_to_create_ticket));
            dialog.setCustomDialogListener(new CustomDialogFragment.OnCustomDialogListener() {
                @Override
                public void onClose() {
                    dialog.dismiss();
                }

                @Override
                public void onAction() {
                    dialog.dismiss();
                    // 跳转到创建工单的事件
                    EventPublisher.instance().publish(4);
                }
            });
            // Uses the child fragment manager, so the dialog belongs to this fragment.
            dialog.showAllowingStateLoss(getChildFragmentManager(),
                    CustomDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public boolean isActivityFinishing() {
        // True only while an activity is attached and finishing; a detached fragment gives false.
        return getActivity() != null && getActivity().isFinishing();
    }

    @Override
    public void showErrorTips(String errorMessage) {
        // Rolls the page back so the next load-more asks for the same page again: if page 3 fails,
        // mPage returns to 2 and the next scroll asks for 3.
        if (isLoadMore) {
            isLoadMore = false;
            --mPage;
            mPrvFaqList.stopLoadMore();
        }
        ToastUtil.getInstance().show(getContext(), errorMessage);
    }
}
