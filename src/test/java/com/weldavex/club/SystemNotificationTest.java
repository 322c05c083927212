/*
 * Checks under Robolectric that the SystemNotification service turns notices written under the
 * database's notification path into system notifications for this user. Tests write the user's
 * key, an on/off switch and an optional language to preferences. They then start the service,
 * publish notices through the in-memory database and count what the NotificationManager shadow has
 * posted. Database events reach listeners through the main looper, so each publish and each count
 * runs that looper first.
 */
package com.weldavex.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemNotificationTest {
	
	/** Where the app's publishing side writes its notices; the database is one per process. */
	private final DatabaseReference notices = FirebaseDatabase.getInstance().getReference("notification");
	private final Application app = RuntimeEnvironment.getApplication();
	
	/**
	 * Each test passes its own reader and publishes under keys with its own prefix, because
	 * notices stored by earlier tests stay in the shared database and a new listener is told of
	 * them again.
	 */
	private void settings(String reader, String systemnotif, String language) {
		app.getSharedPreferences("save", 0).edit().putString("mykey", reader).putString("systemnotif", systemnotif).commit();
		if (language != null) {
			app.getSharedPreferences("lang", 0).edit().putString("language", language).commit();
		}
	}
	
	/** Stores a notice under its own key, as the publishing side does, and lets the listeners run. */
	private void publish(String key, String category, String reader, String visible) {
		HashMap<String, Object> notice = new HashMap<>();
		notice.put("category", category);
		notice.put("reader", reader);
		notice.put("visible", visible);
		notices.child(key).setValue(notice);
		// Runs the main looper so the queued listener events reach the service before the next
		// step.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	private List<Notification> shown() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
	}
	
	@Test
	public void postsEachNoticeAddressedToThisUserOnTheSystemChannel() {
		settings("reader-job", "true", null);
		publish("job-stored", "SYSTEM_NOTIFICATION", "reader-job", "true");
		// The service is created after job-stored was written, and it is still told of that notice
		// because listening reports the children already stored.
		Robolectric.buildService(SystemNotification.class).create();
		assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("system"));
		assertEquals(1, shown().size());
		
		// A new key and a rewrite of the stored key each post one more, so three in all: a changed
		// notice is shown again.
		publish("job-new", "SYSTEM_NOTIFICATION", "reader-job", "true");
		publish("job-stored", "SYSTEM_NOTIFICATION", "reader-job", "true");
		List<Notification> shown = shown();
		assertEquals(3, shown.size());
		for (Notification notification : shown) {
			assertEquals("system", notification.getChannelId());
			assertEquals("Northwind Team", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals("Geliştiriciden yeni mesaj var", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		}
	}
	
	@Test
	public void postsInEnglishWhenThatIsTheLanguage() {
		settings("reader-english", "true", "english");
		Robolectric.buildService(SystemNotification.class).create();
		publish("english-new", "SYSTEM_NOTIFICATION", "reader-english", "true");
		List<Notification> shown = shown();
		assertEquals(1, shown.size());
		assertEquals("New message from developer", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
	
	@Test
	public void postsNothingForOthersHiddenOtherCategoriesOrWhenSwitchedOff() {
		settings("reader-branches", "true", null);
		Robolectric.buildService(SystemNotification.class).create();
		publish("branches-other-reader", "SYSTEM_NOTIFICATION", "someone-else", "true");
		publish("branches-hidden", "SYSTEM_NOTIFICATION", "reader-branches", "false");
		publish("branches-other-category", "MESSAGE", "reader-branches", "true");
		// Another reader, visible set to false and a category other than SYSTEM_NOTIFICATION each
		// post nothing.
		assertTrue(shown().isEmpty());
		
		// The switch is turned off while the service runs, so the test expects it to be read for
		// each notice.
		settings("reader-branches", "false", null);
		publish("branches-switched-off", "SYSTEM_NOTIFICATION", "reader-branches", "true");
		assertTrue(shown().isEmpty());
	}
}
