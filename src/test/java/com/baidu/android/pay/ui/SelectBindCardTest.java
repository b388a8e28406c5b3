/*
 * Covers SelectBindCardActivity, the list of bound cards shown when the user forgets the pay
 * password. One test runs the whole path: a failed password on the pay screen, picking a card,
 * then the bind screen. Others cover the transfer filter and rows built from a reused view. The
 * card arrays go straight into pay.easypay.bind_card_arr, and the list row counts follow them.
 */
package com.baidu.android.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.resource.ResourceUtil;

import org.junit.Test;

/**
 * Forgotten password from the pay screen: the user picks the bound card to verify, then the
 * bind flow (source 3) asks for that card.
 */
public class SelectBindCardTest extends BindFlowSupport {

    @Test
    public void forgottenPasswordGoesThroughTheChosenCard() throws Exception {
        wallet.setPayPassword("123456");
        wallet.addCard(DEBIT, "ICBC", 2, true);
        pay.easypay.bind_card_arr = new BondCard[] {card(DEBIT, 2, PHONE), card(CREDIT, 1, PHONE)};
        PwdPayActivity pwdPay = start(PwdPayActivity.class, new android.content.Intent().putExtras(new Bundle()));
        // A wrong password is what brings up the forget_pwd link; the wait covers the server
        // reply.
        type(pwdPay, "pwdInputBox", "111111");
        click(pwdPay, "btn_pay");
        waitUntil(() -> view(pwdPay, "forget_pwd").isShown());
        click(pwdPay, "forget_pwd");

        SelectBindCardActivity select = next(pwdPay, SelectBindCardActivity.class);
        ListView list = (ListView) view(select, "ebpay_card_list");
        assertEquals(2, list.getAdapter().getCount());
        // Picks the second row, the credit card, so the bind screen must get the chosen card
        // rather than the first.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(1, list.getCheckedItemPosition());
        click(select, "ebpay_confirm_select");

        BindFirstActivity first = next(select, BindFirstActivity.class);
        assertEquals(CREDIT, first.hasBindedCard.account_no);
        assertEquals(3, first.mBindInfo.getmBindFrom());
        assertTrue(select.isFinishing());
    }

    @Test
    public void transferListsOnlyDebitCards() {
        // With this pay source the credit card is dropped although it is listed first, leaving one
        // row.
        PayDataManager.getInstance().getPayInfo().payFrom = "pay_from_zhuanzhang";
        pay.easypay.bind_card_arr = new BondCard[] {card(CREDIT, 1, PHONE), card(DEBIT, 2, PHONE)};
        SelectBindCardActivity select = start(SelectBindCardActivity.class, bindIntent(3));
        ListView list = (ListView) view(select, "ebpay_card_list");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(DEBIT, ((BondCard) list.getAdapter().getItem(0)).account_no);
    }

    @Test
    public void recycledPlaceholderRowShowsTheCard() {
        pay.easypay.bind_card_arr = new BondCard[] {card(DEBIT, 2, PHONE)};
        SelectBindCardActivity select = start(SelectBindCardActivity.class, bindIntent(3));
        ListView list = (ListView) view(select, "ebpay_card_list");
        // A bare TextView is passed as the recycled view; the adapter must still return a full row
        // that has tv_card_no.
        View row = list.getAdapter().getView(0, new TextView(select), list);
        TextView number = row.findViewById(ResourceUtil.getResId(select, "id", "tv_card_no"));
        assertEquals("   ****2222", number.getText().toString());
    }
}
