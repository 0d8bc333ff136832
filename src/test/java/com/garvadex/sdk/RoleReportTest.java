/*
 * Passes a game role to SdkHelper.setGameRoleInfo as a JSON string, first without a level and then
 * with one. Exactly one request must reach /sdk/userinfo.php, carrying the role's fields under
 * their server names. Every filler key holds "x", so the role lacks nothing but the level.
 */
package com.garvadex.sdk;

import com.garvadex.GameRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {

    @Test
    public void roleInfoPostsUserinfo() throws Exception {
        GameRun.start();
        JSONObject role = new JSONObject();
        for (String key : new String[]{"serverName", "gameRoleBalanceStr", "vipLevelStr", "partyName", "roleCreateTimeStr",
                "partyId", "gameRoleGender", "gameRolePowerStr", "partyRoleId", "partyRoleName", "professionId",
                "profession", "friendlist"}) {
            role.put(key, "x");
        }
        role.put("serverIDStr", "s7").put("gameRoleID", "r42").put("gameRoleName", "阿明");
        SdkHelper.setGameRoleInfo(role.toString(), false); // no level: sends nothing
        // put returns the same JSONObject, so this call sends every earlier field plus level 35.
        SdkHelper.setGameRoleInfo(role.put("gameRoleLevelStr", "35").toString(), false);
        GameRun.until("userinfo.php", new Callable<Boolean>() {
            public Boolean call() {
                return GameRun.sent("/sdk/userinfo.php", null) != null;
            }
        });
        // The extra wait lets a late second post be counted, for example one from the call without
        // a level.
        Thread.sleep(200);
        int posts = 0;
        for (Map<String, String> request : GameRun.server.requests()) {
            posts += "/sdk/userinfo.php".equals(request.get("path")) ? 1 : 0;
        }
        assertEquals(1, posts);
        Map<String, String> sent = GameRun.sent("/sdk/userinfo.php", null);
        // Fields are renamed on the way: serverIDStr becomes serverID, gameRoleID becomes roleID,
        // gameRoleName becomes roleName and gameRoleLevelStr becomes roleLevel. dataType must be
        // "4" for this call.
        assertEquals("4", sent.get("dataType"));
        assertEquals("s7", sent.get("serverID"));
        assertEquals("x", sent.get("serverName"));
        assertEquals("r42", sent.get("roleID"));
        assertEquals("阿明", sent.get("roleName"));
        assertEquals("35", sent.get("roleLevel"));
    }
}
