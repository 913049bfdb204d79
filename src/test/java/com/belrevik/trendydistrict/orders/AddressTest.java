/*
 * Robolectric tests of the address list and the add/edit form, checked both on screen and in
 * StandInServer's addresses table, which stored reads by user_id. The list activity takes a
 * boolean choice extra: with false a row tap stays on the screen, with true it finishes with that
 * row as the result. The form's area pickers are driven through pick, which retries until the area
 * list, loaded on a thread, holds the wanted name. Some tests stop the server, and others hold its
 * store's monitor so that loads are answered only after several lifecycle steps.
 */
package com.belrevik.trendydistrict.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevik.trendydistrict.AppTestCase;
import com.belrevik.trendydistrict.MyAddNewAddressActivtiy;
import com.belrevik.trendydistrict.MyAddressActivity;
import com.belrevik.trendydistrict.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.StandInServer;

/** My addresses: the list, default, delete, add and edit with the area pickers, picking one. */
public class AddressTest extends AppTestCase {

	/**
	 * Starts the address list with the given choice extra. Rows are then read as ListView
	 * children, so this way reaches only rows laid out on screen.
	 */
	private static MyAddressActivity addresses(boolean choice) {
		return start(MyAddressActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyAddressActivity.class).putExtra("choice", choice));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id the row's check image drawable was created from. A default row
	 * compares equal to R.drawable.addresscheck and every other row to addressuncheck.
	 */
	private static int check(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.myaddress_item_check)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * The user's rows of the addresses table in table order. Tests index them by position, so
	 * deleting a row shifts every later row down by one.
	 */
	private static List<JsonObject> stored(int uid) {
		return StandInServer.store().where("addresses", "user_id", uid);
	}

	@Test
	public void listShowsTheUsersAddressesWithTheirDefault() {
		logIn(1);
		MyAddressActivity a = addresses(false);
		ListView list = a.findViewById(R.id.myself_address_listview);
		// User 1 has three addresses and the first is shown as the default.
		assertEquals(3, list.getCount());
		View first = list.getChildAt(0);
		assertEquals("张小明", text(first, R.id.myaddress_item_name));
		assertEquals("13800000001", text(first, R.id.myaddress_item_phone));
		assertEquals("浙江省杭州市西湖区文三路90号东部软件园1号楼", text(first, R.id.myaddress_item_address));
		assertEquals(R.drawable.addresscheck, check(first));
		// a city without districts shows none
		assertEquals("广东省东莞市南城街道鸿福路100号", text(list.getChildAt(2), R.id.myaddress_item_address));
		assertEquals(R.drawable.addressuncheck, check(list.getChildAt(2)));
		// not picking: a tap on a row stays here
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertFalse(a.isFinishing());
	}

	@Test
	public void noAddressesShowTheNoSourcePanel() {
		logIn(2);
		// Removing all of user 2's rows leaves an empty list, which must show the no-source panel
		// and hide the list.
		StandInServer.store().table("addresses").removeAll(stored(2));
		MyAddressActivity a = addresses(false);
		assertEquals(View.VISIBLE, a.findViewById(R.id.load_nosource).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.myself_address_listview).getVisibility());
	}

	@Test
	public void aTappedRowBecomesTheOnlyDefault() {
		logIn(1);
		ListView list = addresses(false).findViewById(R.id.myself_address_listview);
		// Tapping row 1 twice checks that setting the same default again changes nothing. After
		// each tap only that row is checked on screen, and is_default is 1 only at index 1 in the
		// store.
		for (int tap : new int[] { 1, 1 }) {
			list.getChildAt(tap).findViewById(R.id.myaddress_item_setdefault).performClick();
			waitForAnswers();
			for (int i = 0; i < 3; i++) {
				assertEquals(i == tap ? R.drawable.addresscheck : R.drawable.addressuncheck, check(list.getChildAt(i)));
				assertEquals(i == tap ? 1 : 0, stored(1).get(i).get("is_default").getAsInt());
			}
		}
		// User 2's default is untouched by user 1's changes.
		assertEquals(1, stored(2).get(0).get("is_default").getAsInt());
	}

	@Test
	public void deleteAfterTheConfirmRemovesOnlyThatAddress() {
		logIn(1);
		ListView list = addresses(false).findViewById(R.id.myself_address_listview);
		list.getChildAt(1).findViewById(R.id.myaddress_item_delete).performClick();
		// Cancel in the confirm dialog must leave all three stored addresses.
		ShadowDialog.getLatestDialog().findViewById(R.id.deleteaddress_cancle).performClick();
		waitForAnswers();
		assertEquals(3, stored(1).size());
		list.getChildAt(1).findViewById(R.id.myaddress_item_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.deleteaddress_ok).performClick();
		waitForAnswers();
		assertEquals("地址删除成功", ShadowToast.getTextOfLatestToast());
		// After row 1 is deleted the list shrinks to two and the old third row moves up. The store
		// keeps address ids 1 and 3 for user 1 and still holds user 2's single row.
		assertEquals(2, list.getCount());
		assertEquals("李芳", text(list.getChildAt(1), R.id.myaddress_item_name));
		assertEquals(1, stored(1).get(0).get("address_id").getAsInt());
		assertEquals(3, stored(1).get(1).get("address_id").getAsInt());
		assertEquals(1, stored(2).size());
		// without its default the user's first address left is the default
		list.getChildAt(0).findViewById(R.id.myaddress_item_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.deleteaddress_ok).performClick();
		waitForAnswers();
		assertEquals(1, stored(1).get(0).get("is_default").getAsInt());
	}

	@Test
	public void aResumeReloadsTheListOnceAndAFailedLoadEndsTheLoading() {
		logIn(1);
		ActivityController<MyAddressActivity> c;
		// both loads are answered after both resumes
		synchronized (StandInServer.store()) {
			c = Robolectric.buildActivity(MyAddressActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), MyAddressActivity.class).putExtra("choice", false))
					.setup().visible();
			c.pause().resume();
		}
		waitForAnswers();
		assertEquals(3, ((ListView) c.get().findViewById(R.id.myself_address_listview)).getCount());
		// With the server stopped the load fails: the loading view must be hidden, the main layout
		// shown and the network toast raised.
		StandInServer.stop();
		MyAddressActivity a = addresses(false);
		assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.myaddress_main).getVisibility());
		assertEquals("亲~您的网络出问题啦，请检查您的网络设置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void afterTheLastRowsDefaultIsDeletedAnotherRowBecomesDefault() {
		logIn(1);
		ListView list = addresses(false).findViewById(R.id.myself_address_listview);
		// Makes the last row the default and deletes it, then sets row 1 as default. Afterwards
		// the check image and the store must agree on row 1.
		list.getChildAt(2).findViewById(R.id.myaddress_item_setdefault).performClick();
		waitForAnswers();
		list.getChildAt(2).findViewById(R.id.myaddress_item_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.deleteaddress_ok).performClick();
		waitForAnswers();
		list.getChildAt(1).findViewById(R.id.myaddress_item_setdefault).performClick();
		waitForAnswers();
		assertEquals(R.drawable.addresscheck, check(list.getChildAt(1)));
		assertEquals(1, stored(1).get(1).get("is_default").getAsInt());
	}

	/** Opens the field's picker and picks the row named name (the area file is read on a thread). */
	private static void pick(Activity a, int field, String name) throws InterruptedException {
		// Tries up to 200 times with 10 ms sleeps (about 2 seconds). Each round idles the main
		// looper, opens the picker afresh and scans the rows by text, because on early rounds the
		// area list may still be empty. A miss dismisses the dialog so the next getLatestDialog
		// returns the new picker; after the last try the test fails and names the area.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			a.findViewById(field).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			ListView list = dialog.findViewById(R.id.dialig_view_listview);
			for (int p = 0; p < list.getAdapter().getCount(); p++) {
				// getView with a null convertView builds a row for any position, including
				// positions scrolled off screen, so every entry is searched.
				if (((TextView) list.getAdapter().getView(p, null, list)).getText().toString().equals(name)) {
					list.performItemClick(null, p, 0);
					return;
				}
			}
			dialog.dismiss();
			Thread.sleep(10);
		}
		fail("no area " + name);
	}

	private static void type(Activity a, int field, String text) {
		((TextView) a.findViewById(field)).setText(text);
	}

	@Test
	public void eachEmptyFieldHasItsToast() throws InterruptedException {
		logIn(1);
		MyAddNewAddressActivtiy a = start(MyAddNewAddressActivtiy.class,
				new Intent(RuntimeEnvironment.getApplication(), MyAddNewAddressActivtiy.class).putExtra("addressid", 0));
		// The toasts are expected in this order. Pressing finish reports the first empty field,
		// and the switch then fills that field so the next press reports the next one.
		String[] toasts = { "请输入姓名", "请输入联系方式", "请选择省分", "请选择城市", "请选择市区", "请输入详细地址" };
		for (int step = 0; step < toasts.length; step++) {
			a.findViewById(R.id.addnewaddress_finish).performClick();
			assertEquals(toasts[step], ShadowToast.getTextOfLatestToast());
			switch (step) {
			case 0: type(a, R.id.addnewaddress_name, "赵六"); break;
			case 1: type(a, R.id.addnewaddress_phone, "13700000000"); break;
			case 2: pick(a, R.id.addnewaddress_province, "广东省"); break;
			case 3:
				// the district picker wants a city first
				a.findViewById(R.id.addnewaddress_area).performClick();
				assertEquals("请先选择市", ShadowToast.getTextOfLatestToast());
				pick(a, R.id.addnewaddress_city, "广州市");
				break;
			case 4: pick(a, R.id.addnewaddress_area, "天河区"); break;
			}
		}
		// a city without districts needs none
		pick(a, R.id.addnewaddress_city, "东莞市");
		// Picking a new city after a district had been chosen leaves no district, which the stored
		// row shows below.
		type(a, R.id.addnewaddress_address, "东城街道1号");
		a.findViewById(R.id.addnewaddress_finish).performClick();
		waitForAnswers();
		assertEquals("新增地址成功", ShadowToast.getTextOfLatestToast());
		JsonObject saved = stored(1).get(3);
		// The new row is user 1's fourth. Its city must be 4419, and its district 0 because the
		// last city picked offered no district.
		assertEquals(4419, saved.get("city").getAsInt());
		assertEquals(0, saved.get("district").getAsInt());
	}

	@Test
	public void aNewDefaultAddressShowsInTheListByItsNames() throws InterruptedException {
		logIn(1);
		ActivityController<MyAddressActivity> c = Robolectric.buildActivity(MyAddressActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyAddressActivity.class).putExtra("choice", false))
				.setup().visible();
		waitForAnswers();
		c.get().findViewById(R.id.myaddress_add).performClick();
		// next yields the form the list started. The list is then paused and stopped as if covered
		// by the form, so the later restart triggers its reload.
		MyAddNewAddressActivtiy add = next(c.get());
		c.pause().stop();
		type(add, R.id.addnewaddress_name, "赵六");
		type(add, R.id.addnewaddress_phone, "13700000000");
		pick(add, R.id.addnewaddress_province, "浙江省");
		pick(add, R.id.addnewaddress_city, "宁波市");
		pick(add, R.id.addnewaddress_area, "鄞州区");
		type(add, R.id.addnewaddress_address, "天童南路8号");
		// Tapping the default toggle before finish saves the new address as the default.
		add.findViewById(R.id.addnewaddress_default).performClick();
		add.findViewById(R.id.addnewaddress_finish).performClick();
		waitForAnswers();
		assertTrue(add.isFinishing());
		// Bringing the list back through restart, start and resume reloads it. The new address
		// must be the fourth row and the only checked one.
		c.restart().start().resume();
		waitForAnswers();
		ListView list = c.get().findViewById(R.id.myself_address_listview);
		assertEquals(4, list.getCount());
		// below the screen's end
		View added = list.getAdapter().getView(3, null, list);
		assertEquals("浙江省宁波市鄞州区天童南路8号", text(added, R.id.myaddress_item_address));
		assertEquals(R.drawable.addresscheck, check(added));
		assertEquals(R.drawable.addressuncheck, check(list.getChildAt(0)));
	}

	@Test
	public void editShowsTheNamesOfTheStoredIdsAndSavesTheChange() {
		logIn(1);
		MyAddressActivity a = addresses(false);
		((ListView) a.findViewById(R.id.myself_address_listview)).getChildAt(1).findViewById(R.id.myaddress_item_edit)
				.performClick();
		// The edit form is the activity started by row 1's edit button. Its area fields show names
		// for the stored province, city and district ids.
		MyAddNewAddressActivtiy edit = next(a);
		View form = edit.getWindow().getDecorView();
		assertEquals("张小明", text(form, R.id.addnewaddress_name));
		assertEquals("北京", text(form, R.id.addnewaddress_province));
		assertEquals("北京市", text(form, R.id.addnewaddress_city));
		assertEquals("朝阳区", text(form, R.id.addnewaddress_area));
		assertEquals("建国路88号SOHO现代城A座", text(form, R.id.addnewaddress_address));
		// Only the name changes, so the save must keep the stored district id and must not add a
		// row.
		type(edit, R.id.addnewaddress_name, "张大明");
		edit.findViewById(R.id.addnewaddress_finish).performClick();
		waitForAnswers();
		assertEquals("编辑地址成功", ShadowToast.getTextOfLatestToast());
		JsonObject saved = stored(1).get(1);
		assertEquals("张大明", saved.get("consignee").getAsString());
		assertEquals(110105, saved.get("district").getAsInt());
		assertEquals(3, stored(1).size());
	}

	@Test
	public void pickingAnAddressReturnsItToTheCaller() {
		logIn(1);
		MyAddressActivity a = addresses(true);
		ListView list = a.findViewById(R.id.myself_address_listview);
		// With choice true a tap finishes with result code 1. The extras carry the row's name,
		// phone, address id, and an address made of province, city, district and street joined
		// without separators.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertTrue(a.isFinishing());
		assertEquals(1, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals("张小明", result.getStringExtra("name"));
		assertEquals("13800000001", result.getStringExtra("phone"));
		assertEquals("北京北京市朝阳区建国路88号SOHO现代城A座", result.getStringExtra("address"));
		assertEquals(2, result.getIntExtra("addressid", 0));
	}
}
