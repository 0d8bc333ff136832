package com.belvitec.gamesdk.pay;

import android.widget.ListView;
import android.widget.TextView;

import com.belvitec.gamesdk.dialog.PayRecordFrgment;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.belvitec.gamesdk.pay.PayRun.order;
import static com.belvitec.gamesdk.pay.PayRun.pay;
import static com.garvadex.GameRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 36: the pay records list a month's paid orders; the date picker changes the month. */
@RunWith(RobolectricTestRunner.class)
public class PayRecordTest {

    @Test
    public void recordsOfAMonthAndAnotherMonthPicked() throws Exception {
        AppActivity game = start();
        login("rec1", "secret1");
        PayRun.wechatInstalled();
        server.wxPayDo = "wx_sdk";
        pay(order("6"));
        click("belvitec_ll_wxpay");
        until("WeChat order", () -> !dialog().isShowing());
        server.markPaid(server.lastOrder()); // paid in WeChat

        new PayRecordFrgment().show(game.getFragmentManager(), "payrecord"); // nothing in the SDK opens it yet
        final ListView list = view("belvitec_lv_pay_record");
        until("records", () -> list.getCount() == 1);
        assertEquals(new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime()),
                ((TextView) view("belvitec_pay_record_date")).getText().toString());
        assertEquals("累计充值￥6", ((TextView) view("belvitec_pay_record_money")).getText().toString());

        click("belvitec_img_select");
        click("belvitec_rl_select_year");
        ListView years = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(years.getCount() > 1);
        years.performItemClick(years.getAdapter().getView(1, null, years), 1, 1); // last year
        click("belvitec_rl_select_moon");
        ListView months = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        months.performItemClick(months.getAdapter().getView(2, null, months), 2, 2); // March
        click("belvitec_btn_getselect_payrecord_date");

        String lastYearMarch = (Calendar.getInstance().get(Calendar.YEAR) - 1) + "-03";
        until("March records", () -> lastYearMarch.equals(((TextView) view("belvitec_pay_record_date")).getText().toString()));
        assertEquals(0, list.getCount());
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1) + "-3", sent("/sdk/index.php", "get_yb_list").get("date"));
    }
}
