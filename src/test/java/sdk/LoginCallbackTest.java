/*
 * Checks how sign-in failures reported by the FGwan SDK surface as toasts. Each case sets a
 * failure code and taps the sign-in point. It then compares the toasts added since before the tap
 * with the expected text, or with none for code 205.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fgwansdk.FGwan;
import com.game.app.Launcher.Device;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginCallbackTest {
    /**
     * Sets the failure code back to 0 after each test, so later tests are not left failing
     * sign-in.
     */
    @After
    public void signInWorksAgain() {
        FGwan.failLogin(0);
    }

    @Test
    public void eachFailureCodeShowsItsToastAndKeepsNoUser() throws Exception {
        String[][] cases = {
            {"201", "当前无登录用户"}, {"202", "超时/被登出"}, {"203", "网络异常"}, {"204", "参数错误！"},
            {"205", null}, {"999", "登录出错：login failed"}};
        FGwan.failLogin(201);
        // The user id starts empty, so the final check shows that no failing sign-in set one.
        SdkManager.userId = "";
        Device device = Device.start();
        assertEquals(Collections.singletonList("当前无登录用户"), Device.toasts());

        for (String[] c : cases) {
            List<String> before = Device.toasts();
            FGwan.failLogin(Integer.parseInt(c[0]));
            device.tap(115, 256);
            // Only the toasts beyond the count taken before the tap belong to this case.
            List<String> added = Device.toasts().subList(before.size(), Device.toasts().size());
            assertEquals(c[1] == null ? Collections.emptyList() : Collections.singletonList(c[1]), added);
        }
        assertTrue(SdkManager.userId.isEmpty());
    }
}
