/*
 * Tests the app shell under Robolectric: the splash and its hand-over to AppActivity, deep links
 * passed to Lua, Lua's reflective calls into Java, TalkingData reporting, the manifest's push
 * receiver and the notifiers set on QuickSDK. Results are read from the lists the
 * Cocos2dxLuaJavaBridge and TalkingDataGA classes record into, which clear() empties before each
 * test. start() is also what GameRun uses for every launch.
 */
package com.garvadex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.garvadex.sdk.SdkHelper;
import com.quicksdk.QuickSDK;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tendcloud.tenddata.TalkingDataGA;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Before
    public void clear() {
        Cocos2dxLuaJavaBridge.received.clear();
        TalkingDataGA.sent.clear();
    }

    /** Launches the splash as the launcher would and lets it hand over to the game. */
    static AppActivity start(Intent intent) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // One second of simulated time lets the splash start the game and finish, which the next
        // lines check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // AppActivity is built from the intent the splash started, so any data the splash forwards
        // reaches the game.
        return Robolectric.buildActivity(AppActivity.class, next).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashShowsWhiteThenStartsGame() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ViewGroup content = splash.get().findViewById(android.R.id.content);
        // The splash's first content child must have a plain white background.
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertFalse(splash.get().isFinishing());
        assertNotNull(start(new Intent()));
    }

    @Test
    public void deepLinkReachesLuaFiveSecondsLater() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("garvadex://shop/item?id=7")));
        // The deep link is due between these two points: it has not reached Lua after 3.8 s more,
        // but it has after a further 0.3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3800));
        assertFalse(Cocos2dxLuaJavaBridge.received.toString().contains("game.deeplink"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(Cocos2dxLuaJavaBridge.received.contains(
                "java_call_lua_global({\"methodname\":\"game.deeplink\",\"args\":[\"garvadex\",\"shop\",\"\\/item\",\"id=7\"]})"));

        Cocos2dxLuaJavaBridge.received.clear();
        // A launch with no data must send no deep link, even after 6 s.
        start(new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(Cocos2dxLuaJavaBridge.received.toString().contains("game.deeplink"));
    }

    @Test
    public void luaAsksWhetherAMethodExists() {
        start(new Intent());
        // The last argument is the Lua callback id. The reply comes back as "#id(json)", followed
        // by "release #id".
        ReflectionHelper.onExistMethod("com.garvadex.sdk.SdkHelper", "login", 5);
        ReflectionHelper.onExistMethod("com.garvadex.sdk.SdkHelper", "fly", 6);
        // Idled so that replies posted to the main looper are delivered before the checks.
        idle();
        List<String> received = Cocos2dxLuaJavaBridge.received;
        // An existing method gives ret and retValue true. A missing one gives only errMsg, set to
        // the exception's simple name.
        assertTrue(received.contains("#5({\"classname\":\"com.garvadex.sdk.SdkHelper\",\"methodname\":\"login\",\"ret\":true,\"retValue\":true})"));
        assertTrue(received.contains("#6({\"classname\":\"com.garvadex.sdk.SdkHelper\",\"methodname\":\"fly\",\"errMsg\":\"NoSuchMethodException\"})"));
        assertTrue(received.contains("release #5") && received.contains("release #6"));
    }

    @Test
    public void luaCallsAnyStaticMethod() {
        start(new Intent());
        // Arguments are passed as a JSON array string, so Math.max(3, 9) returns 9.
        ReflectionHelper.onAnyStaticMethod("java.lang.Math", "max", 7, "[3, 9]");
        // In this variant the string argument comes before the callback id.
        ReflectionHelper.onAnyStaticMethodWithString("java.lang.Integer", "parseInt", "42", 8);
        // An unknown class is reported back as ClassNotFoundException instead of throwing.
        ReflectionHelper.onAnyStaticMethod("no.such.Clazz", "run", 9, "[]");
        idle();
        List<String> received = Cocos2dxLuaJavaBridge.received;
        assertTrue(received.contains("#7({\"classname\":\"java.lang.Math\",\"methodname\":\"max\",\"ret\":true,\"retValue\":9})"));
        assertTrue(received.contains("#8({\"classname\":\"java.lang.Integer\",\"methodname\":\"parseInt\",\"ret\":true,\"retValue\":42})"));
        assertTrue(received.contains("#9({\"classname\":\"no.such.Clazz\",\"methodname\":\"run\",\"errMsg\":\"ClassNotFoundException\"})"));
    }

    @Test
    public void talkingDataReportsConvertedValues() {
        AppActivity game = start(new Intent());
        // The amount reaches TalkingDataGA divided by 100 as a double, so 600 becomes 6.0. The 60
        // is passed on as 60.0, and "allpay" is added as the payment type.
        TalkingData.onChargeRequest("o1", "gem60", 600, "CNY", 60);
        TalkingData.onEvent("levelup", "{\"lv\":3}");
        // Malformed JSON records nothing, which is why the levelup map is second to last, just
        // before onPause.
        TalkingData.onEvent("broken", "{lv");
        TalkingData.onPause();
        List<List<Object>> sent = TalkingDataGA.sent;
        assertTrue(sent.contains(Arrays.<Object>asList("onChargeRequest", "o1", "gem60", 6.0, "CNY", 60.0, "allpay")));
        // The JSON value 3 arrives as the string "3" in the event map.
        assertEquals("3", ((Map<?, ?>) sent.get(sent.size() - 2).get(2)).get("lv"));
        assertEquals(Arrays.<Object>asList("onPause", game), sent.get(sent.size() - 1));
    }

    @Test
    public void manifestRegistersPushReceiver() {
        Intent push = new Intent(XGPushBaseReceiver.ACTION_MESSAGE).setPackage("com.garvadex");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(push, 0);
        // Only the first match is checked, so MessageReceiver must be the first receiver found for
        // the message action.
        assertEquals("com.garvadex.receiver.MessageReceiver", found.get(0).activityInfo.name);
    }

    @Test
    public void gameSetsNotifiersAndInitsHost() {
        AppActivity game = start(new Intent());
        // Creating the game stores it in SdkHelper.appActivity and sets all six QuickSDK
        // notifiers.
        assertEquals(game, SdkHelper.appActivity);
        QuickSDK host = QuickSDK.getInstance();
        assertNotNull(host.getInitNotifier());
        assertNotNull(host.getLoginNotifier());
        assertNotNull(host.getLogoutNotifier());
        assertNotNull(host.getSwitchAccountNotifier());
        assertNotNull(host.getPayNotifier());
        assertNotNull(host.getExitNotifier());
    }
}
