/*
 * Renders each platform adapter's rows with getView and reads the views by resource name. It
 * checks that model fields reach the right widgets. Ids are resolved through ResourceUtil by find
 * and text, and drawables are compared by the resource id Robolectric records for them. A pay
 * center built from a payment intent supplies the click listener that the pay-channel adapters
 * attach.
 */
package com.bridetra.platform.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.platform.model.RechargeRecord;
import com.bridetra.platform.ui.DKPaycenterActivity;
import com.bridetra.platform.ui.model.CreditCardInfo;
import com.bridetra.platform.ui.model.FaqInfo;
import com.bridetra.platform.ui.model.PayChannelInfo;
import com.bridetra.platform.ui.model.QuestionInfo;
import com.bridetra.platform.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The platform's adapters render their rows from their models with the shipped layouts, strings and drawables.
 */
@RunWith(RobolectricTestRunner.class)
public class DkAdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void payChannelCardsShowNameIconDiscountLabelAndClickThroughThePayCenter() {
        // Order extras for the pay center; none of these values is asserted here.
        Intent intent = new Intent().putExtra("function_code", 2001).putExtra("cp_amount", "1")
                .putExtra("cp_exchange_ratio", "1").putExtra("cp_order_id", "o").putExtra("cp_pay_desc", "d")
                .putExtra("cp_gamebi_name", "g");
        DKPaycenterActivity payCenter = Robolectric.buildActivity(DKPaycenterActivity.class, intent).setup().get();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        // The rows must carry this exact listener object.
        payCenter.payTypeClickListener = listener;
        int icon = ResourceUtil.getDrawableId(payCenter, "dk_ic_pay_channel_credit");
        // The three discount-label cases: numeric, plain text and null.
        ArrayList<PayChannelInfo> channels = new ArrayList<PayChannelInfo>(Arrays.asList(
                new PayChannelInfo(5, "A", icon, "8.5"), new PayChannelInfo(6, "B", icon, "hot"),
                new PayChannelInfo(7, "C", icon, null)));

        // Both adapters must render rows alike, so every assertion runs against each.
        for (BaseAdapter adapter : new BaseAdapter[]{new PaymentCardAdapter(payCenter, channels),
                new PaymentCardListAdapter(payCenter, channels)}) {
            View numeric = adapter.getView(0, null, null);
            // The row's view id is the channel id, 5 for the first channel.
            assertEquals(5, numeric.getId());
            assertEquals("A", text(numeric, "dk_tv_payment_text"));
            assertEquals(icon, shadowOf(((ImageView) find(numeric, "dk_iv_payment_icon")).getDrawable())
                    .getCreatedFromResId());
            // A numeric label gets the 折 suffix, so "8.5" shows as "8.5折"; "hot" below is shown as
            // given.
            assertEquals("8.5折", text(numeric, "dk_tv_rotate_label"));
            assertSame(listener, shadowOf(numeric).getOnClickListener());
            assertEquals("hot", text(adapter.getView(1, null, null), "dk_tv_rotate_label"));
            // Passing the first row back as the recycled view checks that a null label hides and
            // clears the "8.5折" already on it.
            View none = adapter.getView(2, numeric, null);
            assertEquals(View.GONE, find(none, "dk_tv_rotate_label").getVisibility());
            assertEquals("", text(none, "dk_tv_rotate_label"));
        }
    }

    @Test
    public void creditCardRowsShowNameTailAndChoice() {
        ArrayList<CreditCardInfo> cards = new ArrayList<CreditCardInfo>(Arrays.asList(
                new CreditCardInfo(41, "Bank", "1234", true)));

        // The row id comes from the card's id, and the checkbox (the row's second child) from its
        // flag.
        View bind = new CreditBindAdapter(activity, cards).getView(0, null, null);
        assertEquals(41, bind.getId());
        // Name and last digits are joined in one text.
        assertEquals("Bank , 卡尾号(1234)", text(bind, "dk_item_tv_credit_bind"));
        assertTrue(((CheckBox) ((ViewGroup) bind).getChildAt(1)).isChecked());

        View dialog = new CreditDialogAdapter(activity, cards).getView(0, null, null);
        assertEquals("Bank", text(dialog, "dk_item_dialog_tv_credit_name"));
        assertEquals("尾号 1234", text(dialog, "dk_item_dialog_tv_credit_number"));
        // the adapter gives the Button the row position as id
        Button choose = (Button) dialog.findViewById(0);
        // The card id travels on the button as its tag.
        assertEquals(41, choose.getTag());
    }

    @Test
    public void faqQuestionAndRechargeRows() {
        View faq = new FaqTitleAdapter(activity, new ArrayList<FaqInfo>(Arrays.asList(new FaqInfo("Q1"),
                new FaqInfo("Q2")))).getView(1, null, null);
        // Numbers are 1-based: position 1 shows "2".
        assertEquals("2", text(faq, "dk_tv_question_number"));
        assertEquals("Q2", text(faq, "dk_tv_question_title"));

        QuestionAdapter questions = new QuestionAdapter(activity, new ArrayList<QuestionInfo>(Arrays.asList(
                new QuestionInfo("T", "10:00", "open", "R"), new QuestionInfo("T", "10:00", "open", ""))));
        View answered = questions.getView(0, null, null);
        assertEquals("提问时间：10:00", text(answered, "dk_tv_my_question_time"));
        assertEquals("状态：open", text(answered, "dk_tv_question_status"));
        // A non-empty reply shows the reply layout; with an empty reply the reply text is not
        // shown.
        assertEquals(View.VISIBLE, find(answered, "dk_layout_my_question_reply").getVisibility());
        assertFalse(find(questions.getView(1, null, null), "dk_tv_my_question_reply").isShown());

        // The first constructor arguments are 1, 2 and 0, with amounts "12.0", "12.5" and "3". The
        // "元" unit does not appear in the money text.
        RechargeHistoryAdapter history = new RechargeHistoryAdapter(activity, new ArrayList<RechargeRecord>(
                Arrays.asList(new RechargeRecord(1, "12.0", "card", "o1", "d1"),
                        new RechargeRecord(2, "12.5", "card", "o2", "d2"),
                        new RechargeRecord(0, "3", "card", "o3", "d3"))), "元");
        // Money, state text and flag icon per row: "12.0" loses its ".0" while "12.5" and "3"
        // stay. 1 maps to success, 2 to failure and 0 to processing.
        String[][] expected = {{"12", "充值成功", "dk_ic_succeed_list_record"},
                {"12.5", "充值失败", "dk_ic_failed_list_record"}, {"3", "处理中", "dk_ic_submitted_list_record"}};
        for (int i = 0; i < expected.length; i++) {
            View row = history.getView(i, null, null);
            assertEquals(expected[i][0], text(row, "dk_tv_recharge_money"));
            assertEquals(expected[i][1], text(row, "dk_tv_recharge_state"));
            assertEquals(ResourceUtil.getDrawableId(activity, expected[i][2]),
                    shadowOf(((ImageView) find(row, "dk_image_view_flag")).getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Looks up a child by id name resolved against the test activity's resources.
     */
    private View find(View row, String idName) {
        return row.findViewById(ResourceUtil.getId(activity, idName));
    }

    private String text(View row, String idName) {
        return ((TextView) find(row, idName)).getText().toString();
    }
}
