// Stand-in for ShareSDK: hands out the platforms by name and keeps each share (platform name, params) for a run to read.
package cn.sharesdk.framework;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.youtube.Youtube;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareSDK {
    public static final List<Map.Entry<String, Platform.ShareParams>> SHARED = new ArrayList<>();

    public static Platform getPlatform(String name) {
        switch (name) {
            case Wechat.NAME:
                return new Wechat();
            case QQ.NAME:
                return new QQ();
            case SinaWeibo.NAME:
                return new SinaWeibo();
            case Facebook.NAME:
                return new Facebook();
            case Twitter.NAME:
                return new Twitter();
            case Instagram.NAME:
                return new Instagram();
            case Youtube.NAME:
                return new Youtube();
            // Names not listed here give null, though ShareSDK itself offers more platforms, such
            // as WechatMoments.
            default:
                return null;
        }
    }
}
