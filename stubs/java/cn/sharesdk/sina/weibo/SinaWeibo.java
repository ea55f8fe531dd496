// Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo (not served on Maven Central): this project only
// names the platform through NAME (ShareSDK.getPlatform, OnekeyShare.addHiddenPlatform).
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
