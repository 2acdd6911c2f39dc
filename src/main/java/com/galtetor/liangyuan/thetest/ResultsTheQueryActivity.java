/*
 * Hosts three exam-list pages in a pager and controls movement between them. setDate builds the
 * three fragments, hands them to MyPagerAdapter and picks the starting page from the application's
 * mainView value. It runs on creation and again when a request-100 result comes back. onClick
 * opens the benke and jinshen tabs only when the fragment for the previous page reports
 * completion; otherwise it rechecks a lower tab and shows a toast. subjectCode follows the
 * accepted tab and decides which exam rule the ivxuzhi button fetches, and onDestroy resets the
 * shared mainView and refresh values.
 */
package com.galtetor.liangyuan.thetest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorvator.http.MyOkHttpClient;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.SubjectExamRule;
import com.galtetor.liangyuan.fragment.KechengTestListFragment;
import com.galtetor.liangyuan.fragment.OtherJinshenTestListFragment;
import com.galtetor.liangyuan.fragment.OtherTestListFragment;
import com.galtetor.liangyuan.home.WebViewActivity2;
import com.galtetor.liangyuan.thetest.view.NoScrollViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ResultsTheQueryActivity extends FragmentActivity implements View.OnClickListener {

    private TextView ivxuzhi;
    private RadioButton qihang;
    private RadioButton benke;
    private RadioButton jinshen;
    private NoScrollViewPager viewpager;
    /**
     * Pages in pager order: index 0 is the kecheng list, 1 the benke list and 2 the jinshen list.
     * Each setDate call replaces the whole list.
     */
    private ArrayList<Fragment> fs;
    private TextView tvBack;
    private TextView tvCourse;
    private KechengTestListFragment kechengTestListFragment;
    private OtherJinshenTestListFragment jinshenTestListFragment;
    private OtherTestListFragment bnekeTestListFragment;
    /**
     * True when the last accepted tab was qihang and false after benke was accepted; the jinshen
     * handler uses it to choose which tab to fall back to.
     */
    private boolean isQihang = true;
    /**
     * 考试规则 1 基础课程考试 2 本科课程考试 3 进深课程考试
     */
    private int subjectCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results_the_query);
        ivxuzhi = (TextView) findViewById(R.id.ivxuzhi);
        qihang = (RadioButton) findViewById(R.id.qihang);
        benke = (RadioButton) findViewById(R.id.benke);
        jinshen = (RadioButton) findViewById(R.id.jinshen);
        ivxuzhi.setOnClickListener(this);
        qihang.setOnClickListener(this);
        benke.setOnClickListener(this);
        jinshen.setOnClickListener(this);
        viewpager = (NoScrollViewPager) findViewById(R.id.viewpager);
        viewpager.setNoScroll(true);
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        tvCourse = (TextView) findViewById(R.id.tvCourse);
        tvCourse.setText("考试");
        tvBack.setOnClickListener((View view) -> {
            finish();
        });
        setDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets application-wide state on leaving: refresh returns to false and mainView to 1, so
        // a later setDate opens on page 0 with qihang checked.
        MyApplication.getInstance().setRefresh(false);
        MyApplication.getInstance().setMainView(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // 重新布置viewpager
            setDate();
        }
    }

    /**
     * Each call makes new fragment instances, so the checks in onClick always read the fragments
     * that are currently in the pager.
     */
    private void setDate() {
        fs = new ArrayList<Fragment>();
        Bundle bundleBk = new Bundle();
        Bundle bundleJs = new Bundle();
        kechengTestListFragment = new KechengTestListFragment();
        bnekeTestListFragment = new OtherTestListFragment();
        jinshenTestListFragment = new OtherJinshenTestListFragment();
        // The kecheng fragment gets no arguments, while the other two receive subjectCode 2 and 3
        // in their bundles.
        bundleBk.putInt("subjectCode", 2);
        bundleJs.putInt("subjectCode", 3);
        bnekeTestListFragment.setArguments(bundleBk);
        jinshenTestListFragment.setArguments(bundleJs);
        fs.add(kechengTestListFragment);
        fs.add(bnekeTestListFragment);
        fs.add(jinshenTestListFragment);
        FragmentManager fm = getSupportFragmentManager();
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fm);
        viewpager.setAdapter(myPagerAdapter);
        // A limit of 3 is at least the page count minus one, so all three fragments stay attached
        // and the kecheng and benke fragments can be queried whichever page is showing.
        viewpager.setOffscreenPageLimit(3);
        // mainView chooses the opening page: 1 gives page 0, 2 gives page 1 and 3 gives page 2.
        // Any other value leaves the current item and the checked buttons as they are.
        if (MyApplication.getInstance().getMainView() == 1) {
            qihang.setChecked(true);
            viewpager.setCurrentItem(0);
        } else if (MyApplication.getInstance().getMainView() == 2) {
            benke.setChecked(true);
            viewpager.setCurrentItem(1);
        } else if (MyApplication.getInstance().getMainView() == 3) {
            jinshen.setChecked(true);
            viewpager.setCurrentItem(2);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qihang:
                subjectCode = 1;
                viewpager.setCurrentItem(0);
                isQihang = true;
                break;
            case R.id.benke:
                // benke opens only when the kecheng fragment reports isQihangCitation; otherwise
                // qihang is checked again, subjectCode goes back to 1 and the pager is not moved.
                if (kechengTestListFragment.isQihangCitation()) {
                    subjectCode = 2;
                    viewpager.setCurrentItem(1);
                    isQihang = false;
                } else {
                    qihang.setChecked(true);
                    subjectCode = 1;
                    Tools.showTools("请先完成上级课程考试");
                }
                break;
            case R.id.jinshen:
                // jinshen needs isBekeCitation from the benke fragment. On refusal the check falls
                // back according to isQihang; for example, after an accepted benke tap isQihang is
                // false, so benke is rechecked and subjectCode becomes 2.
                if (bnekeTestListFragment.isBekeCitation()) {
                    subjectCode = 3;
                    viewpager.setCurrentItem(2);
                } else {
                    if (isQihang) {
                        subjectCode = 1;
                        qihang.setChecked(true);
                    } else {
                        subjectCode = 2;
                        benke.setChecked(true);
                    }
                    Tools.showTools("请先完成上级课程考试");
                }
                break;
            case R.id.ivxuzhi:
                subjectExamRule();
                break;
            default:
                break;
        }
    }

    /**
     * 获取当前显示的Fragment
     */
    public Fragment getVisibleFragment() {
        // Returns the first non-null fragment the support manager reports as visible, in the order
        // getFragments gives them, or null when none is visible.
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    /**
     * 获取考试规则
     */
    private void subjectExamRule() {
        // The rule URL is built from subjectCode, so the rule fetched matches the last tab onClick
        // accepted.
        String url = MyApplication.getConstants().subjectExamRule(subjectCode);
        MyOkHttpClient.getInstance().asyncGet(url, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String body) {
                SubjectExamRule subjectExamRule = MyApplication.getGson().fromJson(body, SubjectExamRule.class);
                // An errorCode of 0 passes the result string on as the url extra to
                // WebViewActivity2; any other code shows the server's errorMessage in a toast.
                if (subjectExamRule.getErrorCode() == 0) {
                    Intent intent = new Intent(ResultsTheQueryActivity.this, WebViewActivity2.class);
                    intent.putExtra("url", subjectExamRule.getResult());
                    intent.putExtra("title", "考试须知");
                    startActivity(intent);
                } else {
                    Tools.showTools(subjectExamRule.getErrorMessage());
                }
            }

            @Override
            public void onError(Request request, IOException e) {

            }
        });
    }

    /**
     * Reads fs each time it is called, so fs must be filled before the adapter is set. A state
     * adapter removes the pages of the adapter it replaces, so a rebuilt pager shows the new fs.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position runs from 0 to fs.size() - 1, so it indexes fs directly in the order
            // setDate added the fragments.
            return fs.get(position);
        }

        @Override
        public int getCount() {
            return fs.size();
        }
    }
}
