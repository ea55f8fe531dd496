// Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments (not served on Maven Central): this project only
// names the platform through NAME (ShareSDK.getPlatform, OnekeyShare.addHiddenPlatform).
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
