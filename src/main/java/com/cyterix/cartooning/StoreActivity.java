/*
 * Coin store screen: it shows the saved balance, starts the mobile purchase SDK, and orders one of
 * three pay codes when a coin button is tapped. The SDK reports through an IAPListener built
 * around an IAPHandler for this activity. addMoney and dismissProgressDialog are public, for
 * callers outside this class to credit coins and hide the wait dialog. Coins persist under the
 * same "money" preference key that MenuActivity reads.
 */
package com.cyterix.cartooning;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterix.pay.IAPHandler;
import com.cyterix.pay.IAPListener;
import com.cyterix.util.Constants;

import mm.purchasesdk.Purchase;

public class StoreActivity extends FragmentActivity implements View.OnClickListener {

	private static final String APPKEY = "YOUR_APP_KEY";
	private static final String APPID = "YOUR_APP_ID";
	private Button money_five, money_ten, money_two;
	/**
	 * Static, so the instance from Purchase.getInstance stays reachable from outside this
	 * activity.
	 */
	public static Purchase purchase;
	private IAPListener mListener;
	private ProgressDialog mProgressDialog;
	private int money_count;
	private TextView money;
	private ImageView store_icon;
	private ImageView back,title_bar_icon;
	private TextView menu_title;
	private SharedPreferences sharedPrefs;

	/**
	 * Builds the handler and listener before init; a setAppInfo failure is only printed and init
	 * still runs, but an init failure returns before the wait dialog shows. On success the dialog
	 * stays up until dismissProgressDialog is called.
	 */
	private void initPurchase() {
		IAPHandler iapHandler = new IAPHandler(this);
		mListener = new IAPListener(this, iapHandler);
		purchase = Purchase.getInstance();

		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			purchase.init(StoreActivity.this, mListener);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		showProgressDialog();

	}

	private void initViews() {
		menu_title = (TextView) findViewById(R.id.menu_title);
		menu_title.setText("谜商店");
		money_two = (Button) findViewById(R.id.money_two);
		money_two.setOnClickListener(this);
		money_five = (Button) findViewById(R.id.money_five);
		money_five.setOnClickListener(this);
		money_ten = (Button) findViewById(R.id.money_ten);
		money_ten.setOnClickListener(this);
		title_bar_icon = (ImageView)findViewById(R.id.title_bar_icon);
		title_bar_icon.setOnClickListener(this);
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		money = (TextView) findViewById(R.id.money);
		// money_count is read in onCreate before initViews, so this shows the stored balance, or 0
		// without the key.
		money.setText(money_count + "");
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("请稍候...");
		store_icon = (ImageView) findViewById(R.id.store_icon);
		// Constants.show, set by the splash screen's date check, decides whether the store icon is
		// visible.
		if (Constants.show) {
			store_icon.setVisibility(View.VISIBLE);
		} else {
			store_icon.setVisibility(View.INVISIBLE);
		}
	}

	private void showProgressDialog() {
		// initViews normally creates the dialog already; this branch only covers a call made
		// before it.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}

		// The isShowing guard stops a second show of the same dialog.
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * Adds to the balance, updates the label and commits at once: with 90 stored, addMoney(20)
	 * shows and saves 110. It needs onCreate done, since it uses money and sharedPrefs.
	 */
	public void addMoney(int amount) {
		money_count += amount;
		money.setText(money_count + "");
		sharedPrefs.edit().putInt("money", money_count).commit();
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.title_bar_icon:
			finish();
			break;
		case R.id.money_two:
			// Each button orders one unit of its own pay code; the result comes back through
			// mListener.
			purchase.order(this, "YOUR_PAYCODE_1", 1, true, mListener);
			break;
		case R.id.money_five:
			purchase.order(this, "YOUR_PAYCODE_2", 1, true, mListener);
			break;
		case R.id.money_ten:
			purchase.order(this, "YOUR_PAYCODE_3", 1, true, mListener);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_store);
		sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Same fallback as the menu: without the key the balance stays 0.
		if (sharedPrefs.contains("money")) {
			money_count = sharedPrefs.getInt("money", 90);
		}

		initViews();
		// initPurchase runs after initViews so the progress dialog it shows already exists.
		initPurchase();
	}
}
