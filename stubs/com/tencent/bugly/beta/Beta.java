// Stand-in for Bugly Beta: no upgrade service here, so no upgrade is ever known.
package com.tencent.bugly.beta;

public class Beta {
    /** null: no upgrade known. */
    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }

    /** Nothing to check against. */
    public static void checkUpgrade() {
    }
}
