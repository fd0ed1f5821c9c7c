/*
 * Gson target for a roles reply nested three levels deep: "response" holds an object whose
 * "result" array becomes a list of Result entries, each with an id, a name and a default flag.
 * Top-level "message" and "status" sit beside it.
 */
package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserRolesResponseModel {


    public UserRolesModel getResponse() {
        return response;
    }

    @SerializedName("response")
    private UserRolesModel response;

    public String getMessage() {
        return message;
    }

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }


    public class UserRolesModel {
        public List<Result> getResult() {
            return result;
        }

        public void setResult(List<Result> result) {
            this.result = result;
        }

        /**
         * Null when the "result" key is absent from the response object.
         */
        @SerializedName("result")
        private List<Result> result;


        public class Result {
            public String getId() {
                return Id;
            }

            @SerializedName("Id")
            private String Id;


            public String getName() {
                return Name;
            }

            @SerializedName("Name")
            private String Name;

            /**
             * A missing flag counts as false; otherwise only the string "1" marks the default
             * role, so "0" or "true" give false.
             */
            public boolean getIsDefault() {
               if(isDefault==null)
                   return  false;
                return isDefault.equals("1");
            }

            public void setIsDefault(String isDefault) {
                this.isDefault = isDefault;
            }

            @SerializedName("isDefault")
            private String isDefault;

        }
    }


}
