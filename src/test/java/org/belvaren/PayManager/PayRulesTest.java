/*
 * Tests the pay rules without starting the game. onSim sets the SIM operator on the shadow
 * TelephonyManager, then clears the singletons cached in GetPhoneCardType and GetGameCode, so that
 * the next getInstance reads the new SIM. The tests cover the operator mapping, where results are
 * stored and the hmac checking of answers from YeePay_Sdk.
 */
package org.belvaren.PayManager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.zaldelix.zframework.GameTest;

import org.belvaren.PayManager.InterfacePkg.StatisticsInterface;
import org.belvaren.PayManager.Util.GetGameCode;
import org.belvaren.PayManager.Util.GetPhoneCardType;
import org.belvaren.PayManager.yeepay.YeePay_Sdk;
import org.belvaren.PayManager.yeepay.YeepayUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the pay paths rest on: operator codes, the keys results are kept under, signatures.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    private Application onSim(String operator) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
        // Both classes keep their first instance in a static field; without clearing it, later
        // SIMs would still see the first operator.
        GameTest.clearStatic(GetPhoneCardType.class, "cardType");
        GameTest.clearStatic(GetGameCode.class, "gameCode");
        return app;
    }

    @Test
    public void simOperatorCodesMapToOperators() throws Exception {
        // Paired by index: 46007 gives 1, 46006 gives 6, 46003 gives 2, 46011 gives 5, and no
        // operator gives -1.
        String[] sims = {"46007", "46006", "46003", "46011", ""};
        int[] operators = {1, 6, 2, 5, -1};
        for (int i = 0; i < sims.length; i++)
            assertEquals(sims[i], operators[i], GetPhoneCardType.getIntance(onSim(sims[i])).getPhoneOperator());
    }

    @Test
    public void gameCodesAreKeptPerOperatorAndBillingPoint() throws Exception {
        String[] sims = {"46003", "46000", "46001", ""};
        String[] keys = {"PayKey_dx_p", "PayKey_jd_p", "PayKey_Unicom_p", "PayKey_other_p"};
        for (int i = 0; i < sims.length; i++) {
            GetGameCode codes = GetGameCode.getInstance(onSim(sims[i]));
            // -1 when nothing has been stored yet for point "p".
            assertEquals(-1, codes.getGameCode("p"));
            codes.setGameCode(i, "p");
            assertEquals(i, codes.getGameCode("p"));
            // Stored in the "GameResult" preferences under "PayKey_" plus an operator part plus
            // the point; the -9 default tells a missing key from a stored value.
            assertEquals(i, RuntimeEnvironment.getApplication().getSharedPreferences("GameResult", 0).getInt(keys[i], -9));
        }
    }

    @Test
    public void yeepayAnswersAreCheckedByTheirHmac() throws Exception {
        // RFC 2202, HMAC-MD5 test case 2
        assertEquals("750c783e6ab0b503eaa86e310a5db738", YeepayUtils.hmacSign("what do ya want for nothing?", "Jefe"));

        final List<String> outcomes = new ArrayList<String>();
        StatisticsInterface statistics = new StatisticsInterface() {
            public void Statistics_OK(int id) { outcomes.add("ok" + id); }
            public void Statistics_CANCEL(int id) { outcomes.add("cancel" + id); }
            public void Statistics_FAIL(int id) { outcomes.add("fail" + id); }
            public void Tip_message(String message) { }
        };
        Application app = onSim("");
        Intent answer = new Intent().putExtra("returnCode", "0").putExtra("customerNumber", "c").putExtra("requestId", "r")
                .putExtra("amount", "4").putExtra("appId", "a").putExtra("time", "t");
        // The signature covers returnCode, customerNumber, requestId, amount, appId, an empty slot
        // and time, joined by '$'.
        answer.putExtra("hmac", YeepayUtils.hmacSign("0$c$r$4$a$$t", ""));
        YeePay_Sdk.backYeePay(app, answer, statistics);
        // This signature is over amount 5 while the intent says 4, so the check fails.
        answer.putExtra("hmac", YeepayUtils.hmacSign("0$c$r$5$a$$t", ""));
        YeePay_Sdk.backYeePay(app, answer, statistics);
        // A null answer counts as a cancel.
        YeePay_Sdk.backYeePay(app, null, statistics);
        // Matching, mismatched and null answers give ok, fail and cancel, each reported with 4.
        assertEquals("[ok4, fail4, cancel4]", outcomes.toString());
    }
}
