/*
 * Searches FAQ entries by the typed text, shows paged results sorted by weight, and lets the user
 * rate each entry. Typing clears the list, and the search key or Enter starts a search at page 1.
 * Scrolling to the end requests the next page of mSize entries through SearchPresenter, which
 * reports back through the ISearchView callbacks. The request side and the callbacks share
 * isLoadMore and mPage: success appends results and decides whether more pages exist, while
 * failure rolls the page back. Rating an entry USELESS offers to close this screen and publish
 * event 4 to open ticket creation.
 */
package com.quanorix.android.game.sdk.css.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.quanorix.android.game.core.event.EventPublisher;
import com.quanorix.android.game.core.utils.ScreenUtil;
import com.quanorix.android.game.core.utils.SoftKeyboardUtil;
import com.quanorix.android.game.core.widget.pullrecyclerview.PullRecyclerView;
import com.quanorix.android.game.core.widget.pullrecyclerview.itemdecoration.SpacesItemDecoration;
import com.quanorix.android.game.core.widget.pullrecyclerview.layoutmanager.XLinearLayoutManager;
import com.quanorix.android.game.sdk.css.R;
import com.quanorix.android.game.sdk.css.base.BaseActivity;
import com.quanorix.android.game.sdk.css.dialog.CustomDialogFragment;
import com.quanorix.android.game.sdk.css.mvp.home.adapter.FaqAdapter;
import com.quanorix.android.game.sdk.css.mvp.search.ISearchView;
import com.quanorix.android.game.sdk.css.mvp.search.SearchPresenter;
import com.quanorix.android.game.sdk.css.network.bean.FaqBean;
import com.quanorix.android.game.sdk.css.network.parameter.FaqEvaluateParameter;
import com.quanorix.android.game.sdk.css.utils.LoadingUtil;
import com.quanorix.android.game.sdk.css.utils.ToastUtil;
import com.quanorix.android.game.sdk.css.widget.ClearableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class JKSearchActivity extends BaseActivity implements ISearchView {

    public static final String TAG = JKSearchActivity.class.getSimpleName();

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, JKSearchActivity.class);
        context.startActivity(intent);
    }

    private ClearableEditText mEditText;
    private PullRecyclerView mRecyclerView;

    private List<FaqBean> mFaqBeans;
    private FaqAdapter mFaqAdapter;
    private SearchPresenter mPresenter;

    /**
     * Set only by the load-more listener and cleared when its page arrives or fails, so toSearch
     * and the callbacks can tell a next-page request from a fresh search.
     */
    private boolean isLoadMore;
    private int mPage = 1;
    /**
     * Page size; a returned page of exactly this many entries is taken to mean another page may
     * exist.
     */
    private int mSize = 15;
    /**
     * clicked evaluate faq position in adapter.
     */
    private int mCurrClickEvaluatePos;
    private FaqBean mCurrClickEvaluateFaqBean;

    @Override
    public int getLayResId() {
        return R.layout.jk_css_activity_search;
    }

    @Override
    public void initView() {
        mEditText = findViewById(R.id.jk_css_cet_search);
        mEditText.requestFocus();
        mRecyclerView = findViewById(R.id.jk_css_prv_search_result);
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void initEvent() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit empties the shown results, so the list never sits beside a query that
                // did not produce it.
                resetRecycleView();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the soft keyboard's search action and a hardware Enter key,
                // reacting only on key down so one press does not search twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    SoftKeyboardUtil.hideSoftKeyboard(JKSearchActivity.this);
                    toSearch();
                    return true;
                }
                return false;
            }
        });
        mRecyclerView.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {

            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // The page is advanced before the request; showErrorTips steps it back on failure,
                // so a retry asks for the same page.
                mPage++;
                toSearch();
            }
        });
        // mFaqAdapter is created in initData, so initData has to have run before initEvent, or
        // this call throws NullPointerException.
        mFaqAdapter.addOnClickEvaluateListener(new FaqAdapter.onClickEvaluateListener() {
            @Override
            public void onClickUseFull(int pos, FaqBean data) {
                // Position and bean are kept in fields because the success callback receives only
                // the evaluation; showFaqEvaluateSuccess uses them to update this row.
                mCurrClickEvaluatePos = pos;
                mCurrClickEvaluateFaqBean = data;
                mPresenter.faqEvaluate(data.getId(), FaqEvaluateParameter.Evaluation.USEFUL);
            }

            @Override
            public void onClickUseless(int pos, FaqBean data) {
                mCurrClickEvaluatePos = pos;
                mCurrClickEvaluateFaqBean = data;
                mPresenter.faqEvaluate(data.getId(), FaqEvaluateParameter.Evaluation.USELESS);
            }
        });
    }

    private void toSearch() {
        // An empty query sends nothing and leaves mPage and the list as they are.
        if (TextUtils.isEmpty(mEditText.getText())) {
            return;
        }
        // A new search starts again at the first page and clears the list; load-more keeps the
        // earlier pages.
        if (!isLoadMore) {
            mPage = 1;
            resetRecycleView();
        }
        // The loading indicator is dismissed by whichever of showFaqSearchSuccess or showErrorTips
        // answers.
        LoadingUtil.getInstance().show(this);
        if (mPresenter != null && mEditText.getText() != null) {
            mPresenter.toSearch(mEditText.getText().toString(), mPage, mSize);
        }
    }

    private void resetRecycleView() {
        if (mRecyclerView != null) {
            mRecyclerView.getAdapter().removeEmptyView();
            mRecyclerView.getAdapter().showLoadDoneTip(false);
            mRecyclerView.getAdapter().clear();
        }
    }

    @Override
    protected void pullData() {
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void initData() {
        mPresenter = new SearchPresenter(this);
        mFaqBeans = new ArrayList<>();
        mFaqAdapter = new FaqAdapter(getActivity(), R.layout.jk_css_layout_faq_item, mFaqBeans);

        mRecyclerView.setLayoutManager(new XLinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, 0, 0, ScreenUtil.dip2px(JKSearchActivity.this, 10)));
        mRecyclerView.setAdapter(mFaqAdapter);
        mRecyclerView.enableLoadDoneTip(true, R.string.jk_core_string_prv_load_done_tips);
        mRecyclerView.enablePullRefresh(false);
        // The recycler keeps up to 200 off-screen item views cached before recycling them.
        mRecyclerView.getRecycler().setItemViewCacheSize(200);
    }

    @Override
    public boolean isActivityFinishing() {
        return isFinishing();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showFaqSearchSuccess(List<FaqBean> faqBeans) {
        LoadingUtil.getInstance().dismiss();
        if (mFaqAdapter != null) {
            // An empty first page shows the empty view. An empty later page takes the else branch,
            // which stops the load-more spinner and, since 0 differs from mSize, turns further
            // loading off.
            if (!isLoadMore && faqBeans.size() == 0) {
                mRecyclerView.setEmptyView(R.layout.jk_css_layout_list_common_empty_view);
            } else {
                // Sorts each page by weight, highest first: weights 3, 7, 5 are added as 7, 5, 3.
                // The order holds within one page only, because later pages are appended after
                // earlier ones.
                Collections.sort(faqBeans, new Comparator<FaqBean>() {
                    @Override
                    public int compare(FaqBean fb1, FaqBean fb2) {
                        return fb2.getWeight() - fb1.getWeight();
                    }
                });
                if (isLoadMore) {
                    isLoadMore = false;
                    mRecyclerView.stopLoadMore();
                }
                mFaqAdapter.addAll(faqBeans);
                // With mSize 15, a page of 15 leaves loading on, while a page of 9 turns it off
                // because no further page is expected.
                mRecyclerView.enableLoadMore(faqBeans.size() == mSize);
            }
        }
    }

    @Override
    public void showErrorTips(String errorMsg) {
        LoadingUtil.getInstance().dismiss();
        if (isLoadMore) {
            isLoadMore = false;
            // Undoes the increment made in onLoadMore so the failed page is requested again next
            // time.
            --mPage;
            mRecyclerView.stopLoadMore();
        }
        ToastUtil.getInstance().show(this, errorMsg);
    }

    @Override
    public void showFaqEvaluateSuccess(final FaqEvaluateParameter.Evaluation evaluation) {
        // Stores the evaluation in lowercase, so USEFUL becomes "useful", then writes the bean
        // back at the position saved when the user clicked.
        mCurrClickEvaluateFaqBean.setEvaluation(evaluation.toString().toLowerCase());
        mFaqAdapter.set(mCurrClickEvaluatePos, mCurrClickEvaluateFaqBean);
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
                    // Closing this screen first and then publishing event 4 lets JKMainActivity,
                    // which subscribes to that event, switch to its ticket tab.
                    dialog.dismiss();
                    finish();
                    // event 4: jump to the create ticket page
                    EventPublisher.instance().publish(4);
                }
            });
            dialog.showNow(getSupportFragmentManager(), CustomDialogFragment.class.getSimpleName());
        }
    }
}
