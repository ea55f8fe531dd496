// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (not served on Maven Central), written
// from this project's callers. share() records the share (ShareSDK.getLastShare) and calls the
// listener's onComplete; no account and no network are involved.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Forgets the stored authorization; the stand-in keeps none. */
    public void removeAccount() {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        ShareSDK.recordShare(name, params.fields);
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public static class ShareParams {

        final HashMap<String, Object> fields = new HashMap<String, Object>();

        public void setUrl(String url) {
            fields.put("url", url);
        }

        public void setShareType(int shareType) {
            fields.put("shareType", shareType);
        }

        public void setTitle(String title) {
            fields.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            fields.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            fields.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            fields.put("imageUrl", imageUrl);
        }
    }
}
