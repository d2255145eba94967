/*
 * Checks the app's database helper against three tables. Inserting a second row with an existing
 * key keeps the first row, and update marks rows as booked. setFav flags a project so that
 * queryFav returns it. Rows are passed as lists of name/value pairs built by row.
 */
package com.brasario.mobile.database;

import com.brasario.mobile.Harness;
import com.brasario.mobile.UncaughtExceptionApplication;
import com.brasario.mobile.model.CaseItem;
import com.brasario.mobile.model.CategoryItem;
import com.brasario.mobile.model.ProjectItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	@Rule
	public final Harness harness = new Harness();

	/**
	 * Arguments alternate between key and value, so an even number is expected.
	 */
	private static List<NameValuePair> row(String... kv) {
		List<NameValuePair> l = new ArrayList<NameValuePair>();
		for (int i = 0; i < kv.length; i += 2) {
			l.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		return l;
	}

	@Test
	public void insertKeepsTheFirstRowOfAKeyAndUpdatesFavouritesAndQueries() {
		DatabaseHelper db = ((UncaughtExceptionApplication) RuntimeEnvironment.getApplication()).getDBHelper();
		db.insert("projectclass", row("catid", "1", "name", "餐饮", "icon", "i1"));
		// Same catid with another name: only the first row remains, so insert does not replace an
		// existing row.
		db.insert("projectclass", row("catid", "1", "name", "服装", "icon", "i2"));
		List<CategoryItem> cats = db.queryProject("projectclass");
		assertEquals(1, cats.size());
		assertEquals("餐饮", cats.get(0).getName());

		db.insert("projectclass_list", row("id", "7", "name", "n7", "catid", "1", "is_book", "0"));
		db.insert("projectclass_list", row("id", "8", "name", "n8", "catid", "2", "is_book", "0"));
		// update takes a raw SET fragment and a WHERE fragment as plain strings.
		db.update("projectclass_list", "is_book=1", "id='8'");
		List<ProjectItem> booked = db.queryProjectList("projectclass_list", "is_book=1");
		assertEquals(1, booked.size());
		assertEquals("n8", booked.get(0).getName());

		db.insert("project", row("projectid", "7", "projectname", "p7", "funds", "5", "intro", "i", "is_fav", "0"));
		// The second project has no funds or intro; only project 7 is flagged, and its funds come
		// back through CaseItem.
		db.insert("project", row("projectid", "8", "projectname", "p8", "is_fav", "0"));
		assertTrue(db.queryFav("project", "is_fav=1").isEmpty());
		assertTrue(db.setFav("7", 1));
		List<CaseItem> fav = db.queryFav("project", "is_fav=1");
		assertEquals(1, fav.size());
		assertEquals("p7", fav.get(0).getProjectname());
		assertEquals("5", fav.get(0).getFunds());
	}
}
