// Stand-in for Bugly's UpgradeInfo (never handed out: Beta knows no upgrade).
package com.tencent.bugly.beta;

public class UpgradeInfo {
}
