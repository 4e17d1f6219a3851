package com.daltero;

// GENERATED CLASS, DO NOT MODIFY
public final class Manifest {

	/**
	 * Generated class; holds the custom messaging permission name as a string constant.
	 */
	public final static class permission {
		public final static String C2D_MESSAGE = "com.daltero.permission.C2D_MESSAGE";
	}
}
