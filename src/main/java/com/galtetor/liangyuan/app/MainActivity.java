/*
 * Hosts four bottom tabs by mapping each RadioButton id in TABS to a fragment slot. A slot is
 * created on first selection and afterwards only shown or hidden. The home fragment gets this
 * activity as its listener, so its three level entries call back here. Each callback switches to
 * the course tab, then forwards to the setLinear listener, which must have been registered through
 * setListener beforehand.
 */
package com.galtetor.liangyuan.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.home.HomeFragment;
import com.galtetor.liangyuan.kecheng.KeChengFragment;
import com.galtetor.liangyuan.personalcenter.PersonalCenterfragment;
import com.galtetor.liangyuan.teji.TejiFragment;

/**
 * The main screen: a bottom tab bar (首页, 课程, 特辑, 我的), each tab showing its fragment.
 */
public class MainActivity extends MyActivity implements HomeFragment.setFragmentLinear {

	/** Implemented by the 课程 tab: shows the 启航, 本科 or 进深 page. */
	public interface setLinear {
		void setQH();

		void setBK();

		void setJS();
	}

	private static final int[] TABS = {R.id.tab_home, R.id.tab_kecheng, R.id.tab_teji, R.id.tab_me};
	/**
	 * Slot i holds the fragment for TABS[i]; it stays null until that tab is first shown.
	 */
	private final Fragment[] fragments = new Fragment[TABS.length];
	private RadioGroup tabs;
	private setLinear linear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tabs = findViewById(R.id.main_tabs);
		// Only the checked id matters, so unchecking events from the previous button find no slot
		// and do nothing.
		tabs.setOnCheckedChangeListener((group, checkedId) -> {
			for (int i = 0; i < TABS.length; i++) {
				if (TABS[i] == checkedId) {
					showTab(i);
				}
			}
		});
		// Checking the home tab fires the listener above, which creates and shows the first
		// fragment.
		tabs.check(R.id.tab_home);
	}

	public void setListener(setLinear linear) {
		this.linear = linear;
	}

	private Fragment createFragment(int index) {
		switch (index) {
			case 0:
				HomeFragment home = new HomeFragment();
				home.setListener(this);
				return home;
			case 1:
				return new KeChengFragment();
			case 2:
				return new TejiFragment();
			default:
				return new PersonalCenterfragment();
		}
	}

	/** The home tab's 启航, 本科 and 进深 entries: show the 课程 tab at that level. */
	@Override
	public void setQihang() {
		tabs.check(R.id.tab_kecheng);
		// tabs.check runs showTab synchronously and the commit is immediate, so the course
		// fragment is attached before setQH reaches it.
		linear.setQH();
	}

	@Override
	public void setBenke() {
		tabs.check(R.id.tab_kecheng);
		linear.setBK();
	}

	@Override
	public void setJinshen() {
		tabs.check(R.id.tab_kecheng);
		linear.setJS();
	}

	private void showTab(int index) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// First visit: create the fragment and add it in the same transaction that shows it.
		if (fragments[index] == null) {
			fragments[index] = createFragment(index);
			transaction.add(R.id.main_content, fragments[index]);
		}
		// Hides every other fragment created so far, so only the selected one stays visible.
		for (Fragment fragment : fragments) {
			if (fragment == fragments[index]) {
				transaction.show(fragment);
			} else if (fragment != null) {
				transaction.hide(fragment);
			}
		}
		// Commits at once, even after state is saved, so the fragment is attached before this
		// method returns.
		transaction.commitNowAllowingStateLoss();
	}
}
