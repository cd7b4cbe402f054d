/*
 * On a successful parse, builds a UserAuth from the "logininfo" object and a UserProfile from the
 * "userinfo" object. Both getters return null before parse or when the return code is not "0".
 */
package com.fenvidor.reader.GYProtocol;

import com.fenvidor.reader.entity.UserAuth;
import com.fenvidor.reader.entity.UserProfile;
import com.fenvidor.reader.util.JsonMap;

import org.json.JSONException;

public class LoginResponse extends GYResponse {
   private UserAuth loginInfo;
   private UserProfile userInfo;

   public LoginResponse(String payload) throws JSONException {
      super(payload);
   }

   public final UserProfile getUserInfo() {
      return this.userInfo;
   }

   public final UserAuth getLoginInfo() {
      return this.loginInfo;
   }

   @Override
   protected final void parseResult() {
      JsonMap loginMap = this.data.getMap("logininfo");
      // The auth object takes a flattened string map, while the profile below takes the JsonMap
      // itself.
      this.loginInfo = new UserAuth(loginMap.toStringMap());
      JsonMap userMap = this.data.getMap("userinfo");
      this.userInfo = new UserProfile(userMap);
   }
}
