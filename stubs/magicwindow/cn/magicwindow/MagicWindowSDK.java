// Stand-in for the Magic Window deep-link SDK set-up (cn.magicwindow.MagicWindowSDK), which is not served.
package cn.magicwindow;

public class MagicWindowSDK {

    public static void initSDK(MWConfiguration configuration) {
    }
}
