/*
 * Runs the eight channel adapters against a local SdkServer and checks what each reports through a
 * ResultListener. The cases are a sign-in verified by the server, an order created that ends
 * unpaid, and failures when the server refuses or cannot be reached. Each call is asynchronous, so
 * await polls the device until the listener records an outcome or five seconds pass. The server's
 * recorded requests show the fields each adapter sent. The @After method restores the server flags
 * and server address that a test may have changed.
 */
package com.melteren.multisdk.api.dpay;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import com.fgwansdk.FGwan;
import com.game.app.Launcher.Device;
import com.melteren.multisdk.api.InitBean;
import com.melteren.multisdk.api.LoginOptions;
import com.melteren.multisdk.api.ResultListener;
import com.melteren.multisdk.api.SDKInterface;
import com.melteren.multisdk.api.SdkUtil;
import com.melteren.multisdk.net.HttpClient;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelAdapterTest {
    /** What a call ended in: "ok" with the bundle, or the failure's code and message. */
    static final class Result implements ResultListener {
        /**
         * Stays null until a callback fires; await loops on this.
         */
        String outcome;
        Bundle bundle;

        @Override
        public void onSuccess(Bundle result) {
            outcome = "ok";
            bundle = result;
        }

        @Override
        public void onFailture(int code, String message) {
            // Failures are kept as "code:message" so that one string comparison checks both, as in
            // "203:refused".
            outcome = code + ":" + message;
        }
    }

    private Device device;
    private Context context;
    private SdkServer server;
    /**
     * A LinkedHashMap, so loops over the entries run in insertion order and the channel name in a
     * failing assertion is predictable.
     */
    private final Map<String, SDKInterface> channels = new LinkedHashMap<>();

    @Before
    public void startTheGameAndTheChannels() throws Exception {
        device = Device.start();
        context = device.activity;
        server = SdkServer.start();
        // All adapters share one bean built from the asset properties; the empty ids go unused
        // because the properties are present.
        InitBean bean = InitBean.inflactBean(context, SdkUtil.loadAssetProperties(context, "channel.properties"), "", "");
        channels.put("DPay", new DPaySdk(context, bean));
        channels.put("Duoku", new DuokuSdk(context, bean));
        channels.put("Gfan", new GfanSdk(context, bean));
        channels.put("MelteRen", new MelteRenSdk(context, bean));
        channels.put("Nd", new NdSdk(context, bean));
        channels.put("Xiaomi", new XiaomiSdk(context, bean));
        channels.put("Downjoy", new DownjoyAdapter(context, bean));
        channels.put("GameCenter", new GameCenterAdapter(context, bean));
    }

    @After
    public void answerAgain() {
        server.refuse = false;
        server.orderType = 0;
        // Points HttpClient back at the local server after aRefusedOrderOrNoServerEndsInAFailure
        // switched it to port 9.
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:9000");
    }

    /**
     * Polls in 100 ms steps for up to 5000 ms of device time. On timeout the outcome stays null,
     * and the caller's assertion fails naming the channel.
     */
    private Result await(Result result) throws InterruptedException {
        for (int t = 0; result.outcome == null && t < 5000; t += 100) {
            device.waitFor(100);
        }
        return result;
    }

    private Result login(SDKInterface channel) throws InterruptedException {
        Result result = new Result();
        channel.login(context, result, new LoginOptions());
        return await(result);
    }

    private Result pay(SDKInterface channel, String object) throws InterruptedException {
        Result result = new Result();
        // The amount 6 reappears as the order's money field, and object as its object field.
        channel.pay(context, "1", 6, object, result);
        return await(result);
    }

    @Test
    public void eachChannelSignsInThroughItsSdkAndTheVerifyServer() throws Exception {
        // The field of each channel's verify request that carries its SDK's user or session.
        String[][] sent = {
            {"DPay", "SessionId", FGwan.TOKEN}, {"Duoku", "uid", FGwan.USER_ID}, {"Gfan", "uid", FGwan.USER_ID},
            {"MelteRen", "userid", FGwan.USER_ID}, {"Nd", "Uin", FGwan.USER_ID}, {"Xiaomi", "uid", FGwan.USER_ID},
            {"Downjoy", "mid", FGwan.USER_ID}, {"GameCenter", "access_token", FGwan.TOKEN}};
        // Token and user name are cleared before each channel, so the assertions after login prove
        // that this channel saved them.
        for (String[] c : sent) {
            SdkUtil.saveToken(context, "");
            SdkUtil.saveUsername(context, "");
            int requests = server.requests.size();
            Result result = login(channels.get(c[0]));

            assertEquals(c[0], "ok", result.outcome);
            assertEquals(c[0], FGwan.USER_ID, result.bundle.getString("userid"));
            assertEquals(c[0], FGwan.USER_NAME, result.bundle.getString("username"));
            assertEquals(c[0], FGwan.TOKEN, result.bundle.getString("token"));
            // Exactly one request per sign-in, and it is the verify call.
            assertEquals(c[0], requests + 1, server.requests.size());
            SdkServer.Request verify = server.last("/sdk/user/verify.php");
            assertEquals(c[0], c[2], verify.fields.get(c[1]));
            assertEquals(c[0], "10001", verify.fields.get("app_id"));
            assertEquals(c[0], "10000", verify.fields.get("ad_key"));
            // The token and the name are kept for the orders.
            assertEquals(c[0], FGwan.TOKEN, SdkUtil.getToken(context));
            assertEquals(c[0], FGwan.USER_NAME, SdkUtil.getUsername(context));
        }
    }

    @Test
    public void aRefusedVerifyEndsInAFailure() throws Exception {
        server.refuse = true;
        for (Map.Entry<String, SDKInterface> channel : channels.entrySet()) {
            assertEquals(channel.getKey(), "203:refused", login(channel.getValue()).outcome);
        }
    }

    @Test
    public void eachChannelCreatesAnOrderAndEndsUnpaid() throws Exception {
        // The expected sign is the MD5 of the MD5 of the app key, an underscore and the saved
        // token. Every channel must send this same value.
        String sign = SdkUtil.md5(SdkUtil.md5("local-app-key_" + FGwan.TOKEN));
        String[][] unpaid = {
            {"DPay", "203:充值失败"}, {"Duoku", "203:支付失败，请稍后重试"}, {"Gfan", "203:支付失败，请稍后重试"},
            {"MelteRen", FGwan.UNPAID + ":not paid"}, {"Nd", "203:支付失败，错误代码：-1"},
            {"Xiaomi", "203:购买失败，请稍后重试"}, {"Downjoy", "203:not paid"}, {"GameCenter", "203:not paid"}};
        // Saved first, because each order carries the token and its sign is derived from it.
        SdkUtil.saveToken(context, FGwan.TOKEN);
        for (String[] c : unpaid) {
            assertEquals(c[0], c[1], pay(channels.get(c[0]), "1-" + c[0]).outcome);
            SdkServer.Request order = server.last("/sdk/order/create.php");
            assertEquals(c[0], "1-" + c[0], order.fields.get("object"));
            assertEquals(c[0], "6", order.fields.get("money"));
            assertEquals(c[0], FGwan.TOKEN, order.fields.get("token"));
            assertEquals(c[0], sign, order.fields.get("sign"));
            assertEquals(c[0], "10001", order.fields.get("app_id"));
        }

        // An order of another type pays in the 5gwan SDK, which answers unpaid too.
        server.orderType = 1;
        for (String channel : channels.keySet()) {
            if (!channel.equals("MelteRen")) {
                assertEquals(channel, FGwan.UNPAID + ":not paid", pay(channels.get(channel), "1-" + channel).outcome);
            }
        }
    }

    @Test
    public void aRefusedOrderOrNoServerEndsInAFailure() throws Exception {
        server.refuse = true;
        for (Map.Entry<String, SDKInterface> channel : channels.entrySet()) {
            // Two channels report the refusal with code -1 and the others with 203; the message is
            // the server's refusal text.
            int code = channel.getKey().equals("MelteRen") || channel.getKey().equals("Xiaomi") ? -1 : 203;
            assertEquals(channel.getKey(), code + ":refused", pay(channel.getValue(), "1-x").outcome);
        }
        // No server is expected on port 9 of the loopback address, so every call fails with the
        // network error. Login uses code 203 for every channel, unlike pay.
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:9");
        for (Map.Entry<String, SDKInterface> channel : channels.entrySet()) {
            int code = channel.getKey().equals("MelteRen") || channel.getKey().equals("Xiaomi") ? -1 : 203;
            assertEquals(channel.getKey(), code + ":网络错误，请稍后重试", pay(channel.getValue(), "1-x").outcome);
            assertEquals(channel.getKey(), "203:网络错误，请稍后重试", login(channel.getValue()).outcome);
        }
    }
}
