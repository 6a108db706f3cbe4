/*
 * Exposes one permission name as a compile-time string constant.
 */
package com.sylavik.fhm.zwohuishan;

public final class Manifest {
    public static final class permission {
		/**
		 * Callers inline this value, so changing it requires recompiling them.
		 */
		public static final java.lang.String zwohuishan = "getui.permission.GetuiService.com.tsou.fhm.zwohuishan";
	}
}
