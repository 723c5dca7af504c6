/*
 * Checks that parseResult decides success from the reply's status value, not from the errCode
 * field. reply() builds an HTTP 200 MbsResult whose JSON body carries one response entry with a
 * status, an errCode and an AMOUNT of 37. Status 01 fills the Resp's AMOUNT field, while status 00
 * with errCode E9 makes parseResult throw a TransactionException.
 */
package com.symetor.framework.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.symetor.common.net.httpconnection.MbsResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** A gateway reply is a failure by its status, not by naming an error field. */
@RunWith(RobolectricTestRunner.class)
public class MbsTransactionResponseTest {

    /**
     * Parsing fills this public field from the result's AMOUNT key, so the test can read it back
     * as "37".
     */
    public static class Resp extends MbsTransactionResponse {
        public String AMOUNT;
    }

    private static MbsResult reply(String status, String errCode) {
        MbsResult result = new MbsResult(false);
        result.setResponseCode(200);
        result.setHeader(new HashMap<>());
        result.setString("{\"response\":[{\"status\":\"" + status + "\",\"result\":{\"errCode\":\"" + errCode
                + "\",\"errMessage\":\"\",\"AMOUNT\":\"37\"}}]}");
        return result;
    }

    @Test
    public void statusDecidesSuccess() {
        Resp ok = (Resp) new Resp().parseResult(reply("01", ""), null, "TX", null);
        assertEquals("37", ok.AMOUNT);

        try {
            new Resp().parseResult(reply("00", "E9"), null, "TX", null);
            fail("a status other than 01 is an error");
        } catch (Exception e) { // thrown undeclared
            // The exception code joins the transaction code and the errCode with a dot: "TX" and
            // "E9" give "TX.E9".
            assertEquals("TX.E9", ((TransactionException) e).getCode());
        }
    }
}
