package com.welvonex.hdfc_app;

// SKELETON: to be written by its issue
public class Notification_CommentDetailActivity extends android.app.Activity {
}
