/*
 * Hosts the customer service screen as three tabs (home, ticket creation and the user's own
 * tickets) switched by a bottom navigation bar. initData builds the three fragments in a fixed
 * order, and the item listener maps menu ids to those indexes 0, 1 and 2. setFragmentPosition
 * shows one fragment and hides the one shown before it. The receiver registered in initEvent and
 * unregistered in onDestroy lets events 4 and 5, published elsewhere, select the ticket or mine
 * ticket tab through that same listener.
 */
package com.quanorix.android.game.sdk.css.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quanorix.android.game.core.event.BradeDexEventSubscribe;
import com.quanorix.android.game.sdk.css.R;
import com.quanorix.android.game.sdk.css.base.BaseActivity;
import com.quanorix.android.game.sdk.css.manager.ModuleManager;
import com.quanorix.android.game.sdk.css.mvp.home.HomeFragment;
import com.quanorix.android.game.sdk.css.mvp.mine.MineTicketFragment;
import com.quanorix.android.game.sdk.css.mvp.ticket.TicketFragment;
import com.quanorix.android.game.sdk.event.JKCssSDKEventReceiver;

import java.util.ArrayList;

public class JKMainActivity extends BaseActivity {

    public static final String TAG = JKMainActivity.class.getSimpleName();

    private ArrayList<Fragment> mFragments;
    private int lastIndex = 0;
    private BottomNavigationView mBnvMain;

    /**
     * Selecting an item id in code invokes the navigation listener set in initData, so these
     * handlers reach setFragmentPosition without touching fragments directly; they rely on
     * mBnvMain having been found in initView.
     */
    private JKCssSDKEventReceiver mReceiver = new JKCssSDKEventReceiver() {
        // event 4: jump to the create ticket page
        @BradeDexEventSubscribe(event = 4)
        void jumpCreateTicketPage(){
            mBnvMain.setSelectedItemId(R.id.jk_css_menu_ticket);
        }

        // event 5: jump to the mine ticket page
        @BradeDexEventSubscribe(event = 5)
        void jumpMineTicketPage(){
            mBnvMain.setSelectedItemId(R.id.jk_css_menu_mine_ticket);
        }
    };
    @Override
    public int getLayResId() {
        return R.layout.jk_css_activity_main;
    }

    @Override
    public void initView() {
        mBnvMain = findViewById(R.id.jk_css_bnv_main);
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void initEvent() {
        ModuleManager.getInstance().registerSDKEventReceiver(mReceiver);
    }

    @Override
    public void initData() {
        mFragments = new ArrayList<>();
        mFragments.add(new HomeFragment());
        mFragments.add(new TicketFragment());
        mFragments.add(new MineTicketFragment());
        mBnvMain.setOnNavigationItemSelectedListener(item -> {
            if(item.getItemId() == R.id.jk_css_menu_home){
                setFragmentPosition(0);
            } else if(item.getItemId() == R.id.jk_css_menu_ticket){
                setFragmentPosition(1);
            } else{
                // Every item id other than home and ticket, the mine ticket item included, lands
                // on index 2.
                setFragmentPosition(2);

            }
            return true;
        });
        setFragmentPosition(0);
    }

    /**
     * Hides the previously shown fragment and shows the one at position, adding it to the
     * container only on first use, so a tab keeps its fragment instance between switches. On the
     * first call from initData both indexes are 0, so the home fragment is hidden and shown in the
     * same transaction and ends visible.
     */
    private void setFragmentPosition(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment currentFragment = mFragments.get(position);
        Fragment lastFragment = mFragments.get(lastIndex);
        // lastIndex is updated here so the next switch hides the fragment being shown now.
        lastIndex = position;
        ft.hide(lastFragment);
        if (!currentFragment.isAdded()) {    // 判断当前的Fragment是否已经被添加过
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
            ft.add(R.id.jk_css_fl_main, currentFragment);
        }
        ft.show(currentFragment);
        // commitAllowingStateLoss lets a switch triggered by an event after the activity state is
        // saved go through instead of throwing, but then this change is not restored with that
        // state.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void pullData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ModuleManager.getInstance().unregisterSDKEventReceiver(mReceiver);
    }

    @Override
    public String getTitleText() {
        return null;
    }
}
