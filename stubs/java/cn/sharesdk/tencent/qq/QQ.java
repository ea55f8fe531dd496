// Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ (not served on Maven Central): this project only
// names the platform through NAME (ShareSDK.getPlatform, OnekeyShare.addHiddenPlatform).
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
