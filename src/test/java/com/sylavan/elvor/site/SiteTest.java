package com.sylavan.elvor.site;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sylavan.elvor.AppTestSupport;
import com.sylavan.elvor.GeneralPage;
import com.sylavan.elvor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SiteTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.start();
	}

	@Test
	public void ouvreLeSite() throws Exception {
		GeneralPage page = AppTestSupport.click(AppTestSupport.home(), R.id.ivAccParametre);
		page.findViewById(R.id.ivMenuInfo).performClick();
		GeneralPage site = AppTestSupport.click(page, R.id.flInfoSite);
		site.findViewById(R.id.ivSiteSite).performClick();
		Intent vue = shadowOf(site).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, vue.getAction());
		assertEquals("http://www.calf-farm.example", vue.getDataString());
	}
}
