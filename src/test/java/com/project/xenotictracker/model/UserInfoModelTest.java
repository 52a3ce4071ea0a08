/*
 * Parses a login answer with Gson, stores its user through UserInfoModel and checks that the
 * fields read back and that clearing removes the row. The assertions pin down that getAll gives
 * null rather than an empty list when no user is stored.
 */
package com.project.xenotictracker.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;


import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoModelTest {

    // The login answer's user is stored as the one user row; logout clears it.
    @Test
    public void loginUserIsStoredAndCleared() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Only the userInfo object is stored; the token and playBackMaxWeek fields are parsed but
        // not checked here.
        LoginResModel res = new Gson().fromJson("{\"token\":\"t\",\"playBackMaxWeek\":2,\"userInfo\":"
                + "{\"pkId\":42,\"firstName\":\"Ali\",\"lastName\":\"R\",\"email\":\"a@b.c\",\"cellPhone\":\"09120000000\"}}",
                LoginResModel.class);
        // With no stored user, getAll returns null, not an empty list, and the test relies on that
        // before insert and after clear.
        assertNull(UserInfoModel.getAll(ctx));

        UserInfoModel.insert(ctx, res.getUserInfo());
        UserInfoModel stored = UserInfoModel.getAll(ctx).get(0);
        // The id comes back as an Integer object, so it is compared with Integer.valueOf(42)
        // rather than an int.
        assertEquals(Integer.valueOf(42), stored.getPkId());
        assertEquals("09120000000", stored.getCellPhone());

        UserInfoModel.clear(ctx);
        assertNull(UserInfoModel.getAll(ctx));
    }
}
