/*
 * Inserts rows into the provider at CONTENT_URI through the application's ContentResolver, then
 * reads them back by column position, once filtered and once sorted.
 */
package raltanix.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdEngineProviderTest {

	@Test
	public void insertThenQueryThroughContentResolver() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(AdEngineProvider.KEY_APP_ID, "app-example");
		values.put(AdEngineProvider.KEY_AD_ID, "ad1");
		values.put(AdEngineProvider.KEY_CMP, 3);
		// The insert answers with CONTENT_URI itself rather than a row URI.
		assertEquals(AdEngineProvider.CONTENT_URI, resolver.insert(AdEngineProvider.CONTENT_URI, values));

		// Looks up ad1 through a bound selection argument and expects its row first.
		Cursor cursor = resolver.query(AdEngineProvider.CONTENT_URI, null, "adId=?", new String[] { "ad1" }, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("app-example", cursor.getString(AdEngineProvider.APP_ID_COLUMN));
		assertEquals(3, cursor.getInt(AdEngineProvider.CPM_COLUMN));
		cursor.close();

		// The same values are reused, so the second row keeps app-example and only the ad id and
		// value change.
		values.put(AdEngineProvider.KEY_AD_ID, "ad2");
		values.put(AdEngineProvider.KEY_CMP, 5);
		resolver.insert(AdEngineProvider.CONTENT_URI, values);
		// Sorting on KEY_CMP descending puts ad2 (5) before ad1 (3).
		cursor = resolver.query(AdEngineProvider.CONTENT_URI, null, null, null, AdEngineProvider.KEY_CMP + " DESC");
		assertTrue(cursor.moveToFirst());
		assertEquals("ad2", cursor.getString(AdEngineProvider.AD_ID_COLUMN));
		cursor.close();
	}
}
