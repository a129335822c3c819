/*
 * Keeps a user's login session and the in-progress bus booking (route, date, bus, seats, fares,
 * traveller details and blocking id) as entries in one private SharedPreferences file. Each setter
 * puts its values into a single shared Editor and commits at once. Each getter ending in "only"
 * reads one key back. Screens hand data to later screens by writing here and reading later, so a
 * value is only as fresh as the last setter call. logoutUser wipes the whole file, booking entries
 * included, and then opens the login screen.
 */
package com.zallanex.travels.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zallanex.travels.activity.HomeActivity;
import com.zallanex.travels.activity.Loginhome;

import java.util.HashMap;

public class RathiData {

	// Shared preferences file name
	private static final String PREF_NAME = "Zallanex";
	/**
	 * Boolean flag written by createLoginSession and read by isLoggedIn; it defaults to false, so
	 * a fresh install counts as logged out.
	 */
	private static final String IS_LOGIN = "IsLoggedIn";

	public static final String UserName = "username";
	public static final String Email = "email";
	public static final String Address = "address";
	public static final String Mobile = "mobile";
	public static final String Gender = "gender";
	
	public static final String Date = "date";
	public static final String Bookbtype = "bookbtype";
	public static final String Bookbnoseat = "bookbnoseat";
	public static final String Bookbseatno = "bookbseatno";
	public static final String Bookbfare = "bookbfare";
	public static final String Bookbpoint = "bookbpoint";
	public static final String Bookbstatus = "bookbstatus";
	
	public static final String From = "from";
	public static final String FromId = "fromid";
	public static final String To = "to";
	public static final String ToId = "toid";
	public static final String BPoint ="bpoint";
	public static final String Datett = "datett";
	
	public static final String Blockid = "blockingid";
	public static final String Ffare = "finfare";
	/**
	 * These two are instance fields rather than static constants, yet they hold the key strings
	 * "selecseat" and "selecseatname". clearseat and clearseatnew remove those same literals, so
	 * changing a value here means changing the matching literal there too.
	 */
	public  String selecseat = "selecseat";
	public  String selecseatname = "selecseatname";
	public static final String Pass = "pass";
	public static final String Password = "password";
	public static final String Seatcount = "Seatcount";
	public static final String seatvalue = "seatvalue";
	public static final String SeatFinal = "seatfinal";
	public static final String Totalfare = "totalfare";

	public static final String BillRoute = "billroute";

	public static final String SelectedSeat = "selectedseat";
	
	public static final String BusTime = "bustime";
	public static final String BusType = "bustype";
	public static final String BusFare1 = "busfare1";
	public static final String BusFare2 = "busfare2";
	public static final String BusSchid = "busschid";
	public static final String TTnumber = "ttnumber";
	
	public static final String Ttoid = "ttoid";
	public static final String Tfromid = "tfromid";
	
	/**
	 * The T-prefixed bus keys hold the same strings as BusTime, BusType, BusFare1 and BusSchid. As
	 * a result, TBusTimeonly and the other TBus getters read exactly the entries the plain bus
	 * getters read.
	 */
	public static final String TBusTime = "bustime";
	public static final String TBusType = "bustype";
	public static final String TBusFare1 = "busfare1";
	public static final String TBusFare2 = "busfare2";
	public static final String TBusSchid = "busschid";
	
	public static final String TName = "tname";
	public static final String TMobile = "tmobile";
	public static final String TGender = "tgender";
	
	public final static int totalseat = 0;
	
	// Shared Preferences
	SharedPreferences pref;

	// Editor for Shared preferences
	SharedPreferences.Editor editor;

	// Context
	Context _context;

	// Shared pref mode
	int PRIVATE_MODE = Context.MODE_PRIVATE;

	// Constructor
	public RathiData(Context context) {
		this._context = context;
		// Only this app can read the file.
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		// One Editor is created here and reused by every setter; a setter's puts stay pending in
		// it until the commit at the end of that method.
		editor = pref.edit();
	}
	
	/**
	 * Writes the origin name and id in one commit so the pair is saved together; GetFromToDate,
	 * Fromonly and Fromidonly read them back.
	 */
	public void InsertFrom(String from, String fromid){
		editor.putString(RathiData.From, from);
		editor.putString(RathiData.FromId, fromid);
		// commit changes
		editor.commit();
	}
	
	public void selecseat(String seatNumbers){
		editor.putString(selecseat, seatNumbers);
		// commit changes
		editor.commit();
	}
	
	public void selecseatname(String seatNames){
		editor.putString(selecseatname, seatNames);
		// commit changes
		editor.commit();
	}
	
	public void Insertseatvalue(String seatvalue){
		editor.putString(RathiData.seatvalue, seatvalue);
		// commit changes
		editor.commit();
	}
	
	public void insertseatcount(String seatnos){
		editor.putString(RathiData.Seatcount, seatnos);
		// commit changes
		editor.commit();
	}
	
	public void InsertSeat(String seatfinal){
		editor.putString(RathiData.SeatFinal, seatfinal);
		// commit changes
		editor.commit();
	}
	
	public void InsertTotalfare(String totalfare){
		editor.putString(RathiData.Totalfare, totalfare);
		// commit changes
		editor.commit();
	}
	/**
	 * "totseat" is a literal key with no constant; gettoseat reads the same literal, so the two
	 * must change together.
	 */
	public void settotseat(String seatCount){
		editor.putString("totseat", seatCount);
		// commit changes
		editor.commit();
	}
	
	public void InsertBillroute(String billroute){
		editor.putString(RathiData.BillRoute, billroute);
		// commit changes
		editor.commit();
	}	
		
	/**
	 * Stores under the Password key ("password"), not Pass; passonly reads this entry back.
	 */
	public void Insertpass(String password){
		editor.putString(RathiData.Password, password);
		// commit changes
		editor.commit();
	}	
		
	public void InsertTo(String to, String toid){
		editor.putString(RathiData.To, to);
		editor.putString(RathiData.ToId, toid); 
		// commit changes
		editor.commit();
	}
	
	public void InsertDate(String date){
		editor.putString(RathiData.Date, date);
		// commit changes
		editor.commit();
	}
	
	public void InserttransferDate(String datett){
		editor.putString(RathiData.Datett, datett);
		// commit changes
		editor.commit();
	}
	
	public void InsertBB(String bpoint){
		editor.putString(RathiData.BPoint, bpoint);
		// commit changes
		editor.commit();
	}
	
	public void InsertSelectedSeat(String selectedseat){
		editor.putString(RathiData.SelectedSeat, selectedseat);
		// commit changes
		editor.commit();
	}
	
	public void Inserttname(String tname){
		// Storing name in pref
		editor.putString(RathiData.TName, tname);
		// commit changes
		editor.commit();
	}
	
	public void Inserttmobile(String tmobile){
		editor.putString(RathiData.TMobile, tmobile);
		// commit changes
		editor.commit();
	}
	
	public void Inserttgender(String tgender){
		editor.putString(RathiData.TGender, tgender);
		// commit changes
		editor.commit();
	}
	
	public void InsertTTnumber(String ttnumber){
		editor.putString(RathiData.TTnumber, ttnumber);
		// commit changes
		editor.commit();
	}
	
	/**
	 * Overwrites the four bus entries in one commit. InsertBusDetailtt writes the same four keys,
	 * so whichever of the two runs last decides what GetBusdetail returns.
	 */
	public void InsertBusDetail(String bustime, String bustype, String busfare1, String busschid){
		editor.putString(RathiData.BusTime, bustime);
		editor.putString(RathiData.BusType, bustype);
		editor.putString(RathiData.BusFare1, busfare1);
		editor.putString(RathiData.BusSchid, busschid);
		// commit changes
		editor.commit();
	}
	
	/**
	 * Writes the same bus keys as InsertBusDetail plus tfromid and ttoid. For example, calling
	 * this after InsertBusDetail replaces the stored bustime with this call's value.
	 */
	public void InsertBusDetailtt(String bustime, String bustype, String busfare1, String busschid, String tfromid, String ttoid){
		editor.putString(RathiData.BusTime, bustime);
		editor.putString(RathiData.BusType, bustype);
		editor.putString(RathiData.BusFare1, busfare1);
		editor.putString(RathiData.BusSchid, busschid);
		editor.putString(RathiData.Tfromid, tfromid);
		editor.putString(RathiData.Ttoid, ttoid);
		// commit changes
		editor.commit();
	}
		
	/**
	 * Store blocking id and final fare
	 * */
	public void createBlocking(String blockingid, String finfare) {
		editor.putString(Blockid, blockingid);
		editor.putString(Ffare, finfare);
		// commit changes
		editor.commit();
	}
	
	/**
	 * Sets the login flag and the five profile entries in one commit, so isLoggedIn turns true
	 * only together with the stored profile.
	 */
	public void createLoginSession(String username, String email, String mobile, String gender, String address) {
		// Storing login value as TRUE
		editor.putBoolean(IS_LOGIN, true);
		
			// Storing name in pref
			editor.putString(UserName, username);
			// Storing email in pref
			editor.putString(Email, email);
			// Storing mobile in pref
			editor.putString(Mobile, mobile);
			// Storing gender in pref
			editor.putString(Gender, gender);
			// Storing address in pref
			editor.putString(Address, address);
		// commit changes
		editor.commit();
	}

	/**
	 * Getters ending in "only" return an empty string for a missing key, so an entry never written
	 * and one saved as "" look the same to callers.
	 */
	public String blockidonly(){  
		return pref.getString(Blockid, "");  
		}  
	
	public String passonly(){  
		return pref.getString(Password, "");  
		}  
	
	public String finalfareonly(){  
		return pref.getString(Ffare, "");  
		}  
	
	public String gettoseat(){  
		return pref.getString("totseat", "");  

		}
	public String tnameonly(){  
		return pref.getString(TName, "");  
		}  
	
	public String tmobileonly(){  
		return pref.getString(TMobile, "");  
		}  
	
	public String tgenderonly(){  
		return pref.getString(TGender, "");  
		} 

	public String seatfinalonly(){  
		return pref.getString(SeatFinal, "");  
		}  
	
	public String billrouteonly(){  
		return pref.getString(BillRoute, "");  
		} 
	
	public String nameonly(){  
		return pref.getString(UserName, "");  
		}  
	
	public String emailonly(){  
		return pref.getString(Email, "");  
		}  
	public String mobilenumonly(){  
		return pref.getString(Mobile, "");  
		}
	public String genderonly(){  
		return pref.getString(Gender, "");  
		}
	public String addressonly(){  
		return pref.getString(Address, "");  
		}
	public String Fromonly(){  
		return pref.getString(From, "");  
		} 
	public String Fromidonly(){  
		return pref.getString(FromId, "");  
		}
	public String Toonly(){  
		return pref.getString(To, "");  
		} 
	public String Toidonly(){  
		return pref.getString(ToId, "");  
		}
	public String dateonly(){  
		return pref.getString(Date, "");  
		}
	public String datettonly(){  
		return pref.getString(Datett, "");  
		}
	public String BusTimeonly(){  
		return pref.getString(BusTime, "");  
		}
	public String BusTypeonly(){  
		return pref.getString(BusType, "");  
		}
	public String BusFare1only(){  
		return pref.getString(BusFare1, "");  
		}
	public String BPointonly(){  
		return pref.getString(BPoint, "");  
		}
	public String BusSchidonly(){  
		return pref.getString(BusSchid, "");  
		}
	public String totfareonly(){  
		return pref.getString(Totalfare, "");  
		}  
	public String seatcountonly(){  
		return pref.getString(Seatcount, "");  
		}  
	public String selectedseatonly(){  
		return pref.getString(SelectedSeat, "");  
		}  
	public String TBusTimeonly(){  
		return pref.getString(BusTime, "");  
		}
	public String TBusTypeonly(){  
		return pref.getString(BusType, "");  
		}
	public String TBusFare1only(){  
		return pref.getString(BusFare1, "");  
		}
	public String TBusSchidonly(){  
		return pref.getString(BusSchid, "");  
		}
	public String Tfromidonly(){  
		return pref.getString(Tfromid, "");  
		}
	public String Ttoidonly(){  
		return pref.getString(Ttoid, "");  
		}
	public String TTnumbonly(){
		return pref.getString(TTnumber, "");  
		} 
	
	/**
	 * Unlike the "only" getters, this passes null as the default, so a missing entry appears as a
	 * null value. The map always holds all five keys.
	 */
	public HashMap<String, String> GetFromToDate(){
		HashMap<String, String> fromToDate = new HashMap<String, String>();
		fromToDate.put(From, pref.getString(From, null));
		fromToDate.put(FromId, pref.getString(FromId, null));
		
		fromToDate.put(To, pref.getString(To, null));
		fromToDate.put(ToId, pref.getString(ToId, null));

		fromToDate.put(Date, pref.getString(Date, null));
		
		return fromToDate;
	}
	
	/**
	 * Holds four keys with null for any missing entry, reflecting whichever bus setter committed
	 * last.
	 */
	public HashMap<String, String> GetBusdetail(){
		HashMap<String, String> busDetail = new HashMap<String, String>();
		busDetail.put(BusTime, pref.getString(BusTime, null));
		busDetail.put(BusType, pref.getString(BusType, null));
		busDetail.put(BusFare1, pref.getString(BusFare1, null));
		busDetail.put(BusSchid, pref.getString(BusSchid, null));
		return busDetail;
	}
		/**
		 * Reads through the instance key field selecseat; the println prints the key name, not the
		 * stored seat value.
		 */
		public String GetSeatDetail(){
			System.out.println("!!!!!!!!getting seat!!!!!!!!!!!!!!!!!!"+selecseat);
			return pref.getString(selecseat, "");
		}
		public String GetSeatDetailname(){
			System.out.println("!!!!!!!!getting seat!!!!!!!!!!!!!!!!!!"+selecseatname);
			return pref.getString(selecseatname, "");
		}		
	
	/**
	 * Check login method wil check user login status
	 * If false it will redirect user to the home page
	 * Else won't do anything
	 * */
	public void checkLogin() {
		// Check login status
		if (!this.isLoggedIn()) {
			// user is not logged in redirect him to Home Activity
			Intent i = new Intent(_context, HomeActivity.class);
			// Closing all the Activities from stack
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Add new Flag to start new Activity
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Staring Home Activity
			_context.startActivity(i);
		}

	}
	
	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getUserDetails() {
		// Only name and email are included; mobile, gender and address must be read through their
		// own getters.
		HashMap<String, String> user = new HashMap<String, String>();
		// user name
		user.put(UserName, pref.getString(UserName, null));
		// user email id
		user.put(Email, pref.getString(Email, null));
		// return user
		return user;
	}
	
	/**
	 * Clear session details
	 * */
	public void logoutUser() {
		// Clearing all data from Shared Preferences
		editor.clear();
		// clear() followed by commit removes every key in the file, including the route, seat and
		// fare entries and the login flag, before the login screen starts.
		editor.commit();
		// After logout redirect user to Loing Activity
		Intent i = new Intent(_context, Loginhome.class);
		// Closing all the Activities
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Add new Flag to start new Activity
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Staring Login Activity
		_context.startActivity(i);
	}
	/**
	 * Both clearfare and clearffare remove only the Totalfare entry; the Ffare entry written by
	 * createBlocking stays in place.
	 */
	public void clearfare() {
		editor.remove(RathiData.Totalfare);
		editor.commit();
	}
	public void clearffare() {
		// Removing the total fare from Shared Preferences
		editor.remove(RathiData.Totalfare);
		editor.commit();
	}
	/**
	 * Only Seatcount is removed; the SeatFinal and seatvalue entries remain.
	 */
	public void clearnoofseat() {
		// Removing the seat count from Shared Preferences
		editor.remove(RathiData.Seatcount);
		editor.commit();
	}
	/**
	 * The literal "selecseat" equals the selecseat field's value, so after this GetSeatDetail
	 * returns "".
	 */
	public void clearseat() {
		// Removing the selected seat from Shared Preferences
		editor.remove("selecseat");
		editor.commit();
	}
	public void clearseatnew() {
		// Removing the selected seat name from Shared Preferences
		editor.remove("selecseatname");
		editor.commit();
	}
	/**
	 * After removal, BPointonly returns "" until InsertBB is called again.
	 */
	public void clearboarding() {
		// Removing the boarding point from Shared Preferences
		editor.remove(RathiData.BPoint);
		editor.commit();
	}
	
	
	
	/**
	 * Quick check for login
	 * **/
	// Get Login State
	public boolean isLoggedIn() {
		// Returns false when the flag was never written, and also after logoutUser has cleared the
		// file.
		return pref.getBoolean(IS_LOGIN, false);
	}
}
