/*
 * Picker that returns an area to its caller. AreaTask loads the list from
 * WebServiceClient.getAreaList off the UI thread and gives it to the adapter. A tap puts the
 * chosen city's id and name into the result intent and closes the screen. The search box of the
 * shared sort-list layout is hidden, so the list shows every area loaded.
 */
package com.veldanix.imanager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.base.BaseSortListActivity;
import com.veldanix.imanager.model.CityBean;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

/**
 * 经理选择区域，返回"areaId"和"areaName"
 */
public class CityActivity extends BaseSortListActivity implements AdapterView.OnItemClickListener {

	private CityAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择区域");
		findViewById(R.id.search_et).setVisibility(View.GONE);
		adapter = new CityAdapter(this);
		setAdapter(adapter);
		setOnItemClickListener(this);
		new AreaTask().execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityBean city = adapter.getItem(position);
		Intent data = new Intent();
		data.putExtra("areaId", city.getId());
		data.putExtra("areaName", city.getCityName());
		// This is the only place a result is set. Leaving with back keeps the default canceled
		// result, so callers must check the result code before reading areaId.
		setResult(RESULT_OK, data);
		finish();
	}

	/** 区域列表，有缓存时取缓存 */
	private class AreaTask extends AsyncTask<Void, Void, List<CityBean>> {

		@Override
		protected List<CityBean> doInBackground(Void... params) {
			return WebServiceClient.getAreaList();
		}

		@Override
		protected void onPostExecute(List<CityBean> result) {
			// A null result from the web call empties the list, since setListData replaces null
			// with an empty list.
			adapter.setListData(result);
		}
	}

	class CityAdapter extends MyBaseAdapter<CityBean> {

		public CityAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.city_item, parent, false);
			}
			((TextView) convertView).setText(getItem(position).getCityName());
			return convertView;
		}
	}
}
