/*
 * Shows the saved profile read-only: after inflating the shared header it fills five text views
 * with the name, email, mobile number, gender and address, each read from RathiData once in
 * onCreate, so later changes show only when the activity is created again.
 */
package com.zallanex.travels.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewStub;
import android.widget.TextView;

import com.zallanex.travels.R;
import com.zallanex.travels.data.RathiData;

public class Myaccount extends Activity {

	RathiData rathiData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaccount);
	
		rathiData = new RathiData(getApplicationContext());
		// The header is held in a ViewStub and must be inflated before use.
		ViewStub stub = (ViewStub) findViewById(R.id.vsHeader);
		stub.inflate();
		
		TextView myname = (TextView) findViewById(R.id.editTextmyname);
		TextView myemail = (TextView) findViewById(R.id.editTextmyemail);
		TextView mymobile = (TextView) findViewById(R.id.editTextmymobile);
		TextView mygender = (TextView) findViewById(R.id.editTextmygender);
		TextView myaddress = (TextView) findViewById(R.id.editTextmyaddress);
		myname.setText(rathiData.nameonly());
		myemail.setText(rathiData.emailonly());
		mymobile.setText(rathiData.mobilenumonly());
		mygender.setText(rathiData.genderonly());
		myaddress.setText(rathiData.addressonly());
		

	}

}
