/*
 * Shows a vertical list whose HomePageRecyclerView adapter starts from an empty list. findViews
 * attaches a linear layout manager, and setListensers then builds and attaches the adapter.
 */
package com.braronex.fqbang.my.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.adapter.HomePageRecyclerView;
import com.braronex.fqbang.my.base.BaseActivity;

import java.util.ArrayList;

public class BorrowingActivity extends BaseActivity {

	private RecyclerView rv_public_recyclerview;
	private HomePageRecyclerView adapter;

	@Override
	protected int setContentView() {
		return R.layout.recyclerview_layout;
	}

	@Override
	protected void findViews() {
		getIntent();
		rv_public_recyclerview = (RecyclerView) findViewById(R.id.rv_public_recyclerview);
		rv_public_recyclerview.setLayoutManager(new LinearLayoutManager(this));

	}

	@Override
	protected void setListensers() {
		// Needs findViews to have run first, because rv_public_recyclerview is only assigned there
		// and would still be null otherwise.
		adapter = new HomePageRecyclerView(this , new ArrayList<>());
		rv_public_recyclerview.setAdapter(adapter);
	}


}
