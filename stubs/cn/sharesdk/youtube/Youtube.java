// Stand-in for ShareSDK's YouTube platform.
package cn.sharesdk.youtube;

import cn.sharesdk.framework.Platform;

public class Youtube extends Platform {
    public static final String NAME = "Youtube";

    @Override
    public String getName() {
        return NAME;
    }
}
