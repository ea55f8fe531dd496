// Stand-in for ShareSDK's OnekeyShare share dialog (package sharesdk.onekeyshare, not served on
// Maven Central), written from this project's callers. show() opens no dialog and posts nothing:
// it records what would be shared (ShareSDK.getLastShare, platform null since none was chosen).
package sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.HashMap;

public class OnekeyShare {

    private final HashMap<String, Object> fields = new HashMap<String, Object>();
    private final ArrayList<String> hiddenPlatforms = new ArrayList<String>();

    public void disableSSOWhenAuthorize() {
        fields.put("disableSSO", true);
    }

    public void setTitle(String title) {
        fields.put("title", title);
    }

    public void setNotification(int icon, String title) {
        fields.put("notificationIcon", icon);
        fields.put("notificationTitle", title);
    }

    public void setTitleUrl(String titleUrl) {
        fields.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        fields.put("text", text);
    }

    public void setImagePath(String imagePath) {
        fields.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        fields.put("url", url);
    }

    public void setSite(String site) {
        fields.put("site", site);
    }

    public void addHiddenPlatform(String platform) {
        hiddenPlatforms.add(platform);
    }

    public void setDialogMode() {
        fields.put("dialogMode", true);
    }

    public void show(Context context) {
        HashMap<String, Object> shared = new HashMap<String, Object>(fields);
        shared.put("hiddenPlatforms", new ArrayList<String>(hiddenPlatforms));
        ShareSDK.recordShare(null, shared);
    }
}
