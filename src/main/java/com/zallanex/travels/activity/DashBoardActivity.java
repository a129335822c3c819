package com.zallanex.travels.activity;

import android.app.Activity;

/**
 * The base of the dashboard screens: Home, Modify, Feedback, Location and Cancel.
 */
public class DashBoardActivity extends Activity {
}
