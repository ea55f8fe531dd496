// Stand-in for ShareSDK's cn.sharesdk.tencent.weibo.TencentWeibo (not served on Maven Central): this project only
// names the platform through NAME (ShareSDK.getPlatform, OnekeyShare.addHiddenPlatform).
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {

    public static final String NAME = "TencentWeibo";
}
