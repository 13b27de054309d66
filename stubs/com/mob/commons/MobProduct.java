// Stand-in for MobCommons' MobProduct: what an SDK product reports about itself.
package com.mob.commons;

public interface MobProduct {
    String getProductTag();

    String getProductAppkey();

    int getSdkver();
}
