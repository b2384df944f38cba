package com.welvonex.hdfc_app;

/** PostActivity posting a video (the wall starts it with the copied extra actionFlag "image", so the type is fixed here). */
public class PostVideoActivity extends PostActivity {
    @Override
    protected String actionFlag() {
        return "video";
    }
}
