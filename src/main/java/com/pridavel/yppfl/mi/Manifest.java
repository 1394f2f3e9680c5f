/*
 * Declares the package's TT_PANGOLIN permission name as a string constant.
 */
package com.pridavel.yppfl.mi;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "com.pridavel.yppfl.mi.openadsdk.permission.TT_PANGOLIN";
    }
}
