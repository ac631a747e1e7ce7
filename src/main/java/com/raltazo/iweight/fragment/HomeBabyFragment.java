/*
 * Runs the adult home flow unchanged; only isShowBodyFat returning false hides the header row and
 * drops the latest-values footer group.
 */
package com.raltazo.iweight.fragment;

/**
 * 宝宝主页（年龄小于 StringConstant.Limit_Baoyin 的用户，或菜单切换的宝宝模式）：只有体重和体重曲线，
 * 测量只匹配宝宝用户（DataUtils.isUserMatch 的 justForKidNow）
 */
public class HomeBabyFragment extends HomeAdultFragment {

    public static HomeBabyFragment newInstance(String title) {
        return (HomeBabyFragment) newInstance(new HomeBabyFragment(), title);
    }

    @Override
    protected boolean isShowBodyFat() {
        return false;
    }
}
