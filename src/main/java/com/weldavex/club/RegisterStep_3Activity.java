package com.weldavex.club;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The next registration step, which RegisterStep_2Activity's continue button starts. Its screen is
 * not part of this project; the class is here so that the step can be started.
 */
public class RegisterStep_3Activity extends AppCompatActivity {
}
