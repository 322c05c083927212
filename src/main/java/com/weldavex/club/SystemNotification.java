/*
 * Runs as a started background service that watches the Realtime Database "notification" node and
 * turns matching entries into local notifications on the "system" channel. onCreate registers the
 * channel first, then attaches a child listener, and onDestroy detaches that listener. An added or
 * changed entry posts only when the user's "systemnotif" preference is "true" and the entry has
 * category SYSTEM_NOTIFICATION, a reader equal to the saved "mykey", and visible "true". The
 * stored "language" preference then chooses the text, and any language other than the two handled
 * posts nothing.
 */
package com.weldavex.club;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import java.util.HashMap;

public class SystemNotification extends Service {

	/**
	 * This shared database instance supplies the "notification" node below, which is the only path
	 * the service watches.
	 */
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	/**
	 * This holds the "language" choice, which picks the notification text.
	 */
	private SharedPreferences lang;
	/**
	 * This holds the "systemnotif" switch and the "mykey" value that an entry's reader must equal.
	 */
	private SharedPreferences save;
	/**
	 * The id is incremented before each post, so the first notification uses id 1 and later ones
	 * get new ids instead of replacing earlier ones; it restarts at 0 whenever the service is
	 * recreated.
	 */
	private int notificationId = 0;

	private DatabaseReference Database = _firebase.getReference("notification");
	/**
	 * The listener is kept in a field so onDestroy can detach the exact instance that onCreate
	 * attached.
	 */
	private ChildEventListener _Database_child_listener;
	private FirebaseAuth auth;
	
	
	@Override
	public IBinder onBind(Intent _intent) {
		// Returning null means clients cannot bind, so the service runs only when started.
		return null;
	}
	
	@Override
	public void onCreate() {
		lang = getSharedPreferences("lang", MODE_PRIVATE);
		save = getSharedPreferences("save", MODE_PRIVATE);
		
	// The "system" channel must exist before any post, because every builder below targets that
	// channel id.
	_CreateChannelAll();
	FirebaseApp.initializeApp(this);
	// The listener is attached in onCreate and removed in onDestroy, so a recreated service
	// does not leave an old one posting beside its own.
	Database.addChildEventListener(_Database_child_listener = new ChildEventListener() {
		@Override
		public void onChildAdded(DataSnapshot _param1, String _param2) {
			// The entry is read as a map and each value is compared through its toString form, so
			// "true" matches both a boolean and a string value.
			GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
			final HashMap<String, Object> _childValue = _param1.getValue(_ind);
			// The preference defaults to "" when it is missing, so nothing posts until it is set
			// to exactly "true".
			if (save.getString("systemnotif", "").equals("true")) {
				// onChildAdded also fires once for each child already stored when the listener
				// attaches, so every matching stored entry posts a notification when the service
				// starts.
				if (_childValue.get("category").toString().equals("SYSTEM_NOTIFICATION") && _childValue.get("reader").toString().equals(save.getString("mykey", "")) && _childValue.get("visible").toString().equals("true")) {
					// An unset language defaults to "" and selects the first text; "english"
					// selects the second, and any other value falls through without posting or
					// incrementing the id.
					if (lang.getString("language", "").equals("")) {
						notificationId++;
						NotificationCompat.Builder nb = new NotificationCompat.Builder(SystemNotification.this , "system");
						nb.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
						nb.setSmallIcon(R.drawable.materiel_icons2_8);
						nb.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
						nb.setContentTitle("Northwind Team");
						nb.setContentText("Geliştiriciden yeni mesaj var");
						nb.setPriority(NotificationCompat.PRIORITY_DEFAULT);
						nb.setAutoCancel(true);
						NotificationManagerCompat.from(SystemNotification.this).notify(notificationId , nb.build());
					}
					else {
						if (lang.getString("language", "").equals("english")) {
							notificationId++;
							NotificationCompat.Builder nb = new NotificationCompat.Builder(SystemNotification.this , "system");
							nb.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
							nb.setSmallIcon(R.drawable.materiel_icons2_8);
							nb.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
							nb.setContentTitle("Northwind Team");
							nb.setContentText("New message from developer");
							nb.setPriority(NotificationCompat.PRIORITY_DEFAULT);
							nb.setAutoCancel(true);
							NotificationManagerCompat.from(SystemNotification.this).notify(notificationId , nb.build());
						}
					}
				}
			}
		}
		
		@Override
		public void onChildChanged(DataSnapshot _param1, String _param2) {
			GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
			final HashMap<String, Object> _childValue = _param1.getValue(_ind);
			// This applies the same filters as onChildAdded, so an edit that leaves an entry
			// matching, such as setting visible to "true", posts a fresh notification with a new
			// id.
			if (save.getString("systemnotif", "").equals("true")) {
				if (_childValue.get("category").toString().equals("SYSTEM_NOTIFICATION") && _childValue.get("reader").toString().equals(save.getString("mykey", "")) && _childValue.get("visible").toString().equals("true")) {
					if (lang.getString("language", "").equals("")) {
						notificationId++;
						NotificationCompat.Builder nb = new NotificationCompat.Builder(SystemNotification.this , "system");
						nb.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
						nb.setSmallIcon(R.drawable.materiel_icons2_8);
						nb.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
						nb.setContentTitle("Northwind Team");
						nb.setContentText("Geliştiriciden yeni mesaj var");
						nb.setPriority(NotificationCompat.PRIORITY_DEFAULT);
						nb.setAutoCancel(true);
						NotificationManagerCompat.from(SystemNotification.this).notify(notificationId , nb.build());
					}
					else {
						if (lang.getString("language", "").equals("english")) {
							notificationId++;
							NotificationCompat.Builder nb = new NotificationCompat.Builder(SystemNotification.this , "system");
							nb.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
							nb.setSmallIcon(R.drawable.materiel_icons2_8);
							nb.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
							nb.setContentTitle("Northwind Team");
							nb.setContentText("New message from developer");
							nb.setPriority(NotificationCompat.PRIORITY_DEFAULT);
							nb.setAutoCancel(true);
							NotificationManagerCompat.from(SystemNotification.this).notify(notificationId , nb.build());
						}
					}
				}
			}
		}
		
		// Moves, removals and cancelled reads are ignored, so removing an entry leaves any
		// notification it already posted in place.
		@Override
		public void onChildMoved(DataSnapshot _param1, String _param2) {
			
		}
		
		@Override
		public void onChildRemoved(DataSnapshot _param1) {
		
		}
		
		@Override
		public void onCancelled(DatabaseError _param1) {
			
		}
	});
	}
	
	@Override
	public void onDestroy() {
		// The listener is detached before super so that no callback posts after the service is
		// destroyed.
		Database.removeEventListener(_Database_child_listener);
		super.onDestroy();
	}
	/**
	 * This uses NotificationChannel, which needs Android 8 or later; creating a channel whose id
	 * already exists only updates its name and description, so calling this on every onCreate does
	 * not duplicate it.
	 */
	private void _CreateChannelAll() {
		NotificationManager nm = getSystemService(NotificationManager.class);
		String key = "system";
		String name ="System Notifications";
		String description = "Notifications From Developers";
		NotificationChannel channel = new NotificationChannel(key, name,NotificationManager.IMPORTANCE_DEFAULT);
		channel.setDescription(description);
		nm.createNotificationChannel(channel);
	}
}
