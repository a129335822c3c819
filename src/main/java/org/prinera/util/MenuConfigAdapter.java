/*
 * Builds the default menu as a new list of eleven Menu entries. Each entry takes an id from 1 to
 * 11, a drawable resource and two strings, and the list runs from Home to Logout. A fresh list is
 * created on every call, so a caller can change its copy without affecting later calls.
 */
package org.prinera.util;

import com.zallanex.travels.R;
import com.zallanex.travels.activity.Menu;

import java.util.ArrayList;
import java.util.List;

public class MenuConfigAdapter {
	public static List<Menu> getMenuDefault(){
		Menu menu1 = new Menu(1,R.drawable.home,"Home","Home");
		Menu menu2 = new Menu(2,R.drawable.myaccount,"My Account","Account");
		Menu menu3 = new Menu(3,R.drawable.chnpass,"Change Password","Change Password");
		Menu menu4 = new Menu(4,R.drawable.privilage,"Privilege Card","Privilege Card");
		Menu menu5 = new Menu(5,R.drawable.terms,"Terms and conditions","Terms and conditions");
		Menu menu6 = new Menu(6,R.drawable.discri,"Disclaimer","Principals offers of my app");
		Menu menu7 = new Menu(7,R.drawable.privacy,"Privacy Policy","Privacy Policy");
		Menu menu8 = new Menu(8,R.drawable.cancelff,"Cancellation & Refund","Cancellation & Refund");
		Menu menu9 = new Menu(9,R.drawable.faq,"FAQ","FAQ");
		Menu menu10 = new Menu(10,R.drawable.saveicon,"Save Ticket","Save Ticket");
		Menu menu11 = new Menu(11,R.drawable.logouticon,"Logout","Logout");
		
		// List order follows add order, so index i holds the entry with id i+1; for example, index
		// 10 is the Logout entry.
		List<Menu> listMenu = new ArrayList<>();
		listMenu.add(menu1);
		listMenu.add(menu2);
		listMenu.add(menu3);
		listMenu.add(menu4);
		listMenu.add(menu5);
		listMenu.add(menu6);
		listMenu.add(menu7);
		listMenu.add(menu8);
		listMenu.add(menu9);
		listMenu.add(menu10);
		listMenu.add(menu11);
		return listMenu;
	}
}
