/*
 * Collects the bio, gender and age for the second registration step. It then forwards them to
 * RegisterStep_3Activity, together with the name, username, email and password received from the
 * previous screen. initialize binds views and click handlers, initializeLogic fills the localized
 * texts and the placeholder strings those handlers compare against, and onStart restyles fonts,
 * backgrounds and theme colors each time the screen is shown. Age comes from a date-picker
 * fragment that writes whole years into age_text. The continue handler reads that text back as a
 * number and sends anyone under 18 through a warning dialog whose confirm button repeats the field
 * checks before moving on.
 */
package com.weldavex.club;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class RegisterStep_2Activity extends AppCompatActivity {
	
	private String game = "";
	private String fontName = "";
	private String typeace = "";
	/**
	 * Holds the language-independent value "male" or "female" once picked and stays empty until
	 * then; both continue paths test for that empty value.
	 */
	private String userGender = "";
	private String userCountry = "";
	private String AgeLang = "";
	private String FillAlItemsString = "";
	private String CustomDialogTitle = "";
	private String CustomDialogText = "";
	private String CustomDialogNoText = "";
	private String CustomDialogYesText = "";
	/**
	 * Holds the localized placeholder that _TrLang or _EnLang also writes into age_text, so age
	 * text equal to it means no birth date has been picked yet.
	 */
	private String AgeCheck = "";
	
	private ArrayList<String> genders = new ArrayList<>();
	private ArrayList<String> countries = new ArrayList<>();
	
	private LinearLayout body;
	private LinearLayout main;
	private TextView title;
	private TextView subtitle;
	private LinearLayout age_layout;
	private EditText bio;
	private LinearLayout buttons;
	private Button continue_btn;
	private TextView age_text;
	private Button gender;
	
	/**
	 * One Intent is reused for every attempt; each putExtra overwrites its key, so a later tap
	 * sends the latest values.
	 */
	private Intent intent = new Intent();
	/**
	 * lang holds key "language": empty selects the Turkish texts, while "english" and "portuguese"
	 * select others; save holds key "theme".
	 */
	private SharedPreferences lang;
	private SharedPreferences save;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be set before initialize, since every findViewById there reads it.
		setContentView(R.layout.register_step_2);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		// Comes last because _Language writes into the views that initialize binds.
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		body = findViewById(R.id.body);
		main = findViewById(R.id.main);
		title = findViewById(R.id.title);
		subtitle = findViewById(R.id.subtitle);
		age_layout = findViewById(R.id.age_layout);
		bio = findViewById(R.id.bio);
		buttons = findViewById(R.id.buttons);
		continue_btn = findViewById(R.id.continue_btn);
		age_text = findViewById(R.id.age_text);
		gender = findViewById(R.id.gender);
		lang = getSharedPreferences("lang", Activity.MODE_PRIVATE);
		save = getSharedPreferences("save", Activity.MODE_PRIVATE);
		
		age_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				showDatePickerDialog(age_layout);
			}
		});
		
		continue_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Age text still equal to the placeholder means no date was chosen, and this is
				// reported before the other missing fields.
				if (age_text.getText().toString().equals(AgeCheck)){
					SketchwareUtil.showMessage(getApplicationContext(), AgeLang);
				} else {
					if (bio.getText().toString().equals("") || userGender.equals("") || age_text.getText().toString().equals(AgeCheck)){
						SketchwareUtil.showMessage(getApplicationContext(), FillAlItemsString);
					} else {
						// The text is the whole-year count from onDateSet: "17" opens the warning
						// dialog, while "18" goes straight to step 3.
						if (Double.parseDouble(age_text.getText().toString()) < 18){
							// "true" keeps the cancel button visible; the dialog's confirm button
							// does the same forwarding as the else branch below.
							_CustomDialog(CustomDialogTitle, CustomDialogText, "true", CustomDialogNoText, CustomDialogYesText);
						} else {
							intent.setClass(getApplicationContext(), RegisterStep_3Activity.class);
							// The first four extras are copied unchanged from the intent that
							// opened this screen.
							intent.putExtra("yourname", getIntent().getStringExtra("yourname"));
							intent.putExtra("username", getIntent().getStringExtra("username"));
							intent.putExtra("email", getIntent().getStringExtra("email"));
							intent.putExtra("password", getIntent().getStringExtra("password"));
							intent.putExtra("bio", bio.getText().toString());
							intent.putExtra("gender", userGender);
							intent.putExtra("age", age_text.getText().toString());
							startActivity(intent);
						}
					}
				}
			}
		});
		
		gender.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// A new dialog is built on each tap, with a transparent window background so the
				// inflated layout's own shape shows.
				final AlertDialog genderdialog = new AlertDialog.Builder(RegisterStep_2Activity.this).create();
				final LayoutInflater genderdialogInflater = getLayoutInflater();
				final View genderdialog_view = genderdialogInflater.inflate(R.layout.gender_dialog, null);
				genderdialog.setView(genderdialog_view);
				genderdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				
				final LinearLayout body = genderdialog_view.findViewById(R.id.body);
				final TextView male = genderdialog_view.findViewById(R.id.male);
				final TextView female = genderdialog_view.findViewById(R.id.female);
				
				
				
				male.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/youtubesansregular.otf"), Typeface.NORMAL);
				female.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/youtubesansregular.otf"), Typeface.NORMAL);
				_rippleRoundStroke(male, "#FFFFFF", "#82B1FF", 0, 0, "#FFFFFF");
				_rippleRoundStroke(female, "#FFFFFF", "#FF8A80", 0, 0, "#FFFFFF");
				
				// An empty language is the Turkish default; any language other than the three
				// handled here keeps the layout's own labels.
				if (lang.getString("language", "").equals("")) {
					male.setText("   Erkek");
					female.setText("   Kadın");
				} else {
					if (lang.getString("language", "").equals("english")) {
						male.setText("   Male");
						female.setText("   Female");
					} else {
						if (lang.getString("language", "").equals("portuguese")) {
							male.setText("   Macho");
							female.setText("   Femea");
						}
					}
				}
				
				male.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						// The stored value stays English in every language; only the button label
						// is localized.
						userGender = "male";
						if (lang.getString("language", "").equals("")) {
							gender.setText("Erkek");
						} else if (lang.getString("language", "").equals("english")) {
							gender.setText("Male");
						} else if (lang.getString("language", "").equals("portuguese")) {
							gender.setText("Macho");
						}
						genderdialog.dismiss();
					}
				});
				
				female.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						userGender = "female";
						if (lang.getString("language", "").equals("")) {
							gender.setText("Kadın");
						} else if (lang.getString("language", "").equals("english")) {
							gender.setText("Female");
						} else if (lang.getString("language", "").equals("portuguese")) {
							gender.setText("Femea");
						}
						genderdialog.dismiss();
					}
				});
				// Not cancelable, so the dialog closes only when male or female is chosen.
				genderdialog.setCancelable(false);
				genderdialog.show();
			}
		});
	}
	
	private void initializeLogic() {
		// This has to run before any click handler, because it fills AgeCheck and the messages
		// those handlers compare against. It runs once, so coming back from step 3 keeps the
		// picked age and gender label. Portuguese has no branch here, so those strings stay
		// empty; age_text has no text in the layout either, so an unpicked age still matches.
		_Language();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// onStart runs on every return to the screen, so these light defaults are reapplied before
		// _ThemeCustom may override them at the end.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		getWindow().setStatusBarColor(0xFFFFFFFF);
		// Runs before the title line so that the bold face set next is not replaced by the regular
		// font.
		_changeActivityFont("youtubesansregular");
		
		title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/youtubesansdarkbold.otf"), Typeface.NORMAL);
		continue_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_gradient_button));
		
		{
			// getIns configures this drawable and returns the drawable itself. Radius and stroke
			// width are raw pixels, here 8 and 2, with a blue-grey outline and a transparent fill.
			class ViewRadius extends GradientDrawable {
				public GradientDrawable getIns(int radius, int shadowSize, int shadowColor, int content) {
					this.setCornerRadius(radius);
					this.setStroke(shadowSize,shadowColor);
					this.setColor(content);
					return this;
				}
			}
			age_layout.setBackground(new ViewRadius().getIns(8, 2, 0xFF607D8B, Color.TRANSPARENT));
		}
		
		
		{
			class ViewRadius extends GradientDrawable {
				public GradientDrawable getIns(int radius, int shadowSize, int shadowColor, int content) {
					this.setCornerRadius(radius);
					this.setStroke(shadowSize,shadowColor);
					this.setColor(content);
					return this;
				}
			}
			bio.setBackground(new ViewRadius().getIns(8, 2, 0xFF607D8B, Color.TRANSPARENT));
		}
		
		
		// Gives gender a red pill shape (radius 100, no stroke) without a ripple, plus a press
		// animation lasting 2 ms.
		_GradientDrawable(gender, 100, 0, 0, "#F44336", "#FFFFFF", false, true, 2);
		_ThemeCustom();
	}
	
	/**
	 * Builds a rounded fill of _color1 with a _shadow-wide stroke of _color2. With _ripple it
	 * wraps the fill in a grey RippleDrawable and makes the view clickable; otherwise it uses the
	 * fill as is. Elevation is set only on Lollipop and later, and numeric arguments are truncated
	 * to int.
	 */
	public void _GradientDrawable (final View _view, final double _round, final double _shadow, final double _elevation, final String _color1, final String _color2, final boolean _ripple, final boolean _animation, final double _duration) {
		if (_ripple) {
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(Color.parseColor(_color1));
			gd.setCornerRadius((int)_round);
			gd.setStroke((int) _shadow ,Color.parseColor(_color2));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				_view.setElevation((int)_elevation);
			}
			android.content.res.ColorStateList clrList = new android.content.res.ColorStateList(new int[][] {new int[]{}}, new int[] {Color.parseColor("#9E9E9E")});
			android.graphics.drawable.RippleDrawable ripdr = new android.graphics.drawable.RippleDrawable(clrList, gd, null);
			_view.setClickable(true);
			_view.setBackground(ripdr);
		}
		else {
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(Color.parseColor(_color1));
			gd.setCornerRadius((int)_round);
			gd.setStroke((int) _shadow ,Color.parseColor(_color2));
			_view.setBackground(gd);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				_view.setElevation((int)_elevation);
			}
		}
		
		// Scales the view to 90% on press and back to 100% on release, each step over _duration
		// milliseconds.
		if (_animation){
			_view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motion) {
					switch (motion.getAction()) {
						case MotionEvent.ACTION_DOWN:
						{
							ObjectAnimator scaleX = new ObjectAnimator();
							scaleX.setTarget(_view);
							scaleX.setPropertyName("scaleX");
							scaleX.setFloatValues(0.9f);
							scaleX.setDuration((int)_duration);
							scaleX.start();
							ObjectAnimator scaleY = new ObjectAnimator();
							scaleY.setTarget(_view);
							scaleY.setPropertyName("scaleY");
							scaleY.setFloatValues(0.9f);
							scaleY.setDuration((int)_duration);
							scaleY.start();
							break;
						}
						case MotionEvent.ACTION_UP:
						{
							ObjectAnimator scaleX1 = new ObjectAnimator();
							scaleX1.setTarget(_view);
							scaleX1.setPropertyName("scaleX");
							scaleX1.setFloatValues(1f);
							scaleX1.setDuration((int)_duration);
							scaleX1.start();
							ObjectAnimator scaleY1 = new ObjectAnimator();
							scaleY1.setTarget(_view);
							scaleY1.setPropertyName("scaleY");
							scaleY1.setFloatValues(1f);
							scaleY1.setDuration((int)_duration);
							scaleY1.start();
							break;
						}
						default: {
							break;
						}
					}
					// Returning false leaves the event unconsumed, so the view's normal click
					// listener still fires.
					return false;
				}
			});
		}
	}
	
	
	public void _changeActivityFont(final String _fontname) {
		// For example, "youtubesansregular" becomes "fonts/youtubesansregular.otf", stored in the
		// field that overrideFonts reads.
		fontName = "fonts/".concat(_fontname.concat(".otf"));
		overrideFonts(this, getWindow().getDecorView());
	}
	
	
	/**
	 * Walks the view tree depth first from the decor view and sets the typeface on each TextView
	 * leaf. The asset is loaded on every call, so a missing font throws at the root call and shows
	 * a single message before any recursion.
	 */
	private void overrideFonts(final Context _context, final View _view) {
		try {
			Typeface font = Typeface.createFromAsset(getAssets(), fontName);
			if (_view instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) _view;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					overrideFonts(_context, child);
				}
			}
			else if (_view instanceof TextView ) {
				((TextView)_view).setTypeface(font);
			}else if (_view instanceof EditText ) {
				((EditText)_view).setTypeface(font);
			}else if (_view instanceof Button ) {
				((Button)_view).setTypeface(font);
			}
		} catch (Exception e) {
			SketchwareUtil.showMessage(getApplicationContext(), "Error Loading Font");
		}
	}
	
	
	/**
	 * Shows a message dialog with localized title, text and button labels. _noButton is compared
	 * with the string "false" to hide the cancel button; any other value keeps it.
	 */
	public void _CustomDialog(final String _title, final String _text, final String _noButton, final String _nbtext, final String _ybtext) {
		final AlertDialog customdialog = new AlertDialog.Builder(RegisterStep_2Activity.this).create();
		final LayoutInflater customdialogInflater = getLayoutInflater();
		final View customdialog_view = customdialogInflater.inflate(R.layout.custom_dialog, null);
		customdialog.setView(customdialog_view);
		customdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		final TextView title = customdialog_view.findViewById(R.id.title);
		final TextView text = customdialog_view.findViewById(R.id.text);
		final TextView no = customdialog_view.findViewById(R.id.no);
		final TextView yes = customdialog_view.findViewById(R.id.yes);
		
		
		
		title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/youtubesansdarkbold.otf"), Typeface.NORMAL);
		text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/youtubesansregular.otf"), Typeface.NORMAL);
		no.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/youtubesansdarkbold.otf"), Typeface.NORMAL);
		yes.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/youtubesansdarkbold.otf"), Typeface.NORMAL);
		
		title.setText(_title);
		text.setText(_text);
		no.setText(_nbtext);
		yes.setText(_ybtext);
		// Corner radius 5 px with no stroke; the cancel ripple is red and the confirm ripple is
		// blue.
		_rippleRoundStroke(no, "#FFFFFF", "#F44336", 5, 0, "#FFFFFF");
		_rippleRoundStroke(yes, "#FFFFFF", "#2196F3", 5, 0, "#FFFFFF");
		if (_noButton.equals("false")){
			no.setVisibility(View.GONE);
		}
		
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				customdialog.dismiss();
			}
		});
		
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Applies the same checks and extras as the continue handler's adult branch, so an
				// under-18 user who confirms reaches step 3 with identical data.
				if (bio.getText().toString().equals("") || userGender.equals("") || age_text.getText().toString().equals(AgeCheck)){
					SketchwareUtil.showMessage(getApplicationContext(), FillAlItemsString);
				} else {
					intent.setClass(getApplicationContext(), RegisterStep_3Activity.class);
					intent.putExtra("yourname", getIntent().getStringExtra("yourname"));
					intent.putExtra("username", getIntent().getStringExtra("username"));
					intent.putExtra("email", getIntent().getStringExtra("email"));
					intent.putExtra("password", getIntent().getStringExtra("password"));
					intent.putExtra("bio", bio.getText().toString());
					intent.putExtra("gender", userGender);
					intent.putExtra("age", age_text.getText().toString());
					startActivity(intent);
				}
			}
		});
		// Back or an outside tap closes the dialog like cancel, without moving on.
		customdialog.setCancelable(true);
		customdialog.show();
	}
	
	
	/**
	 * These are two separate ifs, but the tested values are exclusive, so at most one of them
	 * runs.
	 */
	public void _Language() {
		if (lang.getString("language", "").equals("")) {
			_TrLang();
		}
		if (lang.getString("language", "").equals("english")) {
			_EnLang();
		}
	}
	
	
	public void _ThemeCustom() {
		// "light" gives black text on white, matching the status-bar defaults from onStart.
		if (save.getString("theme", "").equals("light")) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(0xFFFFFFFF);
			title.setTextColor(0xFF000000);
			body.setBackgroundColor(0xFFFFFFFF);
			bio.setTextColor(0xFF000000);
		} else {
			if (save.getString("theme", "").equals("dark")) {
				// The translucent flag is cleared and system-bar drawing is enabled so that the
				// black status-bar color takes effect, and onStart's light-status-bar flag is
				// cleared so that its icons are drawn light. A theme value other than "light" or
				// "dark" leaves the onStart defaults.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
					                              Window w = getWindow();
					                              w.getDecorView().setSystemUiVisibility(w.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
					                              w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
					                              w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); 
					                              w.setStatusBarColor(0xFF000000); 
				}
				title.setTextColor(0xFFFFFFFF);
				body.setBackgroundColor(0xFF000000);
				bio.setTextColor(0xFFFFFFFF);
			}
		}
	}
	
	
	/**
	 * Draws a rounded fill of _focus inside a RippleDrawable that ripples in _pressed. Any '#' is
	 * stripped from the stroke color and one is prepended, so "FFFFFF" and "#FFFFFF" both parse.
	 * With no mask layer, the ripple is bounded by the content drawable.
	 */
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeclr) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor(_focus));
		gd.setCornerRadius((float)_round);
		gd.setStroke((int) _stroke, Color.parseColor("#" + _strokeclr.replace("#", "")));
		android.graphics.drawable.RippleDrawable ripdr = new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}},new int[]{ Color.parseColor(_pressed)}), gd, null);
		_view.setBackground(ripdr);
	}
	
	
	public void _TrLang() {
		title.setText("Profil & Bilgiler");
		subtitle.setText("Profilin için bilgilerini gir");
		continue_btn.setText("Devam Et");
		// age_text and AgeCheck receive the same string, and the continue checks rely on the two
		// being equal.
		age_text.setText("Yaş");
		bio.setHint("Biyografi");
		gender.setText("Cinsiyet");
		
		AgeCheck = "Yaş";
		AgeLang = "Yaşınızı Girin";
		FillAlItemsString = "Tüm Öğeleri Doldurun";
		CustomDialogTitle = "Bildiri";
		CustomDialogText = "Yaşınız 18 yaşından küçük! Bu uygulamada her platformda olduğu gibi kötü amaçlı kullanıcılar bulunabilir. Taciz,cinsellik vs. uğrayabilirsiniz lütfen bu uygulamayı kullanmak için ebeveyn izni alın 18 yaşından küçükseniz ve hâlâ devam etmek istiyorsanız devam'a tıklayın. Eğer kötü amaçlı kullanıcı ile karşılaşırsanız bize bildirin.";
		CustomDialogNoText = "İPTAL";
		CustomDialogYesText = "DEVAM";
	}
	
	
	public void _EnLang() {
		title.setText("Profile & Information");
		subtitle.setText("Enter your information for your profile");
		continue_btn.setText("Continue");
		// Must match AgeCheck below for the unpicked-age check, as in the Turkish set.
		age_text.setText("Age");
		bio.setHint("Biography");
		gender.setText("Gender");
		
		AgeCheck = "Age";
		AgeLang = "Enter Your Age";
		FillAlItemsString = "Fill All Items";
		CustomDialogTitle = "Notice";
		CustomDialogText = "Your age is under 18 years old! Malicious users can be found in this application, as well as on any platform. Harassment,sexuality, etc. if you are under the age of 18 and still want to continue, click continue. Let us know if you encounter a malicious user.";
		CustomDialogNoText = "CANCEL";
		CustomDialogYesText = "Continue";
	}
	
	
	public void _extra() {
	}
	
	public void showDatePickerDialog(View v) {
		// The view argument is not used; the fragment reaches age_text through its host activity.
		new DatePickerFragment().show(getSupportFragmentManager(), "datePicker");
	}
	
	/**
	 * Opens a date picker at today's date and turns the chosen date into whole years of age,
	 * written directly into the host's age_text.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		/**
		 * Captured when the fragment is created; it serves as both the picker's initial date and
		 * the reference for the future-date and age calculations.
		 */
		Calendar now = Calendar.getInstance();
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			
			
			
			{
				int year = now.get(Calendar.YEAR);
				int month = now.get(Calendar.MONTH);
				int day = now.get(Calendar.DAY_OF_MONTH);
				return new DatePickerDialog(
				getActivity(), this,
				year, month, day
				);
			}
			
			
		}
		
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			
			
			Calendar selectedDate = Calendar.getInstance();
			// Looks up age_text through the host activity, so the fragment only works when shown
			// by this activity.
			TextView age = getActivity().findViewById(R.id.age_text);
			selectedDate.set(Calendar.YEAR, year);
			selectedDate.set(Calendar.MONTH, month);
			selectedDate.set(Calendar.DAY_OF_MONTH, day);
			// A date after now leaves age_text unchanged and only shows a toast.
			if (now.getTimeInMillis() - selectedDate.getTimeInMillis() < 0) {
				Toast.makeText(getContext(), "Selected date is in future.", Toast.LENGTH_SHORT).show();
			} else {
				// Example: if today is the 10th of month 3 and the birth was 20 years back on the
				// 15th of month 5, years starts at 20 and months at -2. years then drops to 19,
				// months becomes 12 - 5 + 3 = 10, and then 9 because day 10 is before day 15.
				int years = now.get(Calendar.YEAR) - selectedDate.get(Calendar.YEAR);
				int currentMonth = now.get(Calendar.MONTH) + 1;
				int birthMonth = selectedDate.get(Calendar.MONTH) + 1;
				int months = currentMonth - birthMonth;
				
				// birthday not reached yet this year: take a year off and count the remaining months
				if (months < 0) {
					years--;
					months = 12 - birthMonth + currentMonth;
					if (now.get(Calendar.DAY_OF_MONTH) < selectedDate.get(Calendar.DAY_OF_MONTH)) {
						months--;
					}
				} else if (months == 0 && now.get(Calendar.DAY_OF_MONTH) < selectedDate.get(Calendar.DAY_OF_MONTH)) {
					years--;
					months = 11;
				}
				// calculate remainder of days
				int days = 0;
				if (now.get(Calendar.DAY_OF_MONTH) > selectedDate.get(Calendar.DAY_OF_MONTH)) {
					days = now.get(Calendar.DAY_OF_MONTH) - selectedDate.get(Calendar.DAY_OF_MONTH);
				} else if (now.get(Calendar.DAY_OF_MONTH) < selectedDate.get(Calendar.DAY_OF_MONTH)) {
					int today = now.get(Calendar.DAY_OF_MONTH);
					now.add(Calendar.MONTH, -1);
					days = today + (now.getActualMaximum(Calendar.DAY_OF_MONTH) - selectedDate.get(Calendar.DAY_OF_MONTH));
				} else {
					if (months == 12) {
						years++;
					}
				}
				
				// Only the whole-year count is written, as plain digits, so the continue handler
				// can parse it with Double.parseDouble.
				age.setText(new StringBuilder().append(years).toString());
			}
			
			
		}
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Coordinates are relative to the window, not the screen.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// The range is inclusive at both ends: min 1 and max 6 give nextInt(6) + 1, so 1 to 6.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the display density; 16 dp at density 2.0 gives 32 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
