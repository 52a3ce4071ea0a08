/*
 * Supplies the six pages of the start-up pager: splash, register, login, forgot password,
 * activation code and language selection. getItem builds a new fragment on each call. It attaches
 * empty listener implementations to the register, login and activation fragments. The register
 * fragment is also kept in a field so that refreshCurrentFragment can call skipGuide on it.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.project.xenotictracker.view.fragment.ForgotPasswordFragment;
import com.project.xenotictracker.view.fragment.GetActiveCodeFragment;
import com.project.xenotictracker.view.fragment.LanguageSelectFragment;
import com.project.xenotictracker.view.fragment.LoginFragment;
import com.project.xenotictracker.view.fragment.RegisterFragment;
import com.project.xenotictracker.view.fragment.SplashFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

	private PagerListener listener;
	private RegisterFragment currentFragment;

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		// Must match the cases in getItem: positions 0 to 5 each return a fragment.
		return 6;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return super.getPageTitle(position);
	}



	@Override
	public Fragment getItem(int position) {
		System.out.println("item: " + position);
		switch (position) {
			case 0:
				return new SplashFragment();
			case 5:
				LanguageSelectFragment fragment = new LanguageSelectFragment(true);
				return fragment;
			case 1:
				// Stored for refreshCurrentFragment. Each later call for position 1 replaces it
				// with a new instance.
				currentFragment = new RegisterFragment();
				currentFragment.setRegisterListener(new RegisterFragment.RegisterListener() {
				});
				return currentFragment;
			case 2:
				LoginFragment loginFragment = new LoginFragment();
				loginFragment.setListener(new LoginFragment.LoginListener() {
				});
				return loginFragment;
			case 3:
				ForgotPasswordFragment forgotPassFragment = new ForgotPasswordFragment();
				return forgotPassFragment;

			case 4:
				GetActiveCodeFragment getActiveCodeFragment = new GetActiveCodeFragment();
				getActiveCodeFragment.setListener(new GetActiveCodeFragment.ActivationListener() {
				});
				return getActiveCodeFragment;
		}

		// A position outside 0 to 5 matches no case and returns null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	/**
	 * Requires getItem(1) to have run first. Before that, currentFragment is null and this call
	 * throws.
	 */
	public void refreshCurrentFragment() {
		currentFragment.skipGuide();
	}

	public void setListener(PagerListener listener) {
		this.listener = listener;
	}

	//**********************************************************************************************
	// Inner Interfaces

	public static interface PagerListener {
	}

}
