/*
 * Shows a list of cities and stores the tapped one in the shared app.mTempCity before finishing
 * with RESULT_OK. The list comes from app.mCityList when it is already loaded, and otherwise from
 * a network request. A successful response fills both the in-memory list and a JSON copy in
 * preferences, and on a request error that saved copy is parsed back in. The screen slides in from
 * the bottom and slides back out when the back icon is tapped.
 */
package com.wm.priberix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.base.BaseListAdapter;
import com.wm.priberix.dto.CityBean1;
import com.wm.priberix.dto.CityBean2;
import com.wm.priberix.preference.SharedUtils;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;

import java.util.List;

public class CityActivity extends BaseActivity {
	private ListView	jlv_city;
	private CityAdapter	mCityAdapter;

	/**
	 * Plain startActivity with no request code; the bottom-in animation is applied after the
	 * launch call.
	 */
	public static void startAction(Activity act) {
		Intent intent = new Intent(act, CityActivity.class);
		act.startActivity(intent);
		act.overridePendingTransition(R.anim.activity_anim_bottom_in, 0);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_city;
	}

	@Override
	protected void setToolbar(Toolbar toolbar) {
		toolbar.setTitle("");
		toolbar.setBackgroundResource(R.color.red);
		View toolbar_city_select = View.inflate(ctx, R.layout.toolbar_city_select, null);
		toolbar.addView(toolbar_city_select);
		toolbar_city_select.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// The exit animation is applied after finish so the screen slides out at the
				// bottom, the reverse of startAction.
				overridePendingTransition(0, R.anim.activity_anim_bottom_out);
			}
		});
	}

	@Override
	protected void initData() {
		mCityAdapter = new CityAdapter(ctx);
	}

	@Override
	protected void initView() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		jlv_city = (ListView) findViewById(R.id.jlv_city);
		jlv_city.setAdapter(mCityAdapter);
		jlv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CityBean2 item = (CityBean2) jlv_city.getItemAtPosition(position);
				// Writes into the existing app.mTempCity object rather than replacing it, so
				// anything holding a reference to it sees the new code and name.
				app.mTempCity.cityCode = item.cityCode;
				app.mTempCity.cityName = item.cityName;
				setResult(RESULT_OK);
				finish();
			}
		});
		// A non-empty in-memory list is reused without a request; an empty or missing list
		// triggers the fetch.
		if (app.mCityList != null && app.mCityList.size() > 0) {
			mCityAdapter.setList(app.mCityList);
		} else {
			refreshData(0);
		}
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void refreshData(int flag) {
		ApiManager.getInstance(ctx).send(new ApiRequest<CityBean1>(ctx, "https://appapi.shop.example/app/store/city/list", CityBean1.class, new OnResultListener<CityBean1>() {

			@Override
			public void onResult(CityBean1 response) {
				DMLog.d("BaseActivity", String.valueOf(response));
				// Only a non-empty list replaces the cache, so an empty response leaves the
				// current list and the saved copy unchanged.
				if (response != null && response.cityList != null && response.cityList.size() > 0) {
					app.mCityList = response.cityList;
					mCityAdapter.setList(app.mCityList);
					// The whole response is saved as JSON so onResultError can parse it back into
					// a CityBean1 when offline.
					SharedUtils.saveCityList(JSONObject.toJSONString(response));
				}
			}

			@Override
			public void onResultError(String msg, int code) {
				DMLog.e("BaseActivity", "msg:" + msg + " code:" + code);
				// On a request error the adapter falls back to the saved list, and does nothing if
				// none was saved or it parses to null.
				String cityList = SharedUtils.getCityList();
				if (!TextUtils.isEmpty(cityList)) {
					CityBean1 cityBean1 = JSONObject.parseObject(cityList, CityBean1.class);
					if (cityBean1 != null) {
						app.mCityList = cityBean1.cityList;
						mCityAdapter.setList(app.mCityList);
					}
				}
			}
		}));
	}

	class CityAdapter extends BaseListAdapter<CityBean2> {

		public CityAdapter(Context context) {
			super(context);
		}

		public CityAdapter(Context context, List<CityBean2> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ctx, R.layout.item_city, null);
				holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
				holder.v_check = convertView.findViewById(R.id.v_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Reads app.mCityList directly instead of the adapter's list; every setList call in
			// this class passes that same list, so positions match.
			CityBean2 item = app.mCityList.get(position);
			holder.tv_city.setText(item.cityName);
			// Cities are matched by name, not code; INVISIBLE rather than GONE keeps the check
			// mark's space so row text stays aligned.
			if (app.mTempCity.cityName != null && app.mTempCity.cityName.equals(item.cityName)) {
				holder.v_check.setVisibility(View.VISIBLE);
				holder.tv_city.setTextColor(CityActivity.this.getColor(R.color.red));
			} else {
				holder.v_check.setVisibility(View.INVISIBLE);
				holder.tv_city.setTextColor(CityActivity.this.getColor(R.color.gray_m));
			}
			return convertView;
		}

		class ViewHolder {
			TextView	tv_city;
			View		v_check;
		}
	}

}
