/*
 * Drives the second registration screen under Robolectric through its user paths: launching with
 * language and theme preferences, picking a birth date, choosing a gender and pressing continue.
 * Each test builds a fresh activity from the manifest's launch intent, carrying four step-1
 * extras. It then acts through view clicks and the dialogs these open, and runs the main looper
 * after actions that queue work. Results are read from the views, from the latest toast and from
 * the next started activity's intent, which must carry the step-1 extras together with bio, gender
 * and age.
 */
package com.weldavex.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RegisterStep_2ActivityTest {
	
	/**
	 * These are the extra keys the screen is launched with; each gets the value key plus " from
	 * step 1", and assertStep3Started expects the same pairs on the next intent.
	 */
	private static final String[] STEP_1 = {"yourname", "username", "email", "password"};
	
	/** Starts the screen from the manifest's launch intent, with step 1's fields as its extras. */
	private RegisterStep_2Activity launch(String language, String theme) {
		// With null the stored language is left as it is, so within one test an earlier launch's
		// choice stays; the tests expect Turkish texts when no language was stored.
		if (language != null) {
			RuntimeEnvironment.getApplication().getSharedPreferences("lang", 0).edit().putString("language", language).commit();
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("save", 0).edit().putString("theme", theme).commit();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.weldavex.club");
		// Fails the test if the manifest's launcher is any other activity.
		assertEquals(RegisterStep_2Activity.class.getName(), launcher.getComponent().getClassName());
		for (String key : STEP_1) {
			launcher.putExtra(key, key + " from step 1");
		}
		// setup takes the activity through create, start and resume, so the texts and colours can
		// be read straight away.
		return Robolectric.buildActivity(RegisterStep_2Activity.class, launcher).setup().get();
	}
	
	private static String text(RegisterStep_2Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
	
	private static void idle() {
		// Runs the tasks queued on the main looper, which Robolectric otherwise leaves pending.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	/** Taps the age field and picks the birth date that lies the given years, months and days before today. */
	private static void pickBirthDate(RegisterStep_2Activity activity, int yearsAgo, int monthsAgo, int daysAgo) {
		// Calendar.add clamps the day: one month ahead of a 31st lands on the last day of a
		// shorter month, which is still after today, so a negative monthsAgo still gives a
		// birthday not yet reached.
		Calendar birth = Calendar.getInstance();
		birth.add(Calendar.YEAR, -yearsAgo);
		birth.add(Calendar.MONTH, -monthsAgo);
		birth.add(Calendar.DAY_OF_MONTH, -daysAgo);
		activity.findViewById(R.id.age_layout).performClick();
		// The picker is a dialog fragment shown through a transaction, so the looper must run
		// before the fragment can be found by its tag.
		idle();
		DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("datePicker");
		DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
		assertTrue(dialog.isShowing());
		// Calendar.MONTH counts from 0, as updateDate does, so the month passes unchanged.
		dialog.updateDate(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs anything the date choice queued before the caller reads the age field.
		idle();
	}
	
	private static AlertDialog chooseGender(RegisterStep_2Activity activity, int choice) {
		activity.findViewById(R.id.gender).performClick();
		// The choice ids are looked up in this dialog, not in the activity, and the dialog is
		// returned so callers can check that the choice closed it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(choice).performClick();
		return dialog;
	}
	
	private static void assertStep3Started(RegisterStep_2Activity activity, String bio, String gender, String age) {
		// getNextStartedActivity takes the intent off Robolectric's queue, so a later assertNull
		// sees only activities started after this.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RegisterStep_3Activity.class.getName(), next.getComponent().getClassName());
		for (String key : STEP_1) {
			assertEquals(key + " from step 1", next.getStringExtra(key));
		}
		assertEquals(bio, next.getStringExtra("bio"));
		assertEquals(gender, next.getStringExtra("gender"));
		assertEquals(age, next.getStringExtra("age"));
	}
	
	@Test
	public void opensFromTheLauncherInTurkishWithItsFonts() {
		RegisterStep_2Activity activity = launch(null, "");
		assertEquals("Profil & Bilgiler", text(activity, R.id.title));
		assertEquals("Profilin için bilgilerini gir", text(activity, R.id.subtitle));
		assertEquals("Yaş", text(activity, R.id.age_text));
		assertEquals("Cinsiyet", text(activity, R.id.gender));
		assertEquals("Devam Et", text(activity, R.id.continue_btn));
		// The latest toast is null when none was shown, which also passes.
		assertNotEquals("Error Loading Font", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void opensInEnglishWhenThatIsTheLanguage() {
		RegisterStep_2Activity activity = launch("english", "");
		assertEquals("Profile & Information", text(activity, R.id.title));
		assertEquals("Enter your information for your profile", text(activity, R.id.subtitle));
		assertEquals("Age", text(activity, R.id.age_text));
		assertEquals("Biography", ((EditText) activity.findViewById(R.id.bio)).getHint().toString());
		assertEquals("Gender", text(activity, R.id.gender));
		assertEquals("Continue", text(activity, R.id.continue_btn));
	}
	
	@Test
	public void darkAndLightThemesColourTheBodyAndTexts() {
		// The second launch overwrites the theme preference; colours are opaque ARGB, with black
		// 0xFF000000 and white 0xFFFFFFFF.
		RegisterStep_2Activity dark = launch(null, "dark");
		assertEquals(0xFF000000, ((ColorDrawable) dark.findViewById(R.id.body).getBackground()).getColor());
		assertEquals(0xFFFFFFFF, ((TextView) dark.findViewById(R.id.title)).getCurrentTextColor());
		assertEquals(0xFFFFFFFF, ((TextView) dark.findViewById(R.id.bio)).getCurrentTextColor());
		
		RegisterStep_2Activity light = launch(null, "light");
		assertEquals(0xFFFFFFFF, ((ColorDrawable) light.findViewById(R.id.body).getBackground()).getColor());
		assertEquals(0xFF000000, ((TextView) light.findViewById(R.id.title)).getCurrentTextColor());
		assertEquals(0xFF000000, ((TextView) light.findViewById(R.id.bio)).getCurrentTextColor());
	}
	
	@Test
	public void aPastBirthDateWritesTheWholeYears() {
		RegisterStep_2Activity activity = launch(null, "");
		// Twenty years and one day ago: the birthday has passed, so the age is 20.
		pickBirthDate(activity, 20, 0, 1);
		assertEquals("20", text(activity, R.id.age_text));
	}
	
	@Test
	public void onlyBirthdaysAlreadyReachedCount() {
		RegisterStep_2Activity activity = launch(null, "");
		// the birthday is tomorrow, or a month from today
		pickBirthDate(activity, 20, 0, -1);
		// A negative daysAgo moves the date forward: 20 years ago plus one day is a birthday not
		// yet reached, so the age is 19.
		assertEquals("19", text(activity, R.id.age_text));
		pickBirthDate(activity, 20, -1, 0);
		assertEquals("19", text(activity, R.id.age_text));
		// today is the birthday
		pickBirthDate(activity, 20, 0, 0);
		assertEquals("20", text(activity, R.id.age_text));
	}
	
	@Test
	public void aFutureDateIsRefusedAndLeavesTheAge() {
		RegisterStep_2Activity activity = launch(null, "");
		// This picks tomorrow's date; the toast is in English although no language was set, and
		// the field keeps its label.
		pickBirthDate(activity, 0, 0, -1);
		assertEquals("Selected date is in future.", ShadowToast.getTextOfLatestToast());
		assertEquals("Yaş", text(activity, R.id.age_text));
	}
	
	@Test
	public void theGenderDialogSetsTheLabelAndClosesAndHandsOnTheValue() {
		RegisterStep_2Activity activity = launch(null, "");
		AlertDialog dialog = chooseGender(activity, R.id.male);
		assertEquals("Erkek", text(activity, R.id.gender));
		assertFalse(dialog.isShowing());
		// A second choice opens a new dialog and replaces the first.
		dialog = chooseGender(activity, R.id.female);
		assertEquals("Kadın", text(activity, R.id.gender));
		assertFalse(dialog.isShowing());
		
		pickBirthDate(activity, 30, 0, 1);
		((EditText) activity.findViewById(R.id.bio)).setText("bio");
		activity.findViewById(R.id.continue_btn).performClick();
		// The last choice wins, and it is handed on as the English lower-case "female" although
		// the label showed Kadın.
		assertStep3Started(activity, "bio", "female", "30");
	}
	
	@Test
	public void continueWithoutAnAgeAsksForIt() {
		RegisterStep_2Activity activity = launch("english", "");
		// No birth date was picked, so continue stops at the age check and starts nothing.
		activity.findViewById(R.id.continue_btn).performClick();
		assertEquals("Enter Your Age", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
	
	@Test
	public void continueWithAnEmptyBioOrNoGenderAsksToFillAllItems() {
		RegisterStep_2Activity activity = launch(null, "");
		pickBirthDate(activity, 25, 0, 1);
		chooseGender(activity, R.id.male);
		// A gender is chosen but the bio is left empty; the second activity below has a bio but no
		// gender, and both give the same toast.
		activity.findViewById(R.id.continue_btn).performClick();
		assertEquals("Tüm Öğeleri Doldurun", ShadowToast.getTextOfLatestToast());
		
		// A fresh activity, so the earlier gender choice does not carry over.
		activity = launch(null, "");
		pickBirthDate(activity, 25, 0, 1);
		((EditText) activity.findViewById(R.id.bio)).setText("bio");
		activity.findViewById(R.id.continue_btn).performClick();
		assertEquals("Tüm Öğeleri Doldurun", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
	
	@Test
	public void continueAsAnAdultStartsStep3WithEverything() {
		RegisterStep_2Activity activity = launch("english", "");
		// Turning exactly 18 today counts as adult, so continue starts step 3 at once, with no
		// notice.
		pickBirthDate(activity, 18, 0, 0);
		((EditText) activity.findViewById(R.id.bio)).setText("I play chess");
		chooseGender(activity, R.id.male);
		assertEquals("Male", text(activity, R.id.gender));
		activity.findViewById(R.id.continue_btn).performClick();
		assertStep3Started(activity, "I play chess", "male", "18");
	}
	
	@Test
	public void underEighteenTheNoticeCancelsOrContinues() {
		RegisterStep_2Activity activity = launch(null, "");
		// Seventeen years ago plus one day: that birthday is tomorrow, so the age is 16, which is
		// the value step 3 is expected to receive.
		pickBirthDate(activity, 17, 0, -1);
		((EditText) activity.findViewById(R.id.bio)).setText("bio");
		chooseGender(activity, R.id.male);
		activity.findViewById(R.id.continue_btn).performClick();
		// The notice is a new AlertDialog whose own views carry the title, text, no and yes ids.
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		assertEquals("Bildiri", ((TextView) notice.findViewById(R.id.title)).getText().toString());
		assertTrue(((TextView) notice.findViewById(R.id.text)).getText().toString().startsWith("Yaşınız 18 yaşından küçük!"));
		assertEquals("İPTAL", ((TextView) notice.findViewById(R.id.no)).getText().toString());
		assertEquals("DEVAM", ((TextView) notice.findViewById(R.id.yes)).getText().toString());
		notice.findViewById(R.id.no).performClick();
		assertFalse(notice.isShowing());
		// Cancel closes the notice and starts nothing; the next continue shows a new notice, and
		// its yes starts step 3.
		assertNull(shadowOf(activity).getNextStartedActivity());
		
		activity.findViewById(R.id.continue_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yes).performClick();
		assertStep3Started(activity, "bio", "male", "16");
	}
}
