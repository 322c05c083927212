package com.weldavex.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterStep_2ActivityTest {
	
	private RegisterStep_2Activity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.weldavex.club");
		assertEquals(RegisterStep_2Activity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(RegisterStep_2Activity.class, launcher).setup().get();
	}
	
	private static String text(RegisterStep_2Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
	
	@Test
	public void opensFromTheLauncherInTurkishWithItsFonts() {
		RegisterStep_2Activity activity = launch();
		assertEquals("Profil & Bilgiler", text(activity, R.id.title));
		assertEquals("Profilin için bilgilerini gir", text(activity, R.id.subtitle));
		assertEquals("Yaş", text(activity, R.id.age_text));
		assertEquals("Cinsiyet", text(activity, R.id.gender));
		assertEquals("Devam Et", text(activity, R.id.continue_btn));
		assertNotEquals("Error Loading Font", ShadowToast.getTextOfLatestToast());
	}
}
