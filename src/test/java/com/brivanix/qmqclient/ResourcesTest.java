/*
 * Checks that generated resource ids keep fixed values and that a layout inflated through the
 * application's LayoutInflater contains its view with the pinned id.
 */
package com.brivanix.qmqclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/** aapt's R keeps the values of the old R.java, and a layout inflates with its views. */
	@Test
	public void layoutInflatesWithPinnedIds() {
		assertEquals(0x7f03000d, R.layout.activity_custom);
		assertEquals(0x7f090067, R.id.custom_dail_TV);
		// With a null root the inflater returns the layout's own root, so the lookup searches only
		// this layout's tree.
		View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_custom, null);
		assertNotNull(view.findViewById(R.id.custom_dail_TV));
	}
}
