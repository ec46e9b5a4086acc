/*
 * Checks that MyBaseAdapter treats null input as no data. setListData(null) leaves an empty list,
 * null lists and null items passed to addData add nothing, and addData with a position inserts the
 * item there.
 */
package com.veldanix.imanager.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyBaseAdapterTest {

	@Test
	public void setAndAddKeepAListEvenWithNull() {
		MyBaseAdapter<String> adapter = new MyBaseAdapter<String>(RuntimeEnvironment.getApplication()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return null;
			}
		};
		adapter.setListData(null);
		assertFalse(adapter.hasData());
		assertEquals(0, adapter.getCount());

		adapter.addData((List<String>) null);
		adapter.addData((String) null);
		adapter.addData(new ArrayList<String>(Arrays.asList("b", "c")));
		adapter.addData("d");
		// Inserting at 0 puts "a" before b, c and d, which gives the order asserted below.
		adapter.addData("a", 0);
		assertTrue(adapter.hasData());
		assertEquals(Arrays.asList("a", "b", "c", "d"), adapter.getListData());
		assertEquals("c", adapter.getItem(2));

		// Resetting to null still leaves getListData returning a non-null, empty list.
		adapter.setListData(null);
		assertEquals(0, adapter.getListData().size());
	}
}
