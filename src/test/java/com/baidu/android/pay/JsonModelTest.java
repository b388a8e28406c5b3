/*
 * Tests how JsonUtil maps between JSON and the pay models. fromJson is checked on nested objects,
 * object arrays, string fields, number fields of several widths and a map field, including numeric
 * strings such as "1" and "0" arriving in number fields. On the output side, toJson and
 * PayStateModle.toString are checked for key order, nulls and map keys.
 */
package com.baidu.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.android.pay.model.CashdeskResponse;
import com.baidu.android.pay.model.CheckCardInfoResponse;
import com.baidu.android.pay.model.PayStateContent;
import com.baidu.android.pay.model.PayStateModle;
import com.baidu.android.pay.util.JsonUtil;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonModelTest {

    /** A model with number fields of every width the deserializer handles. */
    public static class Amounts {
        public float rate;
        public double total;
        public long count;
    }

    /** A model with a map field. */
    public static class Tagged {
        public Map<String, Object> tags;
    }

    @Test
    public void serverAnswerFillsNestedModelsAndArrays() {
        CashdeskResponse answer = JsonUtil.fromJson("{\"user\":{\"true_name\":\"Li Lei\",\"has_pwd\":\"1\"},"
                + "\"sp\":{\"sp_company\":\"Shop\"},\"pay\":{\"easypay\":{\"bind_card_arr\":["
                + "{\"card_type\":2,\"account_no\":\"6222000011112222\",\"need_sms_code\":1},"
                + "{\"card_type\":1,\"bank_name\":\"B\"}],\"post_info\":{\"order_no\":\"o1\"}}}}",
                CashdeskResponse.class);

        assertEquals("Li Lei", answer.user.true_name);
        // has_pwd arrives as the string "1" but lands in a numeric field, so the deserializer must
        // convert numeric strings.
        assertEquals(1, answer.user.has_pwd);
        assertEquals("Shop", answer.sp.sp_company);
        assertEquals(2, answer.pay.easypay.bind_card_arr.length);
        // From account_no 6222000011112222 the card model reports 2222 as its last four digits.
        assertEquals("2222", answer.pay.easypay.bind_card_arr[0].getLast4Num());
        // need_sms_code 1 reads as true through pay_need_sms_code.
        assertTrue(answer.pay.easypay.bind_card_arr[0].pay_need_sms_code());
        assertEquals("B", answer.pay.easypay.bind_card_arr[1].bank_name);
        assertEquals("o1", answer.pay.easypay.post_info.order_no);

        CheckCardInfoResponse check = JsonUtil.fromJson(
                "{\"ret\":\"0\",\"content\":{\"send_sms_by_bfb\":true,\"channel_no\":\"c9\"}}",
                CheckCardInfoResponse.class);
        // ret is sent as the string "0" and read back as the number 0.
        assertEquals(0, check.ret);
        assertTrue(check.content.send_sms_by_bfb);
        assertEquals("c9", check.content.channel_no);
    }

    @Test
    public void floatDoubleAndLongFieldsAreFilled() {
        Amounts amounts = JsonUtil.fromJson("{\"rate\":0.5,\"total\":12.25,\"count\":7}", Amounts.class);

        // A zero delta is allowed because 0.5 and 12.25 are exact in binary, so the values must
        // match exactly.
        assertEquals(0.5f, amounts.rate, 0f);
        assertEquals(12.25, amounts.total, 0);
        assertEquals(7L, amounts.count);
    }

    @Test
    public void mapFieldIsReadAndNumberKeyedMapIsWrittenWhole() {
        Tagged tagged = JsonUtil.fromJson("{\"tags\":{\"shop\":\"A\"}}", Tagged.class);
        assertEquals("A", tagged.tags.get("shop"));

        // Map keys are written as JSON strings, so integer key 7 becomes "7", while the array's
        // int element stays a bare number.
        assertEquals("[{\"7\":\"x\"},1]", JsonUtil.toJson(new Object[] { Collections.singletonMap(7, "x"), 1 }));
    }

    @Test
    public void payStateIsWrittenAsJsonEvenWithoutContent() {
        PayStateContent content = new PayStateContent();
        content.order_no = "1001";
        content.notify = "";
        PayStateModle state = new PayStateModle();
        state.setStatecode(0);
        state.setContent(content);
        // Keys come out as statecode then content, and inside content as order_no then notify. An
        // empty notify is still written as "".
        assertEquals("{\"statecode\":0,\"content\":{\"order_no\":\"1001\",\"notify\":\"\"}}", state.toString());

        PayStateModle cancel = new PayStateModle();
        cancel.setStatecode(2);
        // With no content set, the content key is kept with a null value rather than left out.
        assertEquals("{\"statecode\":2,\"content\":null}", cancel.toString());
    }
}
