/*
 * Shows movie tickets split by date, with a MovieTicketDateLayout tab strip above a content frame
 * that holds one MovieTicketFragment per date tab. initData shows the first tab's fragment with an
 * empty date string. That fragment then reports its dates through onFragmentInteraction, which
 * either fills the tabs or closes the screen. A tab selection arrives in onPageSelected, which
 * maps positions 0 to 2 onto three fixed fragment tags. movieId and the visible tag curTag survive
 * recreation through onSaveInstanceState.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.base.BaseActivity;
import com.obvefen.fenlatec.fragment.MovieTicketFragment;
import com.obvefen.fenlatec.utils.ListUtils;
import com.obvefen.fenlatec.view.MovieTicketDateLayout;

import java.util.List;

public class CinemaTicketActivity extends BaseActivity implements MovieTicketFragment.TicketFragmentListener, MovieTicketDateLayout.OnDatePageSelectedListener {

    public final static String BUNDLE_KEY_MOVIEID = "movieId";
    public final static String TAG_DATE_1         = "date1";
    public final static String TAG_DATE_2         = "date2";
    public final static String TAG_DATE_3         = "date3";
    private final static String BUNDLE_KEY_CURTAG = "curTag";

    private MovieTicketDateLayout linearDateTab;
    private String                movieId;
    private FragmentManager       fragmentManager;
    private String                curTag;


    /**
     * Starts the screen for one movie; movieId travels in the intent under BUNDLE_KEY_MOVIEID,
     * where initBundleData reads it.
     */
    public static void start(final Context context, String movieId) {
        Intent intent = new Intent(context, CinemaTicketActivity.class);
        intent.putExtra(BUNDLE_KEY_MOVIEID, movieId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cinema_ticket);
    }

    @Override
    protected void initBundleData(final Bundle savedInstanceState) {
        // Saved state takes priority over the intent, so movieId survives recreation. If neither
        // source has it, movieId stays null. The restored curTag lets the first switch hide the
        // date fragment that was shown before.
        if (savedInstanceState != null) {
            movieId = savedInstanceState.getString(BUNDLE_KEY_MOVIEID);
            curTag = savedInstanceState.getString(BUNDLE_KEY_CURTAG);
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                movieId = bundle.getString(BUNDLE_KEY_MOVIEID);
            }
        }
    }

    @Override
    protected void initView() {
        linearDateTab = (MovieTicketDateLayout) findViewById(R.id.linear_date_tab);
    }

    @Override
    protected void initData() {
        setBackClick();
        fragmentManager = getSupportFragmentManager();
        linearDateTab.setOnTabChangeListener(this);
        // Relies on linearDateTab from initView and movieId from initBundleData. The first
        // fragment gets an empty time string, and its date list comes back later through
        // onFragmentInteraction.
        switchFragment(MovieTicketFragment.newInstance(movieId, ""), TAG_DATE_1);
    }

    @Override
    protected void widgetClick(final View v) {
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(BUNDLE_KEY_MOVIEID, movieId);
        outState.putString(BUNDLE_KEY_CURTAG, curTag);
    }

    @Override
    public void onPageSelected(final int position, String timeStr) {
        // Positions other than 0 to 2 do nothing. A new fragment is built on every call, but
        // switchFragment adds it only when no fragment with that tag exists yet. So a date tab
        // opened a second time keeps its first fragment, and the new timeStr is not used.
        switch (position) {
            case 0:
                switchFragment(MovieTicketFragment.newInstance(movieId, timeStr), TAG_DATE_1);
                break;
            case 1:
                switchFragment(MovieTicketFragment.newInstance(movieId, timeStr), TAG_DATE_2);
                break;
            case 2:
                switchFragment(MovieTicketFragment.newInstance(movieId, timeStr), TAG_DATE_3);
                break;
        }
    }

    /**
     * Hides the fragment under curTag and shows or adds the one under tag, all in one transaction.
     * Selecting the tab already shown skips the hide and just calls onResume and show on that
     * fragment again.
     */
    private void switchFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment curFragment = fragmentManager.findFragmentByTag(curTag);
        if (null != curFragment && !tag.equals(curTag)) {
            // Hide and show leave a fragment's lifecycle state unchanged, so onPause here and
            // onResume below are called by hand to tell the fragment it is leaving or entering
            // view.
            curFragment.onPause();
            ft.hide(curFragment);
        }
        Fragment toFragment = fragmentManager.findFragmentByTag(tag);
        if (null == toFragment) {
            ft.add(R.id.fl_content, fragment, tag);
        } else {
            toFragment.onResume();
            ft.show(toFragment);
        }
        // curTag changes before the commit. commitAllowingStateLoss lets the switch run even after
        // state has been saved, though such a change may be lost if the activity is recreated.
        curTag = tag;
        ft.commitAllowingStateLoss();
    }


    @Override
    public void onFragmentInteraction(final List<String> dates) {
        // When ListUtils reports the date list as empty, the screen finishes, because there is no
        // date to show.
        if (ListUtils.isEmpty(dates)) {
            finish();
        } else {
            linearDateTab.addListDates(dates);
        }
    }
}
