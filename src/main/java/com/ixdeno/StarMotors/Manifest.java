/*
 * Defines the app's custom permission names as string constants that code can reference.
 */
package com.ixdeno.StarMotors;

public final class Manifest {
    public static final class permission {
    	
        public static final String MAPS_RECEIVE = "com.ixdeno.StarMotors.permission.MAPS_RECEIVE";
    
        public static final String C2D_MESSAGE = "com.ixdeno.StarMotors.permission.C2D_MESSAGE";
    }
}
