/*
 * Bot type for an extended user with a numeric code, plus conversions from an int and to and from
 * ApiUseExtBotType; any value not recognized falls to UNSUPPORTED_VALUE, whose code is -1.
 */
package io.jalnetix.sdk.api.data.organization;

import io.jalnetix.sdk.data.ApiUseExtBotType;

public enum UserExBotType {

      CUSTOMER_ANT_BOT(1),
      UNSUPPORTED_VALUE(-1);

      private int value;

      UserExBotType(int value) {
            this.value = value;
       }

       public int getValue() {
             return value;
      }

      /**
       * Overloads the enum's built-in valueOf(String); for example 1 gives CUSTOMER_ANT_BOT, while
       * -1 or 5 give UNSUPPORTED_VALUE.
       */
      public static UserExBotType valueOf(int type) {
             switch (type) {
                   case 1:
                         return CUSTOMER_ANT_BOT;
                 default:
                         return UNSUPPORTED_VALUE;
             }
        }

       public ApiUseExtBotType toApi() {
            switch (this) {
                 case CUSTOMER_ANT_BOT:
                         return ApiUseExtBotType.CUSTOMERSERVICE;
                 default:
                         return ApiUseExtBotType.UNSUPPORTED_VALUE;
             }
       }

        public static UserExBotType fromApi(ApiUseExtBotType type) {
             // Null is handled here because a switch on a null enum throws.
             if (type == null) {
                   return UserExBotType.UNSUPPORTED_VALUE;
             }
             switch (type) {
                 case CUSTOMERSERVICE:
                        return UserExBotType.CUSTOMER_ANT_BOT;
                 default:
                        return UserExBotType.UNSUPPORTED_VALUE;
             }
        }

  }
