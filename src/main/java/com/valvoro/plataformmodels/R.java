package com.valvoro.plataformmodels;

/**
 * Wrapper class for accessing application resources.
 * 
 */
public final class R {

	public static final class string {
		public static final int app_name = 2131099648;
		public static final int hello_world = 2131099649;
		public static final int title_activity_main = 2131099693;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131165184;
		public static final int AppTheme = 2131165185;
	}
}
