// Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat (not served on Maven Central): this project only
// names the platform through NAME (ShareSDK.getPlatform, OnekeyShare.addHiddenPlatform).
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
