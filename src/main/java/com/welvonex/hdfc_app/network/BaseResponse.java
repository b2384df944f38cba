package com.welvonex.hdfc_app.network;

/** Reply of WebServices.submitScore (Gson POJO). */
public class BaseResponse {
    public String status;
    public String msg;
}
