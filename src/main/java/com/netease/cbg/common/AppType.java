/*
 * Describes which app variant is running: the constructor fixes a numeric value, a name and a
 * product, and the getters expose them.
 */
package com.netease.cbg.common;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class AppType {
    /**
     * These are the values held in value; isCenterApp is true only for 1.
     */
    public static final int APP_TYPE_CBG = 1;
    public static final int APP_TYPE_TX2 = 2;
    public static final int APP_TYPE_XY2 = 3;
    public static Thunder thunder;
    private int value = 0;
    private String name = null;
    private String product = null;

    /**
     * Builds a new AppType on each call rather than sharing one, so two calls return distinct
     * objects.
     */
    public static AppType getInstance() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, (Object) null, thunder, true, 1071)) {
                return (AppType) ThunderUtil.drop(new Object[0], null, (Object) null, thunder, true, 1071);
            }
        }
        return new AppType();
    }

    public AppType() {
        // Each test compares two fixed string literals, so only the last branch takes effect. That
        // branch sets value 3 and name and product to xy2, and the exception is never thrown.
        if ("xy2cbg".equals("cbg")) {
            this.value = 1;
            this.name = "cbg";
        } else if ("xy2cbg".equals("tx2cbg")) {
            this.value = 2;
            this.name = "tx2";
            this.product = "tx2";
        } else {
            if (!"xy2cbg".equals("xy2cbg")) {
                throw new RuntimeException("productFlavor xy2cbghas no app type config");
            }

            this.value = 3;
            this.name = "xy2";
            this.product = "xy2";
        }

    }

    public boolean isCenterApp() {
        return 1 == this.value;
    }

    public int getValue() {
        return this.value;
    }

    public String getName() {
        return this.name;
    }

    public String getProduct() {
        return this.product;
    }
}
