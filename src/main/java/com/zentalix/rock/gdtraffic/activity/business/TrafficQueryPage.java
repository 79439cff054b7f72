/*
 * Picks the URL and title that ShowWebPage displays from the query_type extra. The value "line"
 * selects the line query page, and any other value or no extra selects the route page.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.os.Bundle;

import com.zentalix.rock.gdtraffic.activity.ShowWebPage;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;

/**
 * 公交查询：按 query_type 显示换乘(route)或线路(line)查询网页
 */
public class TrafficQueryPage extends ShowWebPage {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		boolean line = "line".equals(getIntent().getStringExtra("query_type"));
		getIntent().putExtra(SHOW_URL, getString(line ? R.string.traffic_query_line_url : R.string.traffic_query_route_url));
		getIntent().putExtra(SHOW_TEXT, line ? "线路查询" : "换乘查询");
		// The extras are written into the intent before the parent's onCreate runs.
		super.onCreate(savedInstanceState);
	}
}
