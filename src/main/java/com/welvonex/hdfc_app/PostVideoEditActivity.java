package com.welvonex.hdfc_app;

/** Edits a video post's caption: PostEditActivity shows the thumbnail (WallStatus) and edits ImageStatus for any non-status type. */
public class PostVideoEditActivity extends PostEditActivity {
}
